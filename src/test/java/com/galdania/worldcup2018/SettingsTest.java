/*
 * Tests the settings screen, drawer row 5: the local auto-refresh option, and the push and team
 * choices saved to the server and read back by a fresh main screen. openSettings waits until the
 * all-push box matches the value expected from the server, team scrolls a row into view before
 * reading its box, and save presses the toolbar action and waits for the success toast. The
 * all-teams box must follow the team boxes, while ticking and after a read-back.
 */
package com.galdania.worldcup2018;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    /** The settings screen of a fresh main screen, once the device's push setting is read back. */
    private static MainActivity openSettings(boolean push) throws Exception {
        MainActivity main = main();
        tapDrawerRow(main, 5);
        run(300);
        // false on a first open, true once a save turned push on, so the box shows that the
        // server's answer has been applied.
        waitFor(() -> box(main, R.id.cbAllPush).isChecked() == push);
        return main;
    }

    private static CheckBox box(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /** The checkbox of the team row at this position, scrolled into view. */
    private static CheckBox team(MainActivity main, int position) throws Exception {
        RecyclerView teams = main.findViewById(R.id.rcvTeamOption);
        // RecyclerView binds only the rows it lays out, so without scrolling a far position would
        // have no view holder.
        teams.scrollToPosition(position);
        run(50);
        return teams.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chkboxSettingItem);
    }

    /** "1" for each ticked team row, "0" for each other, in list order. */
    private static String ticked(MainActivity main) throws Exception {
        StringBuilder ticked = new StringBuilder();
        // Walking back and inserting at the front still reads in list order: ticking rows 1 and 4
        // gives 01001000.
        for (int i = 7; i >= 0; i--) ticked.insert(0, team(main, i).isChecked() ? 1 : 0);
        return ticked.toString();
    }

    private static void save(MainActivity main) throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        waitFor(() -> main.getString(R.string.notify_setting_succes).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keepsAutoRefreshAndSavesPushAndTeamsToTheServer() throws Exception {
        MainActivity main = openSettings(false);
        box(main, R.id.cbAutoRefresh).performClick();
        ((SeekBar) main.findViewById(R.id.sbAutoRefresh)).setProgress(4);
        box(main, R.id.cbAllPush).performClick();
        team(main, 1).performClick();
        team(main, 4).performClick();
        save(main);
        // Auto-refresh is kept in AppPreferences on the device, while push and teams are checked
        // only after reading them back.
        assertTrue(AppPreferences.getInstance(main).isAutoRefresh());
        assertEquals(5, AppPreferences.getInstance(main).getAutoRefreshTime());

        MainActivity again = openSettings(true);
        assertTrue(box(again, R.id.cbAutoRefresh).isChecked());
        assertEquals("5 minutes", ((TextView) again.findViewById(R.id.tvAutoRefresh)).getText().toString());
        assertEquals(4, ((SeekBar) again.findViewById(R.id.sbAutoRefresh)).getProgress());
        assertTrue(box(again, R.id.cbAllPush).isChecked());
        assertEquals("01001000", ticked(again));
    }

    @Test
    public void tellsTheSaveResultWhenLeftBeforeTheAnswer() throws Exception {
        ActivityController<MainActivity> c = mainScreen();
        tapDrawerRow(c.get(), 5);
        run(300);
        Socket held = holdTheAnswers();
        ((Toolbar) c.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // The save is sent while answers are held and the screen is closed before any arrives; the
        // success toast is still expected afterwards.
        closeBeforeTheAnswers(c, held);
        assertEquals(c.get().getString(R.string.notify_setting_succes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allTeamsBoxFollowsTheTeamBoxes() throws Exception {
        MainActivity main = openSettings(false);
        box(main, R.id.cbAllPush).performClick();
        for (int i = 0; i < 8; i++) team(main, i).performClick();
        assertTrue(box(main, R.id.cbAllTeam).isChecked());
        team(main, 7).performClick();
        assertFalse(box(main, R.id.cbAllTeam).isChecked());
        assertEquals("11111110", ticked(main));
        save(main);

        // The seven teams read back, ticking the eighth ticks all teams again.
        MainActivity again = openSettings(true);
        assertEquals("11111110", ticked(again));
        team(again, 7).performClick();
        assertTrue(box(again, R.id.cbAllTeam).isChecked());
    }
}
