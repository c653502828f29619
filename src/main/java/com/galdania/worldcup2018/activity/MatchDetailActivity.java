/*
 * Shows one match. onCreate binds the views, reads the match id from the launching intent and
 * requests the match details. Each successful response is parsed and drawn into the header by
 * showMatch, and the first one also builds the three tabs and their fragments. The refresh button
 * runs the same request again together with the timeline and lineup reloads. While the screen is
 * resumed and auto-refresh is on, a timer does the same. The match id is also copied into the
 * shared RequestSettings, and back navigation reads that class's backToMain and mainOpened flags.
 */
package com.galdania.worldcup2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galdania.ads.AdManager;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.FragmentListAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.fragments.CommentFragment;
import com.galdania.worldcup2018.fragments.LineupFragment;
import com.galdania.worldcup2018.fragments.TimelineFragment;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.utils.DateFormatter;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailActivity extends AppCompatActivity {
    private ImageButton backButton;
    private ViewPager viewPager;
    /**
     * Stays null until the first successful response, and loadMatch and refreshMatch test it so
     * that the tabs and pager are built only once.
     */
    private FragmentListAdapter pagerAdapter;
    private MatchDetails match;
    private TextViewRobotoRegular dayText;
    private TextViewRobotoRegular homeScoreText;
    private TextViewRobotoRegular awayScoreText;
    private TextViewRobotoRegular team1Text;
    private TextViewRobotoRegular team2Text;
    private TextViewRobotoRegular stadiumText;
    private TextViewRobotoRegular statusText;
    private ImageView team1Flag;
    private ImageView team2Flag;
    private TabLayout tabLayout;
    private ImageButton refreshButton;
    /**
     * Created in scheduleRefresh on each resume and cancelled in onPause. A cancelled Timer cannot
     * be scheduled again, so a new one is made every time.
     */
    private Timer refreshTimer;
    private AppPreferences autoRefreshSettings;
    private String matchId;
    private FloatingActionButton floatingButton;
    /**
     * Set by setupPager and null before the first successful load, which is why the refresh paths
     * check these fragments for null.
     */
    private TimelineFragment timelineFragment;
    private LineupFragment lineupFragment;
    private CommentFragment commentFragment;

    private void showMatch(MatchDetails match){
        // The live branch hides the status line, so a refresh shows it again first.
        statusText.setVisibility(View.VISIBLE);
        // status code: "2" finished, "1" live, "0" not started
        switch (match.getStatus()){
            case "2":
                dayText.setText(DateFormatter.formatTimestamp(match.getDate(), "MMM dd, yyyy"));
                String statusFinish = getResources().getString(R.string.status_finish);
                statusText.setText(statusFinish);
                break;
            case "1":
                String statusM = "";
                try{
                    // A numeric minute such as "67" becomes "67'". Anything else, such as halftime
                    // text, falls into the catch, and so does a null minute, because parseInt
                    // throws on null.
                    Integer.parseInt(match.getMinute());
                    statusM = match.getMinute()+"'";
                }catch (Exception e){
                    statusM = match.getMinute();
                    // Case and surrounding spaces are ignored, so " HalfTime " also gets the
                    // localized halftime text. A match without a status keeps null here.
                    if(statusM!=null && statusM.trim().equalsIgnoreCase("halftime")){
                        statusM = getResources().getString(R.string.status_halftime);
                    }
                    e.printStackTrace();
                }
                // For example, minute "67" gives the live text followed by ", 67'", while a null
                // minute shows the live text alone.
                String status = statusM==null? getResources().getString(R.string.status_live): getResources().getString(R.string.status_live)+", "+statusM;
                dayText.setText(status);
                // The live state and minute already appear in dayText, so the status line is
                // hidden.
                statusText.setVisibility(View.INVISIBLE);
                break;
            case "0":
                dayText.setText(DateFormatter.formatTimestamp(match.getDate(), "MMM dd, yyyy HH:mm"));
                statusText.setText("");
                break;
            default:
                dayText.setText(DateFormatter.formatTimestamp(match.getDate(), "MMM dd, yyyy HH:mm"));
                statusText.setText("");
                break;
        }
        stadiumText.setText(match.getStadium());
        homeScoreText.setText(match.getHomeGoals() );
        awayScoreText.setText(match.getAwayGoals() );
        // A match that has not started shows "?" for both scores, replacing the goal values set
        // just above.
        if(match.getStatus().equals("0")){
            homeScoreText.setText("?");
            awayScoreText.setText("?");
        }
        try {
            // A positive id is looked up as a localized string resource. Otherwise the raw team
            // name from the response is shown.
            if(match.getHomeTeamNameId()>0){
                team1Text.setText(getResources().getString(match.getHomeTeamNameId()));
            }else{
                team1Text.setText(match.getHomeTeam());
            }
            if(match.getAwayTeamNameId() > 0){
                team2Text.setText(getResources().getString(match.getAwayTeamNameId()));
            }else{
                team2Text.setText(match.getAwayTeam());
            }
            // A null or empty flag URL loads the placeholder drawable directly instead of making a
            // request.
            if(match.getHomeFlag()!=null && match.getHomeFlag().length()>0){
                Glide.with(this)
                        .load(match.getHomeFlag())
                        .placeholder(R.drawable.flag_noname)
                        .into(team1Flag);
            }else{
                Glide.with(this)
                        .load(Integer.valueOf(R.drawable.flag_noname))
                        .into(team1Flag);
            }
            if(match.getAwayFlag()!=null && match.getAwayFlag().length()>0){
                Glide.with(this)
                        .load(match.getAwayFlag())
                        .placeholder(R.drawable.flag_noname)
                        .into(team2Flag);
            }else{
                Glide.with(this)
                        .load(Integer.valueOf(R.drawable.flag_noname))
                        .into(team2Flag);
            }
        } catch (Exception e) {
            // Any failure here, such as a resource id that does not resolve, is only logged, and
            // the header fields set earlier stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Must run before setupListeners and before any showMatch call, since both use the fields it
     * sets.
     */
    private void bindViews(){
        dayText = (TextViewRobotoRegular) findViewById(R.id.txtDayMatchDetail);
        statusText = (TextViewRobotoRegular) findViewById(R.id.txtStatusMatchDetail);
        homeScoreText = (TextViewRobotoRegular) findViewById(R.id.txtScoreTeam1MatchDetail);
        awayScoreText = (TextViewRobotoRegular) findViewById(R.id.txtScoreTeam2MatchDetail);
        team1Text = (TextViewRobotoRegular) findViewById(R.id.txtTeam1MatchDetail);
        team2Text = (TextViewRobotoRegular) findViewById(R.id.txtTeam2MatchDetail);
        stadiumText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumMatchDetail);
        viewPager = (ViewPager) findViewById(R.id.pager_match_detail);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_match_detail);
        team1Flag = (ImageView) findViewById(R.id.imgFlagTeam1MatchDetail);
        team2Flag = (ImageView) findViewById(R.id.imgFlagTeam2MatchDetail);
        backButton = (ImageButton) findViewById(R.id.btnBackMatchDetail);
        refreshButton = (ImageButton) findViewById(R.id.btnRefreshMatchDetail);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
        AdManager.showBanner(getApplicationContext(), adLayout);
        floatingButton = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button starts hidden, and the tab listener hides it again on every
        // selection.
        floatingButton.hide();
    }

    private void readMatchId(){
        // The launching intent must carry a Bundle under "data". Without it, bundle is null and
        // getString throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        matchId = bundle.getString("match_id");
        RequestSettings.matchId = matchId;
        // Without a "match_id" no request is made, so the header stays empty and no tabs are
        // built.
        if(matchId!=null){
            loadMatch();
        }
    }

    private void setupListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // This listener moves the tab indicator when the pager is swiped, and the tab listener
        // below moves the pager when a tab is tapped. Together they keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MatchDetailActivity.this.viewPager.setCurrentItem(tab.getPosition());

                if(tab.getPosition() == 2){
                    MatchDetailActivity.this.floatingButton.hide();
                }else{
                    MatchDetailActivity.this.floatingButton.hide();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchDetailActivity.this.refreshMatch();
                // the fragments exist only once the match has loaded
                if(MatchDetailActivity.this.timelineFragment!=null){
                    MatchDetailActivity.this.timelineFragment.loadTimeline();
                }
                if(MatchDetailActivity.this.lineupFragment!=null){
                    MatchDetailActivity.this.lineupFragment.fetchLineup();
                }
            }
        });
    }

    /**
     * Tab order (timeline, lineup, comment) must match the fragment order in setupPager. Only the
     * first successful load, by loadMatch or refreshMatch, reaches this, so the tabs are added once.
     */
    private void setupTabs(){
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_timeline)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_lineup)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_comment)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Needs a non-null match. All three fragments share one Bundle, where "id_team_a" comes from
     * getHomeTeamId() and "id_team_b" from getAwayTeamId().
     */
    private void setupPager(){
        List<Fragment> fragmentList = new Vector<>();
        timelineFragment = new TimelineFragment(this);
        lineupFragment = new LineupFragment(this);
        commentFragment = new CommentFragment();
        Bundle params = new Bundle();
        params.putString("match_id", matchId);
        params.putString("id_team_a", match.getHomeTeamId());
        params.putString("id_team_b", match.getAwayTeamId());
        params.putSerializable("match", match);
        timelineFragment.setArguments(params);
        lineupFragment.setArguments(params);
        commentFragment.setArguments(params);
        fragmentList.add(timelineFragment);
        fragmentList.add(lineupFragment);
        fragmentList.add(commentFragment);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadMatch(){
        if(NetworkUtils.isNetworkAvailable(this)){
            // Errors are ignored, so a failed request leaves the screen as it was. The response is
            // converted to a string, parsed as JSON and turned into a MatchDetails.
            ApiService.getMatchDetail(matchId, this, true, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    match = ResponseParser.parseMatchDetails(object, MatchDetailActivity.this);
                    showMatch(match);
                    if(pagerAdapter==null){
                        setupTabs();
                        setupPager();
                    }
                }
            });
        }else{
            // When offline, only a toast is shown. Nothing retries until the refresh button or the
            // timer runs.
            Toast.makeText(MatchDetailActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void scheduleRefresh(){
        // Runs only when auto-refresh is on and the stored interval is positive, and otherwise no
        // timer is created.
        if(autoRefreshSettings.isAutoRefresh()){
            int min = autoRefreshSettings.getAutoRefreshTime();
            if(min > 0){
                // The interval is given in minutes and converted to milliseconds, so 5 gives
                // 300000. The trailing L makes the last multiplication use long.
                long period = min*60*1000L;
                refreshTimer = new Timer();
                // A delay of 0 makes the first refresh fire right away on each resume, then once
                // every period.
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's background thread. The work is posted
                        // to the main looper because it updates views.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshMatch();
                                if(lineupFragment!=null){
                                    lineupFragment.fetchLineup();
                                }
                                if(timelineFragment!=null){
                                    timelineFragment.loadTimeline();
                                }

                            }
                        });
                    }
                }, 0, period);
            }
        }
    }

    /**
     * Same request as loadMatch, but it only redraws the header. The tabs and pager stay as first
     * built, and are built here when the first load failed.
     */
    private void refreshMatch(){
        if(NetworkUtils.isNetworkAvailable(this)){
            ApiService.getMatchDetail(matchId, this, true, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    match = ResponseParser.parseMatchDetails(object, MatchDetailActivity.this);
                    showMatch(match);
                    if(pagerAdapter==null){
                        setupTabs();
                        setupPager();
                    }
                }
            });
        }else{
            Toast.makeText(MatchDetailActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is set and mainOpened is false, MainActivity is started before this
        // screen closes. The flag is cleared in both cases, so later back presses simply finish.
        if(RequestSettings.backToMain){
            if(RequestSettings.mainOpened){
                RequestSettings.backToMain = false;
                super.onBackPressed();
            }else{
                startActivity(new Intent(MatchDetailActivity.this, MainActivity.class));
                RequestSettings.backToMain = false;
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
        // The slide-out animation is applied after every back press, whichever branch ran.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        // Created before readMatchId so that scheduleRefresh, called from onResume after onCreate,
        // can read the auto-refresh settings.
        autoRefreshSettings = new AppPreferences(this);
        bindViews();
        readMatchId();
        setupListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic refresh while the screen is not in front, and onResume schedules a
        // fresh timer.
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleRefresh();
    }
}
