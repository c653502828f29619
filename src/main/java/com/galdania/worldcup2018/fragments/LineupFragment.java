/*
 * Shows the lineups of the two teams in one match. It fetches the player records with ApiService
 * and splits them by team id into two lists that LineupAdapter displays side by side. The match id
 * and both team ids come from the arguments, and if any of them is missing the view is returned
 * without binding or loading. An empty text is shown while both lists are empty.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.LineupAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.model.TeamRecord;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LineupFragment extends Fragment {

    private Context context;
    /**
     * Both lists are shared with LineupAdapter and refilled in place, so they must not be
     * reassigned after bindViews.
     */
    private ArrayList<TeamRecord> teamALineup;
    private ArrayList<TeamRecord> teamBLineup;
    private LineupAdapter adapter;
    private TextViewRobotoRegular emptyText;
    private String matchId;
    private String teamAId;
    private String teamAName;
    private String teamBName;

    public LineupFragment() {
    }

    public LineupFragment(Context context){
        this.context = context;
    }

    private void bindViews(View rootView) {
        emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotData);
        TextViewRobotoRegular txtTeamALineup = (TextViewRobotoRegular) rootView.findViewById(R.id.txtTeam1Lineup);
        TextViewRobotoRegular txtTeamBLineup = (TextViewRobotoRegular) rootView.findViewById(R.id.txtTeam2Lineup);
        RecyclerView rvLineup = (RecyclerView) rootView.findViewById(R.id.rcvLineup);

        teamALineup = new ArrayList<>();
        teamBLineup = new ArrayList<>();

        // The adapter gets context, which onCreateView assigns before calling bindViews.
        adapter = new LineupAdapter(context, teamALineup, teamBLineup);
        rvLineup.setAdapter(adapter);
        rvLineup.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both lists start empty here, so the empty text shows until a lineup arrives.
        updateEmptyState();
    }

    /**
     * An empty response leaves the current lists and empty state untouched. Any record whose team
     * id is not teamAId goes to team B. For example, with teamAId "10" and records for teams 10,
     * 10 and 12, team A gets 2 players and team B gets 1.
     */
    private void splitLineup(ArrayList<TeamRecord> lineup) {

        if (lineup.size() > 0) {
            teamALineup.clear();
            teamBLineup.clear();

            for (int i = 0; i < lineup.size(); i++) {
                TeamRecord t = lineup.get(i);
                if (t.getTeamId().equals(teamAId)) {
                    teamALineup.add(lineup.get(i));
                } else {
                    teamBLineup.add(lineup.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }

    }

    private void loadLineup() {
        fetchLineup();
    }

    private void updateEmptyState() {
        if (teamALineup.size() == 0 && teamBLineup.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Network errors are only printed, so the lists keep their previous contents. When offline, a
     * toast is shown and no request is made.
     */
    public void fetchLineup() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Log.e("jdoe","lineup");
            ApiService.getLineup(matchId, context, false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError volleyError) {
                    volleyError.printStackTrace();
                }

                @Override
                public void onSuccess(Object object) throws JSONException {
                    JSONObject response = new JSONObject(object.toString());
                    ArrayList<TeamRecord> lineup = ResponseParser.parseLineup(response);
                    splitLineup(lineup);
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        View rootView = inflater.inflate(R.layout.frm_lineup, container, false);

        // Expects a non-null arguments Bundle with the keys below; the team names are stored but
        // not read in this fragment.
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        teamAId = bundle.getString("id_team_a");
        String teamBId = bundle.getString("id_team_b");
        teamAName = bundle.getString("name_team_a");
        teamBName = bundle.getString("name_team_b");

        // teamBId is only required to be present; splitting relies on teamAId alone.
        if (matchId != null && teamAId != null && teamBId != null) {
            bindViews(rootView);
            loadLineup();
        }
        return rootView;
    }

}
