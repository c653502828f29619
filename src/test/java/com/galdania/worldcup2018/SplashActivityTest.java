/*
 * Tests the splash screen: online it must store the user id sent by the server, start MainActivity
 * and finish itself; offline it leaves the stored user id empty and still starts MainActivity.
 */
package com.galdania.worldcup2018;

import android.content.Intent;

import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.activity.SplashActivity;
import com.galdania.worldcup2018.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void fetchesTheUserIdAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The started activity is only peeked, so getNextStartedActivity below still finds it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);

        assertEquals("1", AppPreferences.getInstance(splash).getUserId());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineStillOpensTheMainScreen() throws Exception {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // Offline no id is fetched, and getUserId answers an empty string.
        assertEquals("", AppPreferences.getInstance(splash).getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
