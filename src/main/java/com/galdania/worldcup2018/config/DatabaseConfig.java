/*
 * Holds the alarm and team table and column names as shared static strings, plus the schema
 * version and file name of the local SQLite database. It offers two ways to find that file. One
 * takes a Context and resolves the databases folder next to the app's files directory. The other
 * builds a fixed /data/data path from the package name that DeviceUtils returns.
 */
package com.galdania.worldcup2018.config;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galdania.worldcup2018.utils.DeviceUtils;

public class DatabaseConfig {
    public static String alarmsTable = "tbAlarms";
    public static String matchIdColumn = "match_id";
    public static String matchTitleColumn = "match_title";
    public static String onTimeColumn = "on_time";
    public static String before30minColumn = "before_30min";
    public static String before60minColumn = "before_60min";
    public static String before120minColumn = "before_120min";
    public static String timeColumn = "time";

    public static String teamsTable = "tbTeams";
    public static String teamIdColumn = "team_id";
    public static String nameColumn = "name";
    public static String fifaCodeColumn = "fifa_code";
    public static String linkImageFlagColumn = "link_image_flag";

    private final int version = 1;
    private final String databaseName = "worldcup2018.sqlite";

    public int getVersion() {
        return version;
    }

    public String getDatabasePath(Context context) {
        // getFilesDir().getParent() is the app's data folder, so the result ends in
        // /databases/worldcup2018.sqlite.
        return context.getFilesDir().getParent() + "/databases/" + databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    @SuppressLint("SdCardPath")
    public String getDatabaseDirectory() {
        return "/data/data/" + DeviceUtils.getPackageName()
                + "/databases/";
    }

    /**
     * The directory already ends in a slash, so the file name is appended directly.
     */
    public String getDatabaseFilePath() {
        return getDatabaseDirectory() + databaseName;
    }
}
