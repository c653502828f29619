/*
 * Shows recently played matches using the same pattern as the upcoming list, but fetches them
 * through ApiService.getDashboardWithLog. ResponseParser.parseMatches fills matches, which is
 * cleared and refilled in place before the adapter is notified and the empty text is updated. The
 * first load and every swipe post loadRecentMatches(false) to the main looper. Row taps open
 * MatchDetailActivity, subject to a status check.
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
 * Serves as MatchAdapter's row-click listener and as its refresh listener.
 */
public class RecentMatchesFragment extends Fragment implements MatchAdapter.OnItemClickListener, OnCompleteListener {
    private Context context;
    private RecyclerView recyclerView;
    private MatchAdapter matchAdapter;
    /**
     * Created at declaration and shared with the adapter in initViews. Each load clears and
     * refills it rather than replacing it.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private TextViewRobotoRegular noDataText;


    /**
     * Must run before any load, because it assigns the refreshLayout and noDataText that
     * loadRecentMatches and updateEmptyView dereference.
     */
    private void initViews(View view)
    {
        recyclerView = (RecyclerView)view.findViewById(R.id.rcvRecentMatches);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.srlRecentMatches);
        noDataText = (TextViewRobotoRegular)view.findViewById(R.id.txtNoData);
        matchAdapter = new MatchAdapter(context, matches);
        matchAdapter.setRefreshListener(this);
        matchAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(matchAdapter);
        updateEmptyView();
        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), adLayout);
    }

    /**
     * showLog is passed straight to getDashboardWithLog, and both callers in this class pass
     * false. Without network it shows a toast and stops the spinner instead.
     */
    private void loadRecentMatches(boolean showLog)
    {
        if (NetworkUtils.isNetworkAvailable(context))
        {
            refreshLayout.setRefreshing(true);
            ApiService.getDashboardWithLog(context, showLog, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // On error, the previously loaded matches stay on screen.
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Replacing the contents rather than appending keeps repeated refreshes from
                    // duplicating rows. The adapter is notified before updateEmptyView so that
                    // both see the new size.
                    matches.clear();
                    matches.addAll(ResponseParser.parseMatches(jsonObject, context));
                    matchAdapter.notifyDataSetChanged();
                    updateEmptyView();
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        else
        {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Defers the first load through a Handler post, so it runs after onCreateView returns, by
     * which time setupRefresh has installed its listener.
     */
    private void postLoadMatches()
    {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadRecentMatches(false);
            }
        });
    }

    private void setupRefresh()
    {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe also posts the load instead of calling it inline, so it runs after the
                // refresh callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadRecentMatches(false);
                    }
                });
            }
        });
    }

    private void updateEmptyView()
    {
        if (matches.size() == 0)
            noDataText.setVisibility(View.VISIBLE);
        else
            noDataText.setVisibility(View.INVISIBLE);
    }

    /**
     * MatchAdapter calls this through setRefreshListener. It redraws matches without a network
     * request.
     */
    @Override
    public void onComplete() {
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows whose getStatus() equals "0" ignore taps. That value must be non-null, or
        // equals throws.
        if (!matches.get(position).getStatus().equals("0")) {
            Intent intent = new Intent(context, MatchDetailActivity.class);
            Bundle bundle = new Bundle();
            // The match id is sent as "match_id", nested in a Bundle under the "data"
            // extra.
            bundle.putString("match_id", matches.get(position).getMatchId());
            intent.putExtra("data", bundle);
            context.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_recent_matches, container, false);
        initViews(view);
        // The posted load runs only after this method returns, which is after setupRefresh on the
        // next line.
        postLoadMatches();
        setupRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Hides the no-data text and stops a running spinner when the view is torn down.
        super.onDestroyView();
        noDataText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
}
