/*
 * Runs the whole app inside Robolectric on a fixed small xhdpi screen and captures what its main
 * screen shows. It starts the local ApiServer and assigns its addresses to the static FeedUrls
 * fields before any activity is built. It then builds the splash activity and follows each intent
 * the current activity starts until a MainActivity is in front. After a further pause it walks the
 * visible view tree, prints every non-empty text, draws the window into a bitmap and saves it as a
 * PNG.
 */
package com.galdania.worldcup2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.activity.SplashActivity;
import com.galdania.worldcup2018.config.FeedUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: the API stand-in on this machine, then the launcher
 * activity, starting each activity the app asks for until MainActivity shows. Prints the texts on
 * screen and writes target/screenshot.png. Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        FeedUrls.apiBaseUrl = server.apiBaseUrl();
        FeedUrls.russiaFeedUrl = server.adConfigUrl();
        FeedUrls.allAppsFeedUrl = server.otherAppsUrl();

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each pass lets 100 ms of looper and network time go by, then asks the current activity's
        // shadow for the intent it started. Class.forName turns the intent's component class name
        // into the activity class, which is built with that intent so its extras arrive. The
        // intent must name a component.
        while (!(activity instanceof MainActivity)) {
            run(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        // Three more seconds let MainActivity's requests answer and its views fill before the
        // screen is read.
        run(3000);

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix, and NATIVE
        // graphics mode makes draw render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.stop();
    }

    /** Runs the main looper for the given time, letting the network threads answer meanwhile. */
    private static void run(long millis) throws InterruptedException {
        // Each 20 ms step advances the looper's clock and also sleeps for real, so callbacks
        // posted from network threads during the sleep run on the next step. A time that is not a
        // multiple of 20 rounds up, e.g. 30 gives two steps.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first and in child order. isShown is false when the view or any ancestor is not
     * visible, so a hidden view's whole subtree is skipped.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
