/*
 * Shows upcoming matches: ApiService.getDashboard is called with "next", and
 * ResponseParser.parseMatches turns the JSON reply into the matches list that MatchAdapter was
 * built with. onCreateView sets up the views and the refresh listener, then posts the first load.
 * The initial load and every swipe reach loadNextMatches through a Handler post. The adapter
 * reports row taps, which open MatchDetailActivity, and completion events, which only re-render
 * the list.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.MatchDetailActivity;
import com.galdania.worldcup2018.adapter.MatchAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.BannerAds;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.listener.OnCompleteListener;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with MatchAdapter twice, once as the row-click listener and once as the refresh
 * listener through OnCompleteListener.
 */
public class NextMatchesFragment extends Fragment implements MatchAdapter.OnItemClickListener, OnCompleteListener {

    private Context context;
    TextViewRobotoRegular noDataText;

    private MatchAdapter matchAdapter;
    /**
     * Created at declaration, so it exists before initViews passes it to the adapter. Loads clear
     * and refill this same instance.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Must run before any load, because it assigns refreshLayout and noDataText, which
     * loadNextMatches and updateEmptyView use. The list is empty at this point, so the no-data
     * text starts out visible.
     */
    private void initViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcvNextMatches);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlNextMatches);
        noDataText = (TextViewRobotoRegular) view.findViewById(R.id.txtNoData);
        matchAdapter = new MatchAdapter(context, matches);
        matchAdapter.setOnItemClickListener(this);
        matchAdapter.setRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(matchAdapter);
        updateEmptyView();
        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), adLayout);


    }

    private void postLoadMatches() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadNextMatches();
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe also defers the load through a post, so loadNextMatches runs on a later
                // main-loop pass than the refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextMatches();
                    }
                });
            }
        });
    }

    /**
     * Without network it shows a toast and stops the spinner. With network it requests the "next"
     * dashboard with false as the flag and, on success, replaces the list with the parsed matches.
     */
    private void loadNextMatches() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            ApiService.getDashboard(context, "next", false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // On error, both the list and the empty-text state stay as they were.
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // clear followed by addAll replaces the previous load's matches.
                    // updateEmptyView then shows the no-data text if the parse produced zero
                    // matches.
                    matches.clear();
                    matches.addAll(ResponseParser.parseMatches(jsonObject, context));
                    matchAdapter.notifyDataSetChanged();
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
        if (matches.size() == 0)
            noDataText.setVisibility(View.VISIBLE);
        else
            noDataText.setVisibility(View.INVISIBLE);
    }

    /**
     * MatchAdapter calls this through setRefreshListener. It only redraws the current list and
     * makes no request.
     */
    @Override
    public void onComplete() {
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        // The id is nested: a Bundle holding "match_id" goes under the "data" extra. position must
        // be a valid index into matches.
        bundle.putString("match_id", matches.get(position).getMatchId());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_next_matches, container, false);
        initViews(view);
        setupRefresh();
        postLoadMatches();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs when the view hierarchy is torn down. It hides the no-data text and stops any
        // spinner that is still running.
        super.onDestroyView();
        noDataText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

}
