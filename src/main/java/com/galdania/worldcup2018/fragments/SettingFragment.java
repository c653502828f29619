/*
 * Edits notification and auto-refresh settings: which teams to follow, whether push is on, and how
 * many minutes pass between auto refreshes. Teams come from AppPreferences and are wrapped as
 * unselected LineupEntry rows; stored auto-refresh values then fill the controls, and the server's
 * device settings set the push box and mark the followed teams. The "all teams" box and the
 * per-team callbacks from SettingAdapter keep the row flags and the adapter's selected count in
 * step, using ignoreCheckChange to tell a single uncheck from a bulk one. Save in the options menu
 * sends the push settings to the server and writes auto-refresh to preferences.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.MainActivity;
import com.galdania.worldcup2018.adapter.SettingAdapter;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.model.LineupEntry;
import com.galdania.worldcup2018.model.OnValueChangedListener;
import com.galdania.worldcup2018.model.Player;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, OnValueChangedListener {

    private LinearLayout teamLayout, favoriteLayout, autoRefreshLayout;
    private RecyclerView teamRecycler;
    private AppPreferences settings;
    private CheckBox allPushCheck, autoRefreshCheck;
    private TextViewRobotoRegular autoRefreshText;
    private AppCompatCheckBox allTeamCheck;
    private AppCompatSeekBar autoRefreshSeek;

    /**
     * Rows of the team list, shared with teamAdapter; each entry's flag holds whether that team is
     * selected.
     */
    private ArrayList<LineupEntry> teams;
    private SettingAdapter teamAdapter;

    private Context context;

    /**
     * Set just before onValueChanged unchecks the "all teams" box, so the box's listener skips
     * deselectAllTeams and the other teams keep their selection; the listener resets it.
     */
    private boolean ignoreCheckChange = false;

    /**
     * Needs findViews and settings first: it uses teamRecycler, and loadTeams reads preferences
     * and fills the controls.
     */
    private void initTeamList() {
        teams = new ArrayList<>();
        teamAdapter = new SettingAdapter(context, teams);
        teamAdapter.setListener(this);
        teamRecycler.setAdapter(teamAdapter);
        teamRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadTeams();
    }

    private void findViews(View view) {
        teamLayout = view.findViewById(R.id.llTeam);
        favoriteLayout = view.findViewById(R.id.llOnOffFavoriteTeam);
        autoRefreshCheck = view.findViewById(R.id.cbAutoRefresh);
        autoRefreshText = view.findViewById(R.id.tvAutoRefresh);
        autoRefreshSeek = view.findViewById(R.id.sbAutoRefresh);
        autoRefreshLayout = view.findViewById(R.id.llAutoRefresh);
        teamRecycler = view.findViewById(R.id.rcvTeamOption);
        allTeamCheck = view.findViewById(R.id.cbAllTeam);
        allPushCheck = view.findViewById(R.id.cbAllPush);
    }

    /**
     * Writes both auto-refresh values to preferences only; the server is not involved.
     */
    private void saveSettings(boolean enabled, int period) {
        settings.setAutoRefresh(enabled);
        settings.setAutoRefreshTime(period);
    }


    private void setListeners() {
        // Checking selects every team. Unchecking clears every team unless ignoreCheckChange is
        // set, in which case only the flag is reset.
        allTeamCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectAllTeams();
                } else {
                    if (ignoreCheckChange) {
                        // The box is already unchecked at this point, so this call changes nothing
                        // and fires no listener.
                        allTeamCheck.setChecked(false);
                        ignoreCheckChange = false;
                    } else {
                        deselectAllTeams();
                    }
                }
            }
        });

        allPushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning push off hides the team section as well; turning it on shows only the
                // favorite row, and the team list waits for a tap on that row.
                if (allPushCheck.isChecked()) {
                    favoriteLayout.setVisibility(View.VISIBLE);
                } else {
                    favoriteLayout.setVisibility(View.INVISIBLE);
                    teamLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is also false when an ancestor is hidden, not only when teamLayout
                // itself is.
                if (!teamLayout.isShown()) {
                    teamLayout.setVisibility(View.VISIBLE);

                    // Opening the list unchecks the "all teams" box at the first unselected team;
                    // if the box was checked, its listener then clears every team. When every team
                    // is selected the loop ends and the box is left as it is.
                    for (int i = 0; i < teams.size(); i++) {
                        if (teams.get(i).isSelected()) {
                            continue;
                        } else {
                            allTeamCheck.setChecked(false);
                            return;
                        }
                    }

                } else {
                    teamLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // A click listener rather than a checked-change listener, so the setChecked call in
        // loadSettings does not run it; loadSettings sets the same visibility and text itself.
        autoRefreshCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoRefreshCheck.isChecked()) {
                    autoRefreshText.setVisibility(View.VISIBLE);
                    autoRefreshLayout.setVisibility(View.VISIBLE);
                    // Seek progress starts at 0, so minutes are progress plus one: progress 0
                    // shows "1" with the singular string, progress 4 shows "5" with the plural.
                    int mins = autoRefreshSeek.getProgress() + 1;
                    if (mins > 1) {
                        autoRefreshText.setText(Integer.toString(mins) + " " + getResources().getString(R.string.minutes));
                    } else {
                        autoRefreshText.setText(Integer.toString(mins) + " " + getResources().getString(R.string.minute));
                    }
                } else {
                    autoRefreshText.setVisibility(View.GONE);
                    autoRefreshLayout.setVisibility(View.GONE);
                }
            }
        });

        autoRefreshSeek.setOnSeekBarChangeListener(this);
    }

    private void saveNotification() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Sends the push box state and the list built by selectedTeamIds, which holds team
            // names.
            ApiService.updateDeviceSetting(context, allPushCheck.isChecked(),
                    selectedTeamIds(), true, new ApiCallback<Object>() {
                        @Override
                        public void onError(VolleyError error) {
                            error.printStackTrace();
                            // context, not getResources(): the reply can come after the screen
                            // is left.
                            Toast.makeText(context, context.getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(Object response) throws JSONException {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // A reply that parses but is not marked as success shows the same
                            // error toast as a network failure.
                            if (ResponseParser.isSuccess(jsonObject)) {
                                Toast.makeText(context, context.getResources().getString(R.string.notify_setting_succes), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    private void selectAllTeams() {
        for (int i = 0; i < teams.size(); i++) {
            teams.get(i).setSelected(true);
        }
        // The adapter's count is set directly to match the flags just written.
        teamAdapter.setSelectedCount(teams.size());
        teamAdapter.notifyDataSetChanged();
    }

    private void deselectAllTeams() {
        for (int i = 0; i < teams.size(); i++) {
            teams.get(i).setSelected(false);
        }
        teamAdapter.setSelectedCount(0);
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the names of the selected teams in list order; these names are what the server
     * receives and what loadSettings matches its reply against.
     */
    private List<String> selectedTeamIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < teams.size(); i++) {
            if (teams.get(i).isSelected()) {
                ids.add(teams.get(i).getTeam().getName());
            }
        }

        return ids;
    }

    private void loadTeams() {
        ArrayList<Player> temp = new ArrayList<>();
        // Teams come only from local preferences. If none are saved, only the stored settings
        // load, so the auto-refresh and push controls still show them.
        temp.addAll(settings.loadTeams());

        // With no saved teams, the teams list keeps its earlier contents and the adapter is not
        // notified.
        if (temp.size() > 0) {
            teams.clear();
            for (int i = 0; i < temp.size(); i++) {
                LineupEntry entry = new LineupEntry();
                entry.setTeam(temp.get(i));
                entry.setSelected(false); // set uncheck for all teams
                teams.add(entry);
            }
        } else {
            loadSettings();
            return; // no data, we should return out from here
        }

        teamAdapter.notifyDataSetChanged();
        loadSettings();
    }

    /**
     * Fills the auto-refresh controls from preferences at once, then asks the server for the push
     * settings if the device is online.
     */
    private void loadSettings() {
        // auto-refresh
        if (settings.isAutoRefresh()) {
            autoRefreshCheck.setChecked(true);
            autoRefreshText.setVisibility(View.VISIBLE);
            autoRefreshLayout.setVisibility(View.VISIBLE);
            int mins = settings.getAutoRefreshTime();
            if (mins > 1) {
                autoRefreshText.setText(Integer.toString(mins) + " " + getResources().getString(R.string.minutes));
            } else {
                autoRefreshText.setText(Integer.toString(mins) + " " + getResources().getString(R.string.minute));
            }

            // Inverse of the minutes rule: a stored 5 sets progress 4. This runs before
            // setListeners attaches the seek listener, which is why the text is set above.
            autoRefreshSeek.setProgress(settings.getAutoRefreshTime() - 1);
        } else {
            autoRefreshCheck.setChecked(false);
            autoRefreshText.setVisibility(View.GONE);
            autoRefreshLayout.setVisibility(View.GONE);
        }

        // push notification
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApiService.getDeviceSetting(context, true, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    allPushCheck.setChecked(ResponseParser.parseNotifyEnabled(jsonObject));
                    // Each server id is compared with team names; an id with no matching team is
                    // skipped, and each match adds one to the adapter's count.
                    String[] selected = ResponseParser.parseSelectedTeamIds(jsonObject);
                    if (selected.length > 0) {
                        for (int i = 0; i < selected.length; i++) {
                            for (int k = 0; k < teams.size(); k++) {
                                if (teams.get(k).getTeam().getName().equals(selected[i])) {
                                    teams.get(k).setSelected(true);
                                    // The adapter's count has to follow the flags, as in selectAllTeams.
                                    teamAdapter.setSelectedCount(teamAdapter.getSelectedCount() + 1);
                                    break;
                                }
                            }
                        }
                    }
                    teamAdapter.notifyDataSetChanged();
                    // Compares lengths, not matches: 32 ids returned for 32 teams checks the box
                    // even if some ids matched no team. With no teams and an empty reply both are
                    // 0.
                    if (selected.length == teams.size()) {
                        allTeamCheck.setChecked(true);
                    }
                }
            });
        } else {
            // Offline, only the controls filled from preferences are set.
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        View view = inflater.inflate(R.layout.frm_settings, container, false);

        // set title for toolbar
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[5]);

        // Created before initTeamList because loadTeams and loadSettings read from it.
        settings = new AppPreferences(context);

        findViews(view);
        initTeamList();
        // Listeners are attached after loading, so the setProgress call made while loading does
        // not reach onProgressChanged.
        setListeners();


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host or other fragments so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_setting, menu); // add our options
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, marking the event handled even when it is not action_save.
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveNotification();
            if (autoRefreshCheck.isChecked()) {
                // When enabled, progress plus one is saved as minutes; when disabled, 0 minutes is
                // saved.
                saveSettings(true, autoRefreshSeek.getProgress()+1);
            } else {
                saveSettings(false, 0);
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Same minutes rule as the auto-refresh box: seek value i is shown as i + 1.
        int mins = i + 1;
        if (mins > 1) {
            autoRefreshText.setText(Integer.toString(mins) + " " + getResources().getString(R.string.minutes));
        } else {
            autoRefreshText.setText(Integer.toString(mins) + " " + getResources().getString(R.string.minute));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Called by SettingAdapter when a team row changes; value is a team name, compared with each
     * row's team name.
     */
    @Override
    public void onValueChanged(String value, boolean selected) {
        if (selected) {
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).getTeam().getName().equals(value)) {
                    teams.get(i).setSelected(true);
                    break;
                }
            }
            // Uses the adapter's own selected count, not the flags here; when it reaches the team
            // count the box is checked and its listener selects every team.
            if (teamAdapter.getSelectedCount() == teams.size()) {
                allTeamCheck.setChecked(true);
            }
        } else {
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).getTeam().getName().equals(value)) {
                    teams.get(i).setSelected(false);
                    break;
                }
            }
            // Unchecking with the flag set keeps the other teams selected; only the team named
            // here is cleared.
            if (allTeamCheck.isChecked()) {
                ignoreCheckChange = true;
                allTeamCheck.setChecked(false);
            }
        }
    }
}
