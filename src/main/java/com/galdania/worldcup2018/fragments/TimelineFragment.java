/*
 * Shows the event timeline of one match. onCreateView reads the match id and both team ids from
 * the arguments and, only when all three are present, builds TimelineAdapter with the team ids and
 * requests the events. The reply replaces the events list in place and toggles the empty text.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.TimelineAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.model.Banner;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineFragment extends Fragment {

    private String matchId;
    private String teamAId;
    private String teamBId;

    private Context context;
    private RecyclerView timelineRecycler;
    private TimelineAdapter timelineAdapter;
    /**
     * Shared with timelineAdapter and refilled in place on each load.
     */
    private ArrayList<Banner> events = new ArrayList<>();

    private TextViewRobotoRegular emptyText;

    public TimelineFragment() {
    }

    public TimelineFragment(Context context) {
        this.context = context;
    }

    private void initViews(View rootView) {
        timelineRecycler = rootView.findViewById(R.id.rcvTimeline);
        emptyText = rootView.findViewById(R.id.txtNotDataTimeline);
    }

    private void setupAdapter() {
        // The team ids go to the adapter, and events is the same list that loads refill.
        timelineAdapter = new TimelineAdapter(context, events, teamAId, teamBId);
        timelineRecycler.setAdapter(timelineAdapter);
        timelineRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first load is sent only after the adapter exists, since the success callback
        // notifies it.
        loadTimeline();
    }

    private void updateEmptyView() {
        if (events.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs setupAdapter to have run, since the reply calls timelineAdapter. There is no network
     * check: a failure only prints the stack trace and keeps the current events.
     */
    public void loadTimeline() {
        Log.e("appdev", "Timeline");

        ApiService.getEvents(matchId, context, false,new ApiCallback<Object>() {
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.toString());
                // Replacing the contents in place keeps the adapter's list reference valid.
                events.clear();
                events.addAll(ResponseParser.parseEvents(jsonObject));
                timelineAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here too, since the system recreates the fragment with the no-argument constructor.
        context = getContext();
        View view = inflater.inflate(R.layout.frm_timeline, container, false);
        initViews(view);
        Bundle bundle = getArguments();
        // Arguments are read without a null check, so the fragment must be created with a bundle.
        matchId = bundle.getString("match_id");

        teamAId = bundle.getString("id_team_a");
        teamBId = bundle.getString("id_team_b");

        // If any id is missing, no adapter, layout manager or load is set up and the list stays
        // empty.
        if (matchId != null && teamAId != null && teamBId != null) {
            setupAdapter();
        }
        return view;
    }
}
