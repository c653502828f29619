/*
 * Builds the navigation drawer's seven-row menu and switches the main container's content when a
 * row is tapped. onCreateView binds the RecyclerView and fills it from buildMenuItems; the host
 * must then call setUp to attach the drawer, toggle and drawer view, and setItemListener before
 * the first tap, since onItemClick uses both. A tap notifies the listener, closes the drawer,
 * recolours the rows, then reuses the fragment found under the tag frag_<position> or builds a new
 * one, replacing the container with it and pushing the change on the back stack. The last row
 * opens OtherApp as an activity instead.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.OtherApp;
import com.galdania.worldcup2018.model.MenuItem;

import java.util.ArrayList;

public class NavigationDrawerFragment extends android.support.v4.app.Fragment {
    private RecyclerView menuList;
    private com.galdania.worldcup2018.adapter.NavigationAdapter menuAdapter;
    private ArrayList<MenuItem> menuItems;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * The drawer's child view, found in setUp; closeDrawer and isDrawerOpen act on it.
     */
    private View drawerView;
    private com.galdania.worldcup2018.widget.OnMenuSelectedListener itemListener;
    Bundle savedState;
    /**
     * Set in onCreateView; buildMenuItems reads resources through it, so it must not run earlier.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_navigation_drawer, container, false);
        savedState = savedInstanceState;
        context = getContext();
        bindMenuList(rootView);
        setupMenuList();
        return rootView;
    }

    /**
     * Each row pairs an icon with the entry at the same index of R.array.menu, so the array needs
     * at least seven entries and its order must match the icons and the switch in setupMenuList.
     * Each call also replaces the menuItems field with the new list.
     */
    public ArrayList<MenuItem> buildMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.mipmap.ic_home_black_24dp, context.getResources().getStringArray(R.array.menu)[0]));
        menuItems.add(new MenuItem(R.mipmap.ic_group_black_24dp, context.getResources().getStringArray(R.array.menu)[1]));
        menuItems.add(new MenuItem(R.mipmap.ic_schedule_black_24dp, context.getResources().getStringArray(R.array.menu)[2]));
        menuItems.add(new MenuItem(R.mipmap.ic_top_scorer_black_24dp, context.getResources().getStringArray(R.array.menu)[3]));
        menuItems.add(new MenuItem(R.mipmap.ic_new_black_24dp, context.getResources().getStringArray(R.array.menu)[4]));
        menuItems.add(new MenuItem(R.mipmap.ic_settings_black_24dp, context.getResources().getStringArray(R.array.menu)[5]));
        menuItems.add(new MenuItem(R.drawable.ic_moreapp, context.getResources().getStringArray(R.array.menu)[6]));
        return menuItems;
    }

    /**
     * Position is compared with each attached row's adapter position, since RecyclerView children
     * are only the attached rows. A failure is printed and swallowed, leaving the colours partly
     * applied.
     */
    public void highlightItem(int position) {
        int bColor = getResources().getColor(R.color.white);
        int hColor = getResources().getColor(R.color.view2);
        try {
            for (int i = 0; i < menuList.getChildCount(); i++) {
                if (position == menuList.getChildAdapterPosition(menuList.getChildAt(i))) {
                    menuList.getChildAt(i).setBackgroundColor(hColor);
                } else {
                    menuList.getChildAt(i).setBackgroundColor(bColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after the activity's layout is inflated, since viewId is looked up in the activity;
     * until it runs, drawerLayout and drawerView are null and a menu tap, isDrawerOpen or
     * closeDrawer fails.
     */
    public void setUp(int viewId, DrawerLayout drawer, Toolbar toolbar) {
        drawerView = getActivity().findViewById(viewId);
        drawerLayout = drawer;
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(),
                drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);

                // Rebuilds the activity's options menu so it can reflect the open drawer; the
                // close handler does the same.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View view, float v) {
                super.onDrawerSlide(view, v);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        // The toggle hears the drawer and its toolbar icon follows it from now on.
        drawer.addDrawerListener(drawerToggle);
        // Matches the toolbar icon to the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    public void bindMenuList(View v) {
        menuList = (RecyclerView) v.findViewById(R.id.rcvMenu);
    }

    /**
     * Must be set before the first tap, as onItemClick calls it without a null check.
     */
    public void setItemListener(com.galdania.worldcup2018.widget.OnMenuSelectedListener listener) {
        itemListener = listener;

    }

    public void setupMenuList() {
        menuAdapter = new com.galdania.worldcup2018.adapter.NavigationAdapter(getActivity(), buildMenuItems());
        menuList.setAdapter(menuAdapter);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuList.addOnItemTouchListener(new com.galdania.worldcup2018.widget.RecyclerItemClickListener(getActivity(), menuList, new com.galdania.worldcup2018.widget.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener hears the tap first; the drawer then closes and the rows are
                // recoloured before any fragment change.
                itemListener.onMenuSelected(view, position);
                drawerLayout.closeDrawer(drawerView);

                highlightItem(position);
                android.support.v4.app.Fragment fragment = null;

                // Tapping the schedule row, position 2, gives the tag frag_2; the first tap builds
                // a ScheduleFragment, and later taps find the one already registered under that
                // tag.
                String newTag = "frag_" + position;

                // Reuse a fragment already added under this tag
                fragment = getFragmentManager().findFragmentByTag(newTag);

                // Only a missing fragment is built; positions 0 to 5 follow the rows of
                // buildMenuItems in order.
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = new HomeFragment();
                            break;
                        case 1:
                            fragment = new GroupFragment();
                            break;
                        case 2:
                            fragment = new ScheduleFragment();
                            break;
                        case 3:
                            fragment = new TopScorersFragment();
                            break;
                        case 4:
                            fragment = new NewsFragment();
                            break;
                        case 5:
                            fragment = new SettingFragment();
                            break;
                        case 6:
                            // Position 6 starts the OtherApp activity and leaves fragment null, so
                            // no transaction follows.
                            Intent intent = new Intent(getContext(), OtherApp.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }

                if (fragment != null) {
                    android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.container, fragment, newTag);
                    // Each tap pushes an entry, even for the row already shown, so Back steps
                    // through earlier screens one at a time.
                    ft.addToBackStack(newTag);
                    ft.commit();
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }
}
