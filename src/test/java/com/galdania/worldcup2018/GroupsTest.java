/*
 * Follows the Groups screen from the drawer into a group's detail and on to one of its matches.
 * Each step checks the rows shown, then builds the next activity from the intent the last one
 * started, since Robolectric records that intent rather than launching it. It ends by opening a
 * group with no table and closing it before the answers arrive.
 */
package com.galdania.worldcup2018;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.GroupDetailActivity;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.activity.MatchDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GroupsTest extends AppTest {

    /** The texts of these views in each row of the list, a row per line. */
    private static String rows(RecyclerView list, int... ids) {
        // Only laid-out children are read, not the whole adapter. Texts in a row are joined by
        // spaces and a newline follows the last id, so that id appearing earlier in ids also ends
        // a line there.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                rows.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "\n" : " ");
            }
        }
        return rows.toString();
    }

    @Test
    public void groupsListOpensAGroupWithItsStandingsAndMatches() throws Exception {
        MainActivity main = main();
        tapDrawerRow(main, 1);
        RecyclerView groups = main.findViewById(R.id.rcvGroup);
        waitFor(() -> groups.getChildCount() == 2);
        assertEquals("Group A RUS KSA EGY URU\nGroup B POR ESP MAR IRN\n", rows(groups, R.id.txtGroupNameItem,
                R.id.txtTeam1CodeGroupItem, R.id.txtTeam2CodeGroupItem, R.id.txtTeam3CodeGroupItem, R.id.txtTeam4CodeGroupItem));

        tap(groups.getChildAt(0));
        run(100);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        RecyclerView standings = detail.findViewById(R.id.rcvStanding);
        RecyclerView matches = detail.findViewById(R.id.rcvScheduleGroup);
        // Both loads must finish: the matches adapter is non-empty and no standings row still
        // reads Team.
        waitFor(() -> matches.getAdapter().getItemCount() > 0 && !rows(standings, R.id.txtTeamStandingItem).contains("Team"));
        assertEquals("Group A", detail.getSupportActionBar().getTitle());
        assertEquals("1 Russia 3\n2 Uruguay 3\n3 Egypt 0\n4 Saudi Arabia 0\n",
                rows(standings, R.id.txtOrdinaryStandingItem, R.id.txtTeamStandingItem, R.id.txtPointStandingItem));
        assertEquals(6, matches.getAdapter().getItemCount());
        // The adapter holds six matches, but only the three laid-out rows appear here.
        assertEquals("Russia 5 0 Saudi Arabia\nEgypt 0 1 Uruguay\nRussia 3 1 Egypt\n",
                rows(matches, R.id.txtTeam1Match, R.id.txtScoreTeam1, R.id.txtScoreTeam2, R.id.txtTeam2Match));

        tap(matches.getChildAt(1));
        run(100);
        Intent match = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        // The second match row carries its id as match_id inside the data bundle.
        assertEquals("2", match.getBundleExtra("data").getString("match_id"));

        // a group the server has no table for yet, left before the answers come
        serveChanged("{\"id\": \"1\", \"name\"", "{\"id\": \"9\", \"name\"");
        Socket held = holdTheAnswers();
        // Passes if nothing fails when the answers reach the destroyed screen.
        closeBeforeTheAnswers(Robolectric.buildActivity(GroupDetailActivity.class, intent).setup(), held);
    }
}
