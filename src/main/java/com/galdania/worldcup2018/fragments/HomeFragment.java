/*
 * Decides when its view is created whether to show a countdown or the match tabs. The tabs appear
 * once the opening ceremony time stored in AppPreferences has passed, or when
 * RequestSettings.countdownSkipped is set. In tab mode a TabLayout and a ViewPager stay in sync in
 * both directions, and the pages are three child fragments in a fixed order that matches the tab
 * titles. In countdown mode only the countdown fragment is placed, and the tabs and pager are
 * never set up.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.adapter.FragmentListAdapter;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.utils.AppPreferences;

import java.util.List;
import java.util.Vector;

/**
 * Home screen host. Before the opening ceremony it shows a CountdownFragment in R.id.container.
 * Once the tournament starts, or once the countdown is skipped, it shows three paged tabs.
 */
public class HomeFragment extends Fragment {
    Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private CountdownFragment comingSoonFragment;

    View rootView;

    public HomeFragment() {
    }

    public HomeFragment(Context context) {
        this.context = context;
    }

    /**
     * Tab order must match the page order in setupPager, because a tab's position is used directly
     * as the page index.
     */
    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_recent_matches)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_next_matches)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_tree_map)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Tabs are created before the pager so that both exist before setupTabListener links them.
     */
    private void bindViews(View view) {

        LinearLayout layoutContainer = (LinearLayout) view.findViewById(R.id.layout_adView);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_home);
        viewPager = (ViewPager) view.findViewById(R.id.pager_home);
        setupTabs();
        setupPager();
    }

    private void setupPager() {
        List<Fragment> fragmentList = new Vector<>();
        RecentMatchesFragment recentMatchesFragment = new RecentMatchesFragment();
        NextMatchesFragment nextMatchesFragment = new NextMatchesFragment();
        KnockoutFragment knockoutFragment = new KnockoutFragment();

        fragmentList.add(recentMatchesFragment);
        fragmentList.add(nextMatchesFragment);
        fragmentList.add(knockoutFragment);
        // The child fragment manager makes the three pages nested fragments of this one.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabListener() {
        // Swiping a page selects its tab through this listener, and selecting a tab sets the page
        // below, so the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Compares the stored time, in seconds, with the current time in seconds. For example, an
     * opening time of 1000 and a current time of 1500 give -500, which counts as started, and a
     * difference of exactly 0 also counts. Any exception leaves the result false, so the countdown
     * is shown.
     */
    private boolean isTournamentStarted() {
        boolean isStarted = false;
        try {
            long openingCeremonyTime = AppPreferences.getInstance(getContext()).getOpeningCeremonyTime();
            long currentTime = System.currentTimeMillis() / 1000L;
            long countDown = openingCeremonyTime - currentTime;
            if (countDown <= 0) isStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStarted;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frm_home, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[0]);

        if (isTournamentStarted() || RequestSettings.countdownSkipped) {
            bindViews(rootView);
            setupTabListener();
        } else {
            // show the countdown screen until the tournament starts
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A fragment already tagged "coming" is reused, and replace keeps it where it is still
            // added. Otherwise a new one is created under that tag, so returning here does not add
            // a second countdown.
            if (fragmentManager.findFragmentByTag("coming") != null) {
                comingSoonFragment = (CountdownFragment) fragmentManager.findFragmentByTag("coming");
                fragmentTransaction.replace(R.id.container, comingSoonFragment);
                fragmentTransaction.commit();
            } else {
                comingSoonFragment = new CountdownFragment();
                fragmentTransaction.replace(R.id.container, comingSoonFragment, "coming");
                fragmentTransaction.commit();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
