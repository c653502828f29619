/*
 * Shows the matches of one group in a pull-to-refresh list and opens a match's detail screen when
 * a row is tapped. onCreateView reads the group from the arguments, builds the list around the
 * matches field, then posts the first load; a swipe posts the same load again. Each load asks the
 * API for the group's matches, replaces the list contents in place, and updates the adapter, the
 * spinner and the empty-state text.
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
import com.galdania.worldcup2018.model.Squad;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleGroupFragment extends Fragment implements
        MatchAdapter.OnItemClickListener, OnCompleteListener {

    /**
     * Read from the "group" argument in initViews; its id selects which matches are requested.
     */
    private Squad group;
    private Context context;

    private View rootView;
    private RecyclerView scheduleRecycler;
    private MatchAdapter matchAdapter;
    /**
     * Shared with matchAdapter: loads clear and refill this same instance, so the field must not
     * be reassigned once initViews hands it to the adapter.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();
    private TextViewRobotoRegular emptyText;

    private SwipeRefreshLayout refreshLayout;

    public ScheduleGroupFragment() {
    }

    /**
     * A context set here is overwritten in onCreateView by getContext().
     */
    public ScheduleGroupFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the attached host's context, since a fragment rebuilt by the system runs only the
        // no-argument constructor.
        context = getContext();
        rootView = inflater.inflate(R.layout.frm_schedule_group, container, false);
        initViews(rootView);
        // The views must exist before setupRefresh and the load use refreshLayout.
        setupRefresh();
        refreshLater();


        return rootView;
    }

    private void initViews(View rootView) {
        // get data from extra
        Bundle bundle = getArguments();
        if (bundle != null) {
            // loadMatches calls group.getId(), so the fragment needs a "group" argument before
            // any load runs.
            group = (Squad) bundle.getSerializable("group");
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlScheduleGroup);
        scheduleRecycler = (RecyclerView) rootView.findViewById(R.id.rcvScheduleGroup);
        emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataScheduleGroup);

        // Created just before the adapter so that the adapter and the load callbacks share this
        // one instance.
        matches = new ArrayList<>();
        matchAdapter = new MatchAdapter(context, matches);
        matchAdapter.setRefreshListener(this);
        matchAdapter.setOnItemClickListener(this);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        scheduleRecycler.setAdapter(matchAdapter);
        // The list starts with no rows, so the empty text is shown at once.
        updateEmptyView();

        // ad layout
        LinearLayout adLayout = rootView.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), adLayout);

    }

    /**
     * Handle reload data
     */
    private void refreshLater() {
        // Posting defers the first load to a later pass of the main thread's message queue, after
        // onCreateView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadMatches();
            }
        });
    }

    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        loadMatches();
                    }
                });
            }
        });
    }

    private void loadMatches() {
        // Offline, no request is sent: a toast is shown, a running spinner is stopped and the
        // current rows stay.
        if (NetworkUtils.isNetworkAvailable(context)) {

            refreshLayout.setRefreshing(true);

            ApiService.getMatchListByGroup(group.getId(), context, false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // On failure the previous rows are kept; only the spinner and the empty text
                    // are updated.
                    error.printStackTrace();

                    refreshLayout.setRefreshing(false);
                    updateEmptyView();
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Clearing first means the list holds only the latest reply: a group that
                    // showed 6 matches and now returns 4 ends with 4 rows.
                    matches.clear();
                    matches.addAll(ResponseParser.parseMatches(jsonObject, context));
                    matchAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    updateEmptyView();
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        if (matches.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Called by the adapter through its refresh listener; redraws every row from the current
        // list.
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes matches directly, so it depends on the adapter drawing rows in the same
        // order from the same list.
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        // The value passed as "match_id" comes from getMatchId() of the tapped match. The detail
        // screen gets it inside the "data" bundle.
        bundle.putString("match_id", matches.get(position).getMatchId());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        // Replaces the default activity transition with the slide animations; getActivity() must
        // be non-null here.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner so it does not keep running while the fragment is destroyed.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
}
