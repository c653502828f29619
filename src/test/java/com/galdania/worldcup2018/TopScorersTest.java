/*
 * Tests the top scorers screen, drawer row 3: ranking with ties, the list cached in
 * SharedPreferences and the no-data label. openScorers waits for the refresh spinner to stop, and
 * rows condenses the adapter count and first five rows into one string. After serveNoGoals the
 * server sends no scorers, so what the screen shows must come from the cache or be the no-data
 * label.
 */
package com.galdania.worldcup2018;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TopScorersTest extends AppTest {

    private static MainActivity openScorers() throws Exception {
        return openScorers(main());
    }

    /** Opens the screen from the drawer, which shows the same fragment again when it was open before. */
    private static MainActivity openScorers(MainActivity main) throws Exception {
        tapDrawerRow(main, 3);
        waitFor(() -> !main.<SwipeRefreshLayout>findViewById(R.id.srlTopScorer).isRefreshing());
        run(100);
        return main;
    }

    /** The item count, then rank ("*" when red), player, goals and team code of the first five rows. */
    private static String rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rcvTopScorer);
        StringBuilder rows = new StringBuilder().append(list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rank = row.findViewById(R.id.txtOrdinarilyTopScoreItem);
            rows.append('|').append(rank.getText())
                    .append(rank.getCurrentTextColor() == main.getResources().getColor(R.color.red_custom) ? "*" : "");
            for (int id : new int[]{R.id.txtPlayerTopScoreItem, R.id.txtScoreTopScoreItem, R.id.txtTeamCodeTopScoreItem}) {
                rows.append(' ').append(((TextView) row.findViewById(id)).getText());
            }
        }
        return rows.toString();
    }

    private void serveNoGoals() throws Exception {
        // Swaps every "kind": 1 and "kind": 5 in served answers for "kind": 3, after which the
        // answer lists no scorers.
        serveChanged("\"kind\": 1,", "\"kind\": 3,", "\"kind\": 5,", "\"kind\": 3,");
    }

    @Test
    public void ranksTiesAndShowsTheCachedListWhenTheServerSendsNone() throws Exception {
        // Ties share a rank and the next rank skips past them: two on 3 goals are both 1, two on 2
        // goals both 3, and the next is 5.
        String expected = "9|1* Denis Cheryshev 3 RUS|1* Cristiano Ronaldo 3 POR|3* Artem Dzyuba 2 RUS"
                + "|3* Diego Costa 2 ESP|5 Yury Gazinsky 1 RUS";
        assertEquals(expected, rows(openScorers()));

        serveNoGoals();
        MainActivity main = openScorers();
        // A new main screen with no scorers sent still shows the list cached by the first open,
        // with the no-data label hidden.
        assertEquals(expected, rows(main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.txtNoDataTopScorer).getVisibility());
        tapDrawerRow(main, 4);
        // Leaving for news and coming back keeps the cached list too.
        assertEquals(expected, rows(openScorers(main)));
    }

    @Test
    public void cachesTheListWhenLeftBeforeTheAnswer() throws Exception {
        ActivityController<MainActivity> c = mainScreen();
        Socket held = holdTheAnswers();
        tapDrawerRow(c.get(), 3);
        closeBeforeTheAnswers(c, held);
        // The cache is SharedPreferences file Pref, key TopScoreList, written even though the
        // screen closed before the answer.
        assertTrue(context().getSharedPreferences("Pref", Context.MODE_PRIVATE).getString("TopScoreList", "").contains("Denis Cheryshev"));
    }

    @Test
    public void showsNoDataWhenNothingIsSentOrCached() throws Exception {
        // Robolectric gives each test fresh preferences, so nothing is cached here.
        serveNoGoals();
        MainActivity main = openScorers();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rcvTopScorer)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoDataTopScorer).getVisibility());
    }
}
