/*
 * Checks MainActivity's start-up effects and navigation. Ad ids are stored and the banner hidden,
 * the push token reaches the server, and teams are fetched once and kept. It also covers every
 * drawer row and the back button, with its drawer handling and double-press exit.
 */
package com.galdania.worldcup2018;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.VolleyError;
import com.galdania.ads.AdPreferences;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.activity.OtherApp;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.fragments.*;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void storesAdIdsHidesTheBannerAndRegistersThePushToken() throws Exception {
        MainActivity main = main();
        View ads = main.findViewById(R.id.adlayout);
        // Waits for the banner to go GONE before reading the stored ids.
        waitFor(() -> ads.getVisibility() == View.GONE);
        AdPreferences ids = new AdPreferences(context());
        assertEquals("ca-app-pub-0000000000000000/1000000001", ids.getAdmobBanner());
        assertEquals("ca-app-pub-0000000000000000/1000000002", ids.getAdmobInterstitial());

        // A one-slot array lets the callback hand back its result. onError leaves it null, so a
        // failed request ends in waitFor's timeout.
        String[] setting = new String[1];
        ApiService.getDeviceSetting(context(), false, new ApiCallback<Object>() {
            public void onSuccess(Object r) { setting[0] = r.toString(); }
            public void onError(VolleyError e) { }
        });
        waitFor(() -> setting[0] != null);
        // The gcm_id the server holds for this device equals the Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                new JSONObject(setting[0]).getJSONObject("data").getString("gcm_id"));
    }

    @Test
    public void fetchesTheTeamsOnce() throws Exception {
        main();
        AppPreferences prefs = new AppPreferences(context());
        waitFor(prefs::hasTeams);
        assertEquals(8, prefs.loadTeams().size());
        assertEquals("Russia", prefs.loadTeams().get(0).getCountry());

        serveChanged("Russia", "Rossiya");
        // A second start against the changed server leaves the stored country as it was, so stored
        // teams are not fetched again.
        main();
        run(300);
        assertEquals("Russia", prefs.loadTeams().get(0).getCountry());
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        MainActivity main = main();
        Class<?>[] screens = {HomeFragment.class, GroupFragment.class, ScheduleFragment.class,
                TopScorersFragment.class, NewsFragment.class, SettingFragment.class};
        String[] titles = main.getResources().getStringArray(R.array.menu);
        // Home comes last because it is the screen shown at start. Each index picks that drawer
        // row's fragment class and title.
        for (int i : new int[]{1, 2, 3, 4, 5, 0}) {
            tapDrawerRow(main, i);
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
        }
        // Row 6 starts OtherApp as an activity instead of replacing the fragment.
        tapDrawerRow(main, 6);
        assertEquals(OtherApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithin1500msAndTheIconFollowsTheDrawer() throws Exception {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // the toolbar's drawer icon follows the drawer
        DrawerArrowDrawable icon = (DrawerArrowDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon();
        // Opened without animation, so the icon reaches progress 1 at once.
        drawer.openDrawer(GravityCompat.START, false);
        run(300);
        assertEquals(1f, icon.getProgress(), 0f);
        main.onBackPressed();
        // the closing slide runs on frames, which Robolectric does not draw
        waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(GravityCompat.START); });
        assertEquals(0f, icon.getProgress(), 0f);
        // While the drawer is open, back only closes it.
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals(main.getString(R.string.measage_exit), ShadowToast.getTextOfLatestToast());
        // 1600 ms passes the 1500 ms window, so the next press counts as a first press again: a
        // toast, and no exit.
        run(1600);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        // A second press inside the window finishes the activity and starts the home screen.
        assertTrue(main.isFinishing());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
