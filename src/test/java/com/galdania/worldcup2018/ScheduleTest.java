/*
 * Tests the schedule screen, drawer row 2, and the filter menu its fragment opens from the
 * toolbar. filter drives the menu as a user would, through the fragment's options handler and then
 * the popup's click listener, and shown waits for the adapter count and reports the first row's
 * teams. Online each filter must list its own matches; offline a filter leaves the last list in
 * place and shows the no-internet toast.
 */
package com.galdania.worldcup2018;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.MainActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTest {
    private MainActivity main;
    private RecyclerView list;

    private void open() throws Exception {
        main = main();
        tapDrawerRow(main, 2);
        list = main.findViewById(R.id.rcvSchedule);
    }

    /** Chooses this item of the filter menu, as the toolbar's filter button opens it. */
    private void filter(int item) {
        // The fragment is called with a RoboMenuItem; the popup it opens is then found as the
        // latest one.
        main.getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The number of matches listed once the answer is in, and the teams of the first. */
    private String shown(int count) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        run(50);
        return count + " " + ((TextView) list.getChildAt(0).findViewById(R.id.txtTeam1Match)).getText()
                + " - " + ((TextView) list.getChildAt(0).findViewById(R.id.txtTeam2Match)).getText();
    }

    @Test
    public void showsAllMatchesThenFixturesTodayHistoryAndOneTeam() throws Exception {
        // match 5 (Morocco - Iran, not started) kicks off at noon today
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // 1908187200 is match 5's kickoff in served answers; swapping in today's noon in seconds,
        // with the current minutes and seconds kept, puts exactly one match in the today filter.
        serveChanged("1908187200", String.valueOf(noon.getTimeInMillis() / 1000));
        open();
        // All 12 matches, led by Russia - Saudi Arabia; fixtures are the 8 not played, led by
        // match 5, and history the 3 finished.
        assertEquals("12 Russia - Saudi Arabia", shown(12));

        filter(R.id.action_fixture);
        assertEquals("8 Morocco - Iran", shown(8));
        filter(R.id.action_history);
        assertEquals("3 Russia - Saudi Arabia", shown(3));
        filter(R.id.action_today);
        assertEquals("1 Morocco - Iran", shown(1));
        filter(R.id.action_teams);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.rcvTeam)).performItemClick(null, 4, 0); // Portugal
        assertEquals("3 Portugal - Spain", shown(3));
        filter(R.id.action_all);
        assertEquals("12 Russia - Saudi Arabia", shown(12));
    }

    @Test
    public void offlineAFilterKeepsTheListAndSaysSo() throws Exception {
        open();
        shown(12);
        offline();
        filter(R.id.action_history);
        run(300);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The list still holds the 12 shown before going offline.
        assertEquals("12 Russia - Saudi Arabia", shown(12));
    }
}
