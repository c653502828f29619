/*
 * Keeps app settings and the chosen team list in the single shared preferences file named by
 * prefName. Each typed put method opens its own editor and commits one value. The get methods
 * return a fixed default (empty string, 0, 0L or false) for a missing key, so callers cannot tell
 * an unset value from a stored default. Named accessors such as those for auto-refresh, the
 * opening time and the user fields wrap these with their keys. getInstance keeps one shared
 * instance holding the first context it receives, while the public constructors can still make
 * separate instances.
 */
package com.galdania.worldcup2018.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdania.worldcup2018.config.TournamentTimes;
import com.galdania.worldcup2018.model.Player;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {

    public static AppPreferences instance;
    private Context context;
    private final String prefName = "EURO_CLASS_PREFERENCES";
    private final String versionNameKey = "VERSION_NAME";
    private final String languageKey = "LANGUAGE";
    private final String fontSizeKey = "FONT_SIZE";
    private final String fontKey = "FONT";
    private final String registrationIdKey = "REGISTRATION_ID";
    private final String versionDataKey = "VERSION_DATA";
    private final String cacheUserInfoKey = "CACHE_USER_INFO";
    private final String checkLocationServiceKey = "CHECK_LOCATION_SERVICE";
    private final String listOldIdsKey = "LIST_OLD_IDS";
    private final String isFirstTimeKey = "IS_FIRST_TIME";
    private final String isAutoRefreshKey = "IS_AUTO_REFRESH";
    private final String timeAutoRefreshKey = "TIME_AUTO_REFRESH";
    private final String timeOpeningCeremonyKey = "TIME_OPENING_CEREMONY";
    /**
     * Parallel to teamIds and teamCodes: entry i of each array describes the same team, all three
     * hold 32 entries, and loadTeams reads them together by index.
     */
    private final String[] teamNames = {"Argentina", "Australia", "Belgium", "Brazil", "Colombia",
            "Costa Rica", "Croatia", "Denmark", "Egypt", "England", "France", "Germany", "Iceland",
            "Iran", "Japan", "Mexico", "Morocco", "Nigeria", "Panama", "Peru", "Poland", "Portugal",
            "Russia", "Saudi Arabia", "Senegal", "Serbia", "South Korea", "Spain", "Sweden",
            "Switzerland", "Tunisia", "Uruguay"};
    private final String[] teamIds = new String[]{"969", "960", "975", "956", "961", "965", "328",
            "322", "4839", "330", "329", "323", "1391", "971", "963", "957", "4840", "972", "4843",
            "4841", "317", "324", "319", "4838", "4845", "4842", "977", "325", "332", "966", "4844",
            "964"};
    private final String[] teamCodes = new String[]{"ARG", "AUS", "BEL", "BRA", "COL", "CRC", "CRO",
            "DEN", "EGY", "ENG", "FRA", "GER", "ISL", "IRN", "JPN", "MEX", "MAR", "NGA", "PAN",
            "PER", "POL", "POR", "RUS", "KSA", "SEN", "SRB", "KOR", "ESP", "SWE", "SUI", "TUN", "URU"};

    public AppPreferences(Context context) {
        this.context = context;
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences();
            instance.context = context;
        }
        return instance;
    }

    public AppPreferences() {

    }

    /**
     * Returns the stored list when there is one; no stored list, or an empty one, yields the 32
     * built-in teams. Player fields carry team data here: name holds the id, country the team name
     * and position the code, so index 0 becomes name 969, country Argentina, position ARG.
     */
    public ArrayList<Player> loadTeams() {
        ArrayList<Player> list = new ArrayList<>();

        String teams = getStringOrEmpty("listTeam");
        // Gson is only called on non-blank text, so a missing key skips straight to the built-in
        // list.
        if (teams != null && !teams.trim().equals("")) {
            list = new Gson().fromJson(teams, new TypeToken<List<Player>>() {
            }.getType());
        }

        if (list.size() == 0) {
            for (int i = 0; i < teamIds.length; i++) {
                Player player = new Player();
                player.setName(teamIds[i]);
                player.setCountry(teamNames[i]);
                player.setPosition(teamCodes[i]);
                list.add(player);
            }
        }
        return list;
    }

    /**
     * Written as JSON under listTeam, the key hasTeams and loadTeams read; saving also sets the
     * first-time flag to true.
     */
    public void saveTeams(ArrayList<Player> listTeams) {
        String data = new Gson().toJson(listTeams);
        putString("listTeam", data);
        setFirstTime(true);
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
        putBoolean(isAutoRefreshKey, isAutoRefresh);
    }

    public void setAutoRefreshTime(int time) {
        putInt(timeAutoRefreshKey, time);
    }

    public void setOpeningCeremonyTime(long time) {
        putLong(timeOpeningCeremonyKey, time);
    }

    public void setUserId(String userId) {
        putString("USER_ID", userId);
    }

    public void putInt(String key, int value) {
        // commit writes before returning, on the calling thread, so a run of puts writes the file
        // once per value.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultReturn) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getString(key, defaultReturn);
    }

    public void setUsername(String userName) {
        putString("USERNAME", userName);
    }

    public void setFirstTime(boolean isFirstTime) {
        putBoolean(isFirstTimeKey, isFirstTime);
    }

    public boolean hasTeams() {
        String teams = getStringOrEmpty("listTeam");
        return teams != null && !teams.trim().equals("");
    }

    public long getOpeningCeremonyTime() {
        // Zero stands for unset, so a stored 0 also falls back to the kickoff time from
        // TournamentTimes.
        long   time = getLong(timeOpeningCeremonyKey);
        if(time==0)time= TournamentTimes.kickoffEpochSeconds;
        return time;
    }

    public long getLong(String key) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getLong(key, 0L);
    }

    public int getInt(String key) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    public boolean isAutoRefresh() {
        return getBoolean(isAutoRefreshKey);
    }

    public int getAutoRefreshTime() {
        // Gives 0 when no time has been stored.
        return getInt(timeAutoRefreshKey);
    }

    public String getStringOrEmpty(String key){
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public String getUserId() {
        String userId = getString("USER_ID", "");
        return userId == null ? "" : userId;
    }

    public boolean getBoolean(String key) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    public String getUsername() {
        return getString("USERNAME", "");
    }
}
