/*
 * Shows the standings table of one group with pull-to-refresh. The group comes from the "group"
 * argument; without arguments a toast is shown and nothing is loaded. The list starts with four
 * placeholder rows from addDefaultRows, and each fetch replaces its contents with the parsed
 * standings and updates the adapter.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.StandingAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.model.PlayerDetail;
import com.galdania.worldcup2018.model.Squad;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class StandingFragment extends Fragment {

    /**
     * Set only when arguments exist; fetchStandings reads its id, so loads run only after it is
     * set.
     */
    private Squad group;

    private Context context;

    private View rootView;
    private RecyclerView standingRecycler;
    private StandingAdapter standingAdapter;
    /**
     * Shared with standingAdapter, which draws from this same instance.
     */
    private ArrayList<PlayerDetail> standings = new ArrayList<>();
    private TextViewRobotoRegular emptyText;

    SwipeRefreshLayout refreshLayout;

    public StandingFragment(){ }

    /**
     * A context set here is overwritten in onCreateView by getContext().
     */
    public StandingFragment(Context context) {
        this.context = context;
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

    }

    private void initViews(View rootView) {
        emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataStanding);
        standingRecycler = (RecyclerView) rootView.findViewById(R.id.rcvStanding);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlStanding);
        standingAdapter = new StandingAdapter(context, standings);
        standingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        standingRecycler.setAdapter(standingAdapter);
        // The list is empty at this point, so this adds the placeholder rows before any data
        // arrives.
        updateEmptyView();
    }

    private void reloadData() {
        fetchStandings();
    }

    /**
     * Four rows with the localized team label and zero values, which differ only in the fifth
     * argument, 1 to 4.
     */
    private void addDefaultRows() {
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "1", "0", "0", "0", "0", "0", "0"));
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "2", "0", "0", "0", "0", "0", "0"));
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "3", "0", "0", "0", "0", "0", "0"));
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "4", "0", "0", "0", "0", "0", "0"));
    }

    private void fetchStandings() {

        // Offline, a toast is shown, the spinner is stopped and the current rows stay.
        if (NetworkUtils.isNetworkAvailable(context)) {

            refreshLayout.setRefreshing(true);

            ApiService.getGroupStanding(group.getId(), context, false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // A failure keeps whatever rows are shown, placeholders included.
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) {
                    // Left before the reply came: the placeholder rows need getResources().
                    if (!isAdded()) return;

                    standings.clear();
                    // The list is replaced in place because the adapter holds this same instance.
                    // The parser gets the raw response plus group.getId().
                    standings.addAll(ResponseParser.parseStandings(response, group.getId()));

                    standingAdapter.notifyDataSetChanged();
                    updateEmptyView();
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }

    }

    private void updateEmptyView() {
        // An empty list gets placeholder rows rather than the empty text; emptyText is only ever
        // hidden here.
        if (standings.size() == 0) { // add default rows
            addDefaultRows();
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();

        rootView = inflater.inflate(R.layout.frm_standing, container, false);
        initViews(rootView);

        // initViews has already run, so the adapter and placeholder rows exist even when arguments
        // are missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            group = (Squad) bundle.getSerializable("group");

            // The swipe listener is attached only when there is a group to load.
            setupRefresh();
            reloadData();
        } else {
            Toast.makeText(context, "No data", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }
}
