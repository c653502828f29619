/*
 * Hosts the home screen. onCreate registers for push, builds the toolbar, navigation drawer and a
 * HomeFragment, starts the ad-config feed request, and fetches the team list if none is stored.
 * The feed reply reaches onResponse, which stores the admob unit IDs in AdPreferences and then
 * shows a banner in adLayout, so initUi must assign adLayout before it starts the request.
 * fetchRemoteConfig stores parsed teams in AppPreferences, and once they are stored later launches
 * skip that request. Back closes an open drawer first; otherwise two presses within 1500 ms leave
 * for the home screen.
 */
package com.galdania.worldcup2018.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.ads.AdManager;
import com.galdania.ads.AdPreferences;
import com.galdania.network.request.ApiRequestTask;
import com.galdania.network.request.ResponseCallback;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.config.FeedUrls;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.fragments.HomeFragment;
import com.galdania.worldcup2018.fragments.NavigationDrawerFragment;
import com.galdania.worldcup2018.gcm.PushRegistrar;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.widget.OnMenuSelectedListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It also receives the ad-config feed through onResponse and drawer menu picks
 * through onMenuSelected.
 */
public class MainActivity extends AppCompatActivity implements ResponseCallback, OnMenuSelectedListener {

    private Toolbar toolbar;
    private NavigationDrawerFragment navigationDrawer;

    private LinearLayout adLayout;
    /**
     * True only during the 1500 ms after a first back press; a delayed runnable resets it.
     */
    private boolean backPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initPushService();
        initUi();
        reserved();

        fetchRemoteConfig();

        RequestSettings.mainOpened = true;
    }

    @Override
    public void onResponse(String response, int requestCode) {

        try {
            // The loop runs once per top-level key, yet every pass reads the same "admob" object.
            // With three keys, the same four IDs are saved three times and showBanner is called
            // three times.
            JSONObject jObj = new JSONObject(response);
            for (int i = 0; i < jObj.length(); i++) {
                JSONObject admobObj = jObj.getJSONObject("admob");
                AdPreferences adPreferences = new AdPreferences(getApplicationContext());
                // If any of the four keys is missing, getString throws. The setters that already
                // ran keep their values, and no banner is shown from this reply.
                String mBannerID = admobObj.getString("banner");
                adPreferences.setAdmobBanner(mBannerID);
                String mInterstitialID = admobObj.getString("interstitial");
                adPreferences.setAdmobInterstitial(mInterstitialID);
                String mNativeID = admobObj.getString("native");
                adPreferences.setAdmobNative(mNativeID);
                String mVideoID = admobObj.getString("video");
                adPreferences.setAdmobVideo(mVideoID);

                AdManager.showBanner(getApplicationContext(), adLayout);

            }
        } catch (Exception e) {
            // Malformed or incomplete JSON is only printed; the screen carries on without new ad
            // IDs.
            e.printStackTrace();

        }
    }

    private void reserved() {
    }

    /**
     * Returns true only when an active network exists and is connected. Otherwise it shows a long
     * toast and returns false, so calling it has a visible side effect.
     */
    public static boolean isNetworkAvailable(Context myContext) {

        ConnectivityManager connManager = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        boolean flag = true;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            flag = true;
        } else {
            flag = false;
            Toast.makeText(myContext,"Please Start Internet Connection", Toast.LENGTH_LONG).show();

        }

        return flag;


    }

    private void fetchRemoteConfig() {
        final AppPreferences prefs = new AppPreferences(this);
        // hasTeams is the only guard, so the club list is requested on every launch until a save
        // succeeds.
        boolean fetched = prefs.hasTeams();

        // Without network nothing is requested, and prefs stay empty, so the next onCreate tries
        // again.
        if (!fetched && NetworkUtils.isNetworkAvailable(this)) {
            ApiService.getClubList(this, false, new ApiCallback<Object>() {

                @Override
                public void onError(VolleyError error) {
                    // Errors are only printed and nothing is saved, so a later launch retries.
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    // A JSONException from this parse or from parseTeams leaves onSuccess before
                    // saveTeams, so no partial team list is stored.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    prefs.saveTeams(ResponseParser.parseTeams(jsonObject));
                }
            });
        }
    }

    //Push service
    private void initPushService() {
        PushRegistrar pushRegistrar = new PushRegistrar(this);
        // A failing registration is printed and swallowed, so initUi and the feed request still
        // run.
        try {
            pushRegistrar.register();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initUi() {
        adLayout = (LinearLayout) findViewById(R.id.adlayout);

        //Init toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        // The starting title is the first entry of R.array.menu.
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.menu)[0]);

        //Init navigation drawer
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.frm_navigation);
        navigationDrawer.setUp(R.id.frm_navigation, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Drawer picks are delivered to this activity's onMenuSelected.
        navigationDrawer.setItemListener(this);

        //Init content
        HomeFragment homeFragment = new HomeFragment(this);
        // The home content is added into R.id.container as soon as the activity is created.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, homeFragment);
        transaction.commit();

        // Load the ad configuration feed
        if (isNetworkAvailable(this)) {

            // No extra headers go with the feed request; the list stays empty.
            ArrayList<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();

            ApiRequestTask requestTask = new ApiRequestTask("Wait...!",
                this, headers, this, 0, 0, false,
                5000);

            requestTask.execute(FeedUrls.russiaFeedUrl);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning false keeps the inflated menu from being shown, since Android displays the
        // options menu only when this returns true.
        return false;
    }

    /**
     * Change toolbar title
     *
     * @param title new title
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {

        // While the drawer is open, back only closes it and does not count toward the exit double
        // press.
        if (navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            if (backPressedOnce == false) {
                backPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.measage_exit), Toast.LENGTH_SHORT).show();
                // The Handler is created on the UI thread, so the reset runs there 1500 ms later;
                // a second press after that starts the count over.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 1500);
            } else {
                // A second press within the window opens the launcher's home screen through a new
                // task and then finishes this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu clicks get only the default handling; the drawer toggle is wired through
        // navigationDrawer.setUp.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuSelected(View view, int position) {

    }
}
