/*
 * Shows a ranked list of top scorers in a swipe-to-refresh list. Building the view starts a first
 * load, and each swipe starts another. loadScorers checks for a network and fetches through
 * ApiService. It ranks the parsed entries with assignRanks, puts them into the list the adapter
 * shares, and caches them as JSON in shared preferences. When the server returns no entries the
 * cached list is shown instead, and updateEmptyView shows the no-data text whenever the list ends
 * empty.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdania.ads.AdManager;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.adapter.TopScorerAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.BannerAds;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.model.Player;
import com.galdania.worldcup2018.model.TeamRanking;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  A screen that shows top score list
 */

public class TopScorersFragment extends Fragment {

    private RecyclerView recyclerView;
    private TopScorerAdapter adapter;
    /**
     * Handed to the adapter in initViews, so loads change this same list in place with clear and
     * addAll and then notify the adapter; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<TeamRanking> topScorers = new ArrayList<>();
    private Context context;
    private TextViewRobotoRegular noDataText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout adLayout;

    public TopScorersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The refresh action is hidden on this screen because refreshing is done by swiping the
        // list.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();

        View view = inflater.inflate(R.layout.frm_top_scorers, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[3]);
        // Views and the adapter must exist before the refresh listener and the first load below
        // touch them.
        initViews(view);
        AdManager.showInterstitial(getActivity());

        setupRefreshListener();
        refreshOnStart();

        LinearLayout adsView = view.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), adsView);
        return view;
    }

    /**
     * Ties share a rank and the next distinct value takes its position plus one: subtitles 5, 5, 3
     * give ranks 1, 1, 3. Each entry is compared only with the one before it, so equal values that
     * are not adjacent get different ranks. Every subtitle must parse as an integer, and the list
     * must not be empty because entry 0 is read first; loadScorers calls this only after a
     * non-empty parse. The list is changed in place and also returned.
     */
    private ArrayList<TeamRanking> assignRanks(ArrayList<TeamRanking> tl) {
        tl.get(0).setRank(1);
        for (int i = 1; i < tl.size(); i++) {
            if (Integer.parseInt(tl.get(i).getSubtitle()) == Integer.parseInt(tl.get(i - 1).getSubtitle())) {
                tl.get(i).setRank(tl.get(i - 1).getRank());
            } else {
                tl.get(i).setRank(i + 1);
            }
        }
        return tl;
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        loadScorers();
                                                    }
                                                }
        );
    }

    private void initViews(View rootView) {
        adLayout = rootView.findViewById(R.id.adlayout);
        recyclerView = rootView.findViewById(R.id.rcvTopScorer);
        noDataText = rootView.findViewById(R.id.txtNoDataTopScorer);
        swipeRefreshLayout = rootView.findViewById(R.id.srlTopScorer);
        adapter = new TopScorerAdapter(context, topScorers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    private void refreshOnStart() {
        // Posting defers the first load until the layout has run, so the spinner that loadScorers
        // turns on can be shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadScorers();
            }
        });
    }


    /**
     * Without a network only a toast is shown and the current list stays as it is. Otherwise the
     * spinner runs until a callback turns it off; the error path keeps whatever list was shown
     * before and only updates the no-data text.
     */
    private void loadScorers() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                swipeRefreshLayout.setRefreshing(true);
                ApiService.getTopScores(context, false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        updateEmptyView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // The response is parsed once for this size check and a second time for
                        // the list that is ranked and stored.
                        if (ResponseParser.parseScorers(jsonObject, context).size() > 0) {
                            topScorers.clear();
                            topScorers.addAll(assignRanks(ResponseParser.parseScorers(jsonObject, context)));
                            adapter.notifyDataSetChanged();
                            // Cached as JSON under "TopScoreList" in the "Pref" file, through
                            // context, which stays set after the screen is left. The else branch
                            // below reads it back.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(topScorers);
                            editor.putString("TopScoreList", json);
                            editor.commit();
                        } else {
                            // Fall back to the last cached list
                            try {
                                // An empty string means nothing has been cached yet; the list
                                // shown is then left unchanged and the no-data text follows it.
                                String dataStoreString = context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString("TopScoreList", "");
                                if (dataStoreString.equals("")) {
                                    updateEmptyView();
                                    swipeRefreshLayout.setRefreshing(false);
                                    return;
                                }
                                JSONArray jsonArray = new JSONArray(dataStoreString);
                                // The cached list replaces the one shown, as a server list does.
                                topScorers.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    TeamRanking teamRanking = new TeamRanking();
                                    // These keys must match the field names Gson wrote in the
                                    // success branch. A missing key throws, the catch below ends
                                    // the loop, and the entries read so far stay in the list; of
                                    // the captain only club and position are restored.
                                    teamRanking.setRank(jsonObject1.getInt("rank"));
                                    teamRanking.setTitle(jsonObject1.getString("title"));
                                    teamRanking.setSubtitle(jsonObject1.getString("subtitle"));
                                    JSONObject teamObject = jsonObject1.getJSONObject("captain");
                                    Player player = new Player();
                                    player.setClub(teamObject.getString("club"));
                                    player.setPosition(teamObject.getString("position"));
                                    teamRanking.setCaptain(player);
                                    topScorers.add(teamRanking);
                                    adapter.notifyDataSetChanged();
                                    if (swipeRefreshLayout.isRefreshing())
                                        swipeRefreshLayout.setRefreshing(false);
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Reached after either branch, including a failed cache read, to stop the
                        // spinner and match the no-data text to the final list.
                        updateEmptyView();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            // Only exceptions raised while starting a load land here; the callbacks run later and
            // are outside this try.
            e.printStackTrace();
        }
    }

    private void updateEmptyView() {
        // INVISIBLE rather than GONE keeps the text's space in the layout.
        if (topScorers.size() == 0)
            noDataText.setVisibility(View.VISIBLE);
        else
            noDataText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the no-data text and the spinner on the views this fragment last built.
        noDataText.setVisibility(View.INVISIBLE);
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }
}
