/*
 * Tests MatchDetailActivity's header, timeline and lineup tabs, and its refreshes, against served
 * match data. start builds the screen from the same data bundle a match list sends; open also
 * waits for the header and tabs. header and row flatten what is visible into strings and leave out
 * hidden views, so each assertion compares one line.
 */
package com.galdania.worldcup2018;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdania.worldcup2018.activity.MatchDetailActivity;
import com.galdania.worldcup2018.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MatchDetailTest extends AppTest {

    /** The screen as a match list opens it, once its header and tabs are in. */
    static ActivityController<MatchDetailActivity> open(String id) throws Exception {
        ActivityController<MatchDetailActivity> c = start(id);
        // A non-empty stadium shows the header has loaded; the further 500 ms is for the tabs.
        waitFor(() -> text(c.get(), R.id.txtStadiumMatchDetail).length() > 0);
        run(500);
        return c;
    }

    static ActivityController<MatchDetailActivity> start(String id) {
        Bundle data = new Bundle();
        data.putString("match_id", id);
        // Sends match_id inside a bundle under data, the shape GroupsTest sees a group screen
        // send.
        return Robolectric.buildActivity(MatchDetailActivity.class,
                new Intent(context(), MatchDetailActivity.class).putExtra("data", data)).setup();
    }

    static String text(MatchDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Day|team score-score team|stadium, then |status while that shows. */
    static String header(MatchDetailActivity a) {
        // Status is appended only while visible, so a finished match gives Day|Team s-s
        // Team|Stadium|Finished.
        boolean status = a.findViewById(R.id.txtStatusMatchDetail).getVisibility() == View.VISIBLE;
        return text(a, R.id.txtDayMatchDetail) + "|" + text(a, R.id.txtTeam1MatchDetail) + " " + text(a, R.id.txtScoreTeam1MatchDetail)
                + "-" + text(a, R.id.txtScoreTeam2MatchDetail) + " " + text(a, R.id.txtTeam2MatchDetail) + "|"
                + text(a, R.id.txtStadiumMatchDetail) + (status ? "|" + text(a, R.id.txtStatusMatchDetail) : "");
    }

    /** The row count, then row i's shown texts, left|right. */
    static String row(MatchDetailActivity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        View r = rv.getChildAt(i);
        String s = rv.getAdapter().getItemCount() + ":";
        // Lineup rows give position and name for each side. Other lists give time and name for
        // each side, left empty where that side's time is hidden, so "5:|47' …" is the first of
        // five rows, with the event on the right.
        return list == R.id.rcvLineup
                ? s + text(r, R.id.txtPosPlayerTeam1LineupItem) + " " + text(r, R.id.txtPlayerTeam1LineupItem) + "|"
                + text(r, R.id.txtPosPlayerTeam2LineupItem) + " " + text(r, R.id.txtPlayerTeam2LineupItem)
                : s + side(r, R.id.txtTimeTeam1, R.id.txtPlayerTeam1) + "|" + side(r, R.id.txtTimeTeam2, R.id.txtPlayerTeam2);
    }

    static String side(View r, int time, int player) {
        return r.findViewById(time).getVisibility() == View.VISIBLE ? text(r, time) + " " + text(r, player) : "";
    }

    @Test
    public void showsTheHeaderTimelineAndLineupOfALiveMatch() throws Exception {
        MatchDetailActivity a = open("4").get();

        assertEquals("Live, 75'|Russia 3-1 Egypt|Saint Petersburg Stadium", header(a));
        assertEquals("5:|47' Ahmed Fathy", row(a, R.id.rcvTimeline, 0));
        assertEquals("5:59' Denis Cheryshev|", row(a, R.id.rcvTimeline, 1));
        assertEquals("11:GK Igor Akinfeev|GK Mohamed El-Shenawy", row(a, R.id.rcvLineup, 0));
    }

    @Test
    public void headerShowsFinishedNotStartedAndUntimedLiveMatches() throws Exception {
        assertEquals("Jun 14, 2018|Russia 5-0 Saudi Arabia|Luzhniki Stadium|Finished", header(open("1").get()));
        String notStarted = header(open("5").get());
        // A match not yet started shows ? for both scores and ends with an empty status.
        assertTrue(notStarted, notStarted.matches("\\w{3} \\d\\d, 2030 \\d\\d:\\d\\d\\|Morocco \\?-\\? Iran\\|Saint Petersburg Stadium\\|"));
        serveChanged("\"minute\": \"75\", ", "");
        assertEquals("Live|Russia 3-1 Egypt|Saint Petersburg Stadium", header(open("4").get()));
    }

    @Test
    public void refreshBuildsTheTabsWhenTheFirstLoadFailed() throws Exception {
        // The server is down when the screen starts, so its first load fails; serveChanged() with
        // no pairs brings back unchanged data for the refresh.
        server.stop();
        MatchDetailActivity a = start("4").get();
        run(1500);
        serveChanged();
        a.findViewById(R.id.btnRefreshMatchDetail).performClick();
        waitFor(() -> ((TabLayout) a.findViewById(R.id.tab_layout_match_detail)).getTabCount() == 3);
        run(500);
        assertEquals("5:|47' Ahmed Fathy", row(a, R.id.rcvTimeline, 0));
    }

    @Test
    public void refreshReloadsHeaderTimelineAndLineup() throws Exception {
        MatchDetailActivity a = open("4").get();
        // Pairs apply in order: the minute becomes " HalfTime ", shown as Half time, and a player
        // is renamed in both the timeline and the lineup.
        serveChanged("\"minute\": \"75\"", "\"minute\": \" HalfTime \"", "Ahmed Fathy", "Omar Gaber");
        a.findViewById(R.id.btnRefreshMatchDetail).performClick();
        run(500);

        assertEquals("Live, Half time|Russia 3-1 Egypt|Saint Petersburg Stadium", header(a));
        assertEquals("5:|47' Omar Gaber", row(a, R.id.rcvTimeline, 0));
        assertEquals("11:DF Mario Fernandes|DF Omar Gaber", row(a, R.id.rcvLineup, 1));

        // the match ends while the screen is open, and Russia's lineup is cut to its keeper
        serveChanged("\"status\": \"1\"", "\"status\": \"2\"", "[\"FW\", \"Artem Dzyuba\"]],", "[\"FW\", \"Artem Dzyuba\"]], \"319\": [[\"GK\", \"Igor Akinfeev\"]],");
        a.findViewById(R.id.btnRefreshMatchDetail).performClick();
        run(500);
        assertEquals("Jun 19, 2018|Russia 3-1 Egypt|Saint Petersburg Stadium|Finished", header(a));
        // The row count stays 11 while the shortened side of row 1 is blank.
        assertEquals("11: |DF Ahmed Fathy", row(a, R.id.rcvLineup, 1));
    }

    @Test
    public void autoRefreshReloadsEveryMinuteUntilPaused() throws Exception {
        AppPreferences settings = AppPreferences.getInstance(context());
        settings.setAutoRefresh(true);
        settings.setAutoRefreshTime(1);
        // Two screens on the same match: the first is paused right after opening, and the second
        // stays resumed.
        ActivityController<MatchDetailActivity> paused = open("4").pause(), shown = open("4");
        serveChanged("\"minute\": \"75\"", "\"minute\": \"80\"", "Ahmed Fathy", "Omar Gaber");
        run(5_000);
        // Five seconds after the data change, the shown screen still has the old minute.
        assertEquals("Live, 75'|Russia 3-1 Egypt|Saint Petersburg Stadium", header(shown.get()));

        // the refresh timer counts real time, which run() never outpaces
        run(56_000);
        waitFor(() -> header(shown.get()).startsWith("Live, 80'"));
        run(500);
        assertEquals("5:|47' Omar Gaber", row(shown.get(), R.id.rcvTimeline, 0));
        assertEquals("11:DF Mario Fernandes|DF Omar Gaber", row(shown.get(), R.id.rcvLineup, 1));
        // The paused screen never refreshed.
        assertEquals("Live, 75'|Russia 3-1 Egypt|Saint Petersburg Stadium", header(paused.get()));
        // Paused at the end so its refresh stops, as the other screen's unchanged header shows
        // pausing does.
        shown.pause();
    }
}
