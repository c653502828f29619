/*
 * Shows the detail screen for one group. It reads a Squad from the launching intent and builds a
 * toolbar, two tabs and a pager holding a standing fragment and a schedule fragment, and both
 * fragments get the same group in their arguments. onCreate must run initViews before setupTitle
 * and setupTabs, because those two read the action bar and the tabLayout and pager fields that
 * initViews assigns. Tabs and pager are linked both ways, so picking a tab moves the pager and
 * swiping the pager moves the tab selection.
 */
package com.galdania.worldcup2018.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.galdania.ads.AdManager;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.FragmentListAdapter;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.fragments.ScheduleGroupFragment;
import com.galdania.worldcup2018.fragments.StandingFragment;
import com.galdania.worldcup2018.model.Squad;

import java.util.List;
import java.util.Vector;

public class GroupDetailActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager pager;

    private Squad group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        // The intent must carry a bundle extra named "data" that holds a serializable "group".
        // setupTitle later reads group's name, so group must be non-null by then.
        group = (Squad) getIntent().getBundleExtra("data").getSerializable("group");

        initViews();
        setupTitle();
        setupTabs();

        // Sets the shared static flag in RequestSettings, the same flag MainActivity.onCreate
        // sets.
        RequestSettings.mainOpened = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide pair replaces the default exit transition; the toolbar
        // home button also ends up here.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    //List fragment
    private void setupPager() {
        // The list order is the page order: index 0 is standing and index 1 is schedule. This
        // matches the tab order added in initViews, which setupTabs relies on when it maps a tab
        // position to a page.
        List<Fragment> fragments = new Vector<Fragment>();
        StandingFragment standingFragment = new StandingFragment(this);
        ScheduleGroupFragment scheduleGroupFragment = new ScheduleGroupFragment(this);

        // With a null group neither fragment receives arguments.
        if (group != null) {
            // One Bundle is given to both fragments, so they read the same "group" key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("group", group);
            standingFragment.setArguments(bundle);
            scheduleGroupFragment.setArguments(bundle);
        }

        fragments.add(standingFragment);
        fragments.add(scheduleGroupFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    //Bind views
    public void initViews() {
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarGroupDetail);
        setSupportActionBar(toolbar);
        // With home-as-up on, a tap on the navigation icon arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        //Tabs
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_group_detail);
        tabLayout.addTab(tabLayout.newTab()
            .setText(getResources().getString(R.string.tab_standing)));
        tabLayout.addTab(tabLayout.newTab()
            .setText(getResources().getString(R.string.tab_schedule)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Pager
        pager = (ViewPager) findViewById(R.id.pager_group_detail);
        // setupPager must follow the pager lookup, since it sets the adapter on that field.
        setupPager();

        //Banner
        LinearLayout bannerView = (LinearLayout) findViewById(R.id.adlayout);
        AdManager.showBanner(getApplicationContext(), bannerView);
    }

    //Set up title
    public void setupTitle() {
        String title = getResources().getString(R.string.group) + " ";
        // Keeps the last character of the name, e.g. "Group B" trims to length 7, substring(6)
        // gives "B" and the title becomes the group string, a space and "B". An empty name makes
        // the start index -1, and substring throws StringIndexOutOfBoundsException.
        String charDesc = group.getName().substring(group.getName().trim().length() - 1);
        title = title + charDesc;
        getSupportActionBar().setTitle(title);
    }

    //Set up tab
    public void setupTabs() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Pager swipes select the matching tab. The tab listener then sets the pager to that same
        // page, so the two stay in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // The super call still runs after the back handling, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }
}
