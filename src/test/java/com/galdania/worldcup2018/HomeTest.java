/*
 * Checks what the home screen shows around the opening time stored in AppPreferences. Before that
 * time it shows a countdown; once the countdown is skipped or the time passes it shows three tabs.
 * It also checks the tabs' server data and refresh. Each countdown test stores the time before
 * main(), so the screen reads it at start.
 */
package com.galdania.worldcup2018;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.fragments.HomeFragment;
import com.galdania.worldcup2018.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class HomeTest extends AppTest {

    /**
     * Countdown fields are zero-padded, so "01" reads as 1.
     */
    private static long number(View root, int id) {
        return Long.parseLong(text(root, id));
    }

    @Test
    public void countdownShowsTheTimeLeftUntilTheOpeningAndSkipLeavesItForTheTabs() throws Exception {
        // 90110 seconds is 1 day, 1 hour, 1 minute and 50 seconds, so the days field settles at
        // 01.
        long opening = System.currentTimeMillis() / 1000 + 90110;
        AppPreferences.getInstance(context()).setOpeningCeremonyTime(opening);
        MainActivity main = main();
        View ui = main.getWindow().getDecorView();
        waitFor(() -> text(ui, R.id.tvDays).equals("01"));
        // days, hours, minutes and seconds shown add up to the time left at the last tick
        long shown = 86400 * number(ui, R.id.tvDays) + 3600 * number(ui, R.id.tvHours)
                + 60 * number(ui, R.id.tvMins) + number(ui, R.id.tvSecs);
        long left = opening - System.currentTimeMillis() / 1000;
        // The fields show the last tick, which can trail the clock by about a second, and left is
        // truncated to whole seconds; hence the window from one below to two above.
        assertTrue(shown + " for " + left, shown >= left - 1 && shown <= left + 2);
        // No tab layout exists while the countdown shows.
        assertNull(main.findViewById(R.id.tab_layout_home));

        main.findViewById(R.id.btnSkip).performClick();
        run(300);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout_home)).getTabCount());
    }

    @Test
    public void theCountdownStaysWhenTheScreenIsRecreated() throws Exception {
        AppPreferences.getInstance(context()).setOpeningCeremonyTime(System.currentTimeMillis() / 1000 + 90110);
        ActivityController<MainActivity> c = mainScreen();
        c.recreate();
        View ui = c.get().getWindow().getDecorView();
        // After recreate the views are rebuilt, so the days field may not exist yet when polling
        // starts.
        waitFor(() -> ui.findViewById(R.id.tvDays) != null && text(ui, R.id.tvDays).equals("01"));
        assertNull(c.get().findViewById(R.id.tab_layout_home));
    }

    @Test
    public void aCountdownLeftOrSkippedAddsNoHomeAtTheOpening() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(context());
        prefs.setOpeningCeremonyTime(System.currentTimeMillis() / 1000 + 90110);
        MainActivity main = main();
        // the opening comes near while the countdown is left for the groups, shown again and skipped
        long opening = System.currentTimeMillis() / 1000 + 6;
        prefs.setOpeningCeremonyTime(opening);
        tapDrawerRow(main, 1);
        tapDrawerRow(main, 0);
        main.findViewById(R.id.btnSkip).performClick();
        // Runs until one second past the opening; with the opening six seconds away, this is about
        // seven seconds of steps.
        run(opening * 1000 - System.currentTimeMillis() + 1000);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout_home)).getTabCount());
        // Exactly one HomeFragment: reaching the opening after the countdown was left and skipped
        // adds no second home.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    @Test
    public void afterTheOpeningTabsFillFromTheServerAndRefreshReloadsTheTree() throws Exception {
        MainActivity main = main();
        View ui = main.getWindow().getDecorView();
        RecyclerView recent = main.findViewById(R.id.rcvRecentMatches);
        RecyclerView next = main.findViewById(R.id.rcvNextMatches);
        waitFor(() -> next.getChildCount() > 0 && recent.getChildCount() > 0);
        // These are adapter counts, not laid-out rows: four recent matches and eight next matches.
        assertEquals(4, recent.getAdapter().getItemCount());
        assertEquals("Russia", text(recent.getChildAt(0), R.id.txtTeam1Match));
        assertEquals("Saudi Arabia", text(recent.getChildAt(0), R.id.txtTeam2Match));
        assertEquals(8, next.getAdapter().getItemCount());
        assertEquals("Morocco", text(next.getChildAt(0), R.id.txtTeam1Match));

        ((TabLayout) main.findViewById(R.id.tab_layout_home)).getTabAt(2).select();
        waitFor(() -> main.findViewById(R.id.layoutFinalMatch) != null && main.findViewById(R.id.layoutFinalMatch).isShown());
        assertEquals("Russia", text(ui, R.id.txt8TeamTop_Match1_A));
        assertEquals("Spain", text(ui, R.id.txt8TeamTop_Match1_B));
        // Bracket slots show the served text as it is, whether a team name or a code.
        assertEquals("1C", text(ui, R.id.txt8TeamTop_Match2_A));
        assertEquals("W49", text(ui, R.id.txt4TeamTop_Match9_A));
        assertEquals("W60", text(ui, R.id.txt2TeamBottom_Match14_B));
        assertEquals("W61", text(ui, R.id.txt_Match15_A));

        serveChanged("W61", "W99");
        // the refresh item the tree puts in the toolbar, tapped
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Only a reload from the changed server can show W99.
        waitFor(() -> text(ui, R.id.txt_Match15_A).equals("W99"));
    }

    @Test
    public void leavingWhileTheTreeUnfoldsStopsIt() throws Exception {
        ActivityController<MainActivity> c = mainScreen();
        ((TabLayout) c.get().findViewById(R.id.tab_layout_home)).getTabAt(2).select();
        waitFor(() -> c.get().findViewById(R.id.layout8TeamTop) != null && c.get().findViewById(R.id.layout8TeamTop).isShown());
        // The screen is destroyed while the bracket is still appearing; run(700) then passes if no
        // leftover step fails on the destroyed screen.
        c.pause().stop().destroy();
        run(700);
    }
}
