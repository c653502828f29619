/*
 * Drives the news screen, reached as drawer row 4 of a fresh main screen, once with the served
 * feed and once offline. Online, the feed's three items fill the list and tapping one starts a
 * view intent for its link. Offline, a toast says there is no internet and the pull-to-refresh
 * spinner must not be left running.
 */
package com.galdania.worldcup2018;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdania.worldcup2018.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    @Test
    public void listsTheFeedAndOpensATappedItem() throws Exception {
        MainActivity main = main();
        tapDrawerRow(main, 4);
        RecyclerView list = main.findViewById(R.id.rcvNews);
        waitFor(() -> list.getChildCount() == 3);
        // Row index 2 is the third feed item; its date is expected without any zone suffix.
        View row = list.getChildAt(2);
        assertEquals("Ronaldo hat-trick earns Portugal a 3-3 draw with Spain", text(row, R.id.txtTitleNewsItem));
        assertEquals("Fri, 15 Jun 2018 20:00:00", text(row, R.id.txtPubdateNewsItem));
        assertEquals("A free kick two minutes from time completes his hat-trick in Sochi.", text(row, R.id.txtDesNewsItem));

        tap(row);
        run(100);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/2018/06/15/portugal-spain", open.getDataString());
    }

    @Test
    public void offlineShowsNoInternetWithoutSpinner() throws Exception {
        offline();
        MainActivity main = main();
        tapDrawerRow(main, 4);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Without a network no load is under way, so the spinner has to be off.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.srlNews)).isRefreshing());
    }
}
