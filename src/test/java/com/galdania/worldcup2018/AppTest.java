/*
 * Base for Robolectric tests that talk to a local ApiServer. Before each test it serves data.json,
 * points the static FeedUrls fields at that server, and clears the static AppPreferences instance
 * and RequestSettings flags. After each test it stops the server. Subclasses change the answers
 * with serveChanged, open screens with main or mainScreen, and drive them with tap and
 * tapDrawerRow. run and waitFor step the main looper in small slices while sleeping real time, so
 * answers from network threads get delivered.
 */
package com.galdania.worldcup2018;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.MainActivity;

import com.galdania.worldcup2018.config.FeedUrls;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the API stand-in on this machine, as the app runs at its start, with the
 * app's process-wide settings reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        serve(Path.of("stubs/server/data.json"));
        // These fields are static, so without this reset one test's stored preferences and screen
        // flags could carry into the next.
        AppPreferences.instance = null;
        RequestSettings.backToMain = false;
        RequestSettings.countdownSkipped = false;
        RequestSettings.mainOpened = false;
    }

    /** Answers from data.json with these replacements from now on, given as pairs of old and new text. */
    protected void serveChanged(String... pairs) throws Exception {
        String data = Files.readString(Path.of("stubs/server/data.json"));
        // Pairs are applied in order, each to the result of the last, and each replaces every
        // occurrence. With no pairs the server restarts on unchanged data; an odd count throws on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) data = data.replace(pairs[i], pairs[i + 1]);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data);
        serve(file);
    }

    private void serve(Path data) throws Exception {
        // Each call starts a fresh server and points all three URLs at it, so call it before the
        // screen sends the requests that should see the change.
        if (server != null) server.stop();
        server = ApiServer.start(data);
        FeedUrls.apiBaseUrl = server.apiBaseUrl();
        FeedUrls.russiaFeedUrl = server.adConfigUrl();
        FeedUrls.allAppsFeedUrl = server.otherAppsUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity as the splash screen opens it, once its first answers are in. */
    protected static MainActivity main() throws InterruptedException {
        return mainScreen().get();
    }

    /** main(), as its controller, which can recreate or close it. */
    protected static ActivityController<MainActivity> mainScreen() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Thirty 10 ms steps, giving the first requests time to be answered and delivered.
        run(300);
        return main;
    }

    /** Opens the drawer and taps its row at this position, as a user does. */
    protected static void tapDrawerRow(MainActivity main, int position) throws InterruptedException {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        run(300);
        // getChildAt counts laid-out rows, so it matches the adapter position only while the
        // drawer list is scrolled to its top.
        tap(((RecyclerView) main.findViewById(R.id.frm_navigation)).getChildAt(position));
        run(300);
    }

    /**
     * Keeps the stand-in from answering until closeBeforeTheAnswers: its one request thread waits
     * on a request whose headers never end.
     */
    protected Socket holdTheAnswers() throws Exception {
        URI api = URI.create(FeedUrls.apiBaseUrl);
        Socket held = new Socket(api.getHost(), api.getPort());
        // The request line goes out but never the blank line that ends the headers, so the
        // server's request thread keeps reading; the sleep lets it accept the connection first.
        held.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes(StandardCharsets.US_ASCII));
        Thread.sleep(100);
        return held;
    }

    /** Lets the screen send its requests, closes it, then lets the held answers come. */
    protected static void closeBeforeTheAnswers(ActivityController<?> screen, Socket held) throws Exception {
        run(300);
        // The order matters: the screen's requests queue behind the held one, the screen is
        // destroyed, and only then does closing the socket let their answers come.
        screen.pause().stop().destroy();
        held.close();
        run(500);
    }

    /** A finger down and up on the middle of this view, sent to its parent as a touch. */
    protected static void tap(View view) {
        View parent = (View) view.getParent();
        // Coordinates are in the parent's frame, so a row at left 0 and 400 wide is tapped at x
        // 200.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well short of the long-press timeout, so a GestureDetector
        // sees a single tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Takes this device off every network. */
    @SuppressWarnings("deprecation")
    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Runs the main looper for this long, letting the network threads answer meanwhile. */
    protected static void run(long millis) throws InterruptedException {
        // Each step advances the looper clock 10 ms and sleeps 10 ms of real time. run(300) is 30
        // steps, and any value from 1 to 10 is one step.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until done holds, failing after 5 seconds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 steps of 10 ms, about 5 seconds on both clocks, checking before each step
        // and once more after the last.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            run(10);
        }
        if (!done.getAsBoolean()) fail("timed out");
    }
}
