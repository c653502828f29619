/*
 * Shows the match schedule under a filter chosen from a popup menu or a team-picker dialog.
 * filterType and teamId are shared state: setFilter and setTeamFilter update them and call
 * loadSchedule. loadSchedule uses getMatchListByClub for the team filter and getMatchList for the
 * others, choosing a ResponseParser method by filterType. Each load clears and refills matches,
 * notifies the adapter and updates the empty text. The options menu is replaced by a filter menu
 * whose item anchors the popup, and row taps open MatchDetailActivity.
 */
package com.galdania.worldcup2018.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.ads.AdManager;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.activity.MatchDetailActivity;
import com.galdania.worldcup2018.adapter.MatchAdapter;
import com.galdania.worldcup2018.adapter.TeamDialogAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.utils.BannerAds;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.listener.OnCompleteListener;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.model.Player;
import com.galdania.worldcup2018.widget.TextViewRobotoMedium;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as MatchAdapter's row-click listener and as its refresh listener.
 */
public class ScheduleFragment extends Fragment implements MatchAdapter.OnItemClickListener, OnCompleteListener {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout adLayout;
    private SwipeRefreshLayout refreshLayout;
    private MatchAdapter matchAdapter;
    private TextViewRobotoRegular noDataText;
    private TextView divider;

    /**
     * Codes stored in filterType. FILTER_TEAMS selects the per-team request, and the other four
     * each choose a parser for the full match list.
     */
    private final int FILTER_ALL = 0, FILTER_FIXTURE = 1, FILTER_TODAY = 2, FILTER_HISTORY = 3, FILTER_TEAMS = 4;
    private ArrayList<MatchDetails> matches = new ArrayList<>();
    /**
     * Assigned when the team picker is built. The picker's list handler dismisses it.
     */
    private Dialog filterDialog;
    android.support.v7.app.ActionBar actionBar;
    /**
     * Read only when filterType is FILTER_TEAMS; setFilter resets it to an empty string.
     */
    protected String teamId = "";

    /**
     * The first load shows every match.
     */
    protected int filterType = FILTER_ALL;


    /**
     * Resets teamId so a non-team filter carries no leftover team, then reloads at once. For
     * example, choosing Today sets filterType to 2 and teamId to an empty string before the load.
     */
    private void setFilter(int filterType) {
        this.filterType = filterType;
        teamId = "";
        loadSchedule();

    }

    /**
     * Must run before any load, because it assigns refreshLayout, noDataText and the adapter that
     * loadSchedule and updateEmptyView use.
     */
    private void initViews(View view) {
        adLayout = (LinearLayout) view.findViewById(R.id.adlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvSchedule);
        noDataText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataSchedule);
        divider = (TextView) view.findViewById(R.id.txtDivider);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlSchedule);


        matchAdapter = new MatchAdapter(context, matches);
        matchAdapter.setRefreshListener(this);
        matchAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(matchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateEmptyView();
        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        BannerAds.loadBanner(getActivity(), adLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to MainActivity, so attaching to any other activity throws. It keeps the
        // host's support action bar in actionBar.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes whatever items the menu already holds and inflates the filter menu in their
        // place.
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_schedule, container, false);
        // Set title
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[2]);
        initViews(view);
        // Unlike the other match lists, the first load is called directly rather than posted, so
        // loadSchedule starts while onCreateView is still running, after setupRefresh.
        AdManager.showInterstitial(getActivity());
        setupRefresh();
        reloadSchedule();
        return view;
    }
    /**
     * Switches to the per-team request using the value the team picker passes in, then reloads.
     */
    private void setTeamFilter(String teamId) {
        this.filterType = FILTER_TEAMS;
        this.teamId = teamId;
        loadSchedule();

    }

    /**
     * Forwards to loadSchedule with the current filterType and teamId.
     */
    private void reloadSchedule() {
        loadSchedule();
    }

    private void showFilterMenu(View view) {
        // Wraps the activity in R.style.PopupMenu so the popup uses that theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu filterMenu = new PopupMenu(wrapper, view);
        filterMenu.inflate(R.menu.menu_filter_items);
        filterMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each filter item calls setFilter, which reloads at once. The teams item only
                // opens the picker, and the reload waits until a team is tapped.
                switch (menuItem.getItemId()) {
                    case R.id.action_all:
                        setFilter(FILTER_ALL);
                        break;
                    case R.id.action_fixture:
                        setFilter(FILTER_FIXTURE);
                        break;
                    case R.id.action_today:
                        setFilter(FILTER_TODAY);
                        break;
                    case R.id.action_history:
                        setFilter(FILTER_HISTORY);
                        break;
                    case R.id.action_teams:
                        showTeamPicker();
                        break;
                }

                // Returns false to PopupMenu, but by this point the chosen filter has already been
                // applied.
                return false;
            }
        });

        filterMenu.show();

    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadSchedule();
                    }
                });
            }
        });
    }

    /**
     * Reads filterType and teamId instead of taking arguments, so a swipe refresh keeps the
     * current filter. Without network it shows a toast and stops the spinner.
     */
    private void loadSchedule() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            if (filterType == FILTER_TEAMS) {
                Log.i("SelectId","Id==>"+teamId);
                ApiService.getMatchListByClub(teamId, context, false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        // In the team branch, a failed request also refreshes the empty text,
                        // based on whatever matches still holds.
                        updateEmptyView();
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        matches.clear();
                        matches.addAll(ResponseParser.parseAllMatches(jsonObject, context));
                        matchAdapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
            else {
                Log.i("SelectId", "Else Id==>");
                ApiService.getMatchList(context, false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        // On error in the non-team branch, the list and the empty text keep their
                        // previous state.
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // The list is cleared before the switch, so the chosen filter's result
                        // replaces the previous one rather than adding to it.
                        matches.clear();
                        switch (filterType) {
                            case FILTER_ALL:
                                matches.addAll(ResponseParser.parseAllMatches(jsonObject, context));
                                break;
                            case FILTER_FIXTURE:
                                matches.addAll(ResponseParser.parseFixtures(jsonObject, context));
                                break;
                            case FILTER_TODAY:
                                matches.addAll(ResponseParser.parseToday(jsonObject, context));
                                break;
                            case FILTER_HISTORY:
                                matches.addAll(ResponseParser.parseHistory(jsonObject, context));
                                break;
                        }
                        matchAdapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the no-data text and stops a running spinner when the fragment is destroyed.
        noDataText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    /**
     * Builds an AlertDialog from a custom layout whose ListView shows the teams returned by
     * AppPreferences.loadTeams.
     */
    private void showTeamPicker() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.custom_dialog_choose_team, null);
        builder.setView(dialoglayout);

        TextViewRobotoMedium title = (TextViewRobotoMedium) dialoglayout.findViewById(R.id.custom_title_match_alarm);
        title.setText(getString(R.string.teams));

        ListView list = (ListView) dialoglayout.findViewById(R.id.rcvTeam);
        // Declared final so the click handler below can read it. position indexes this list, which
        // is the same one the adapter was given.
        final ArrayList<Player> teams = new ArrayList<>();
        teams.addAll(new AppPreferences(context).loadTeams());

        list.setAdapter(new TeamDialogAdapter(teams, getActivity()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped team's getName() becomes teamId for the per-team request, and then
                // the dialog closes.
                setTeamFilter(teams.get(position).getName());
                filterDialog.dismiss();
            }
        });

        // filterDialog is assigned before show, so it is already set when any list item can be
        // tapped.
        filterDialog = builder.create();
        filterDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The popup is anchored to the view with id action_filter, looked up in the activity. The
        // method returns true for every item, including items other than action_filter.
        if (item.getItemId() == R.id.action_filter) {
            View filterActionView = getActivity().findViewById(R.id.action_filter);
            showFilterMenu(filterActionView);
        }
        return true;
    }

    @Override
    public void onComplete() {
        // MatchAdapter calls this through setRefreshListener. It redraws matches without fetching
        // anything.
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
            // Unlike in RecentMatchesFragment, every row opens details. getMatchId() is sent as
            // "match_id" under the "data" bundle.
            Intent intent = new Intent(context, MatchDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("match_id", matches.get(position).getMatchId());
            intent.putExtra("data", bundle);
            context.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }
}
