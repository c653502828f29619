/*
 * Checks the other-apps screen: OtherApp is built through setup, its list must hold exactly two
 * rows named from the served data, and tapping a row must start a view intent for that app's
 * download link.
 */
package com.galdania.worldcup2018;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.OtherApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppsTest extends AppTest {

    @Test
    public void listsTheAppsAndATapOpensTheDownloadLink() throws Exception {
        OtherApp apps = Robolectric.buildActivity(OtherApp.class).setup().get();
        ListView list = apps.findViewById(R.id.lvOtherApps);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Match Reminder", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Football Quiz", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

        // Position 1 is the second row, so the link expected is Football Quiz's and not the first
        // app's.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/football-quiz", open.getDataString());
    }
}
