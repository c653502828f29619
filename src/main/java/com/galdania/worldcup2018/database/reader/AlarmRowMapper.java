/*
 * Reads one alarm row back into a UserSettings, fetching each column by name through CursorHelper
 * so that a missing column or a null value becomes an empty string. Flag columns stored as the
 * text 1 or 0 are turned back into booleans. mapRow is the raw-typed entry point, and it only
 * delegates to mapAlarm.
 */
package com.galdania.worldcup2018.database.reader;

import android.database.Cursor;

import com.galdania.worldcup2018.config.DatabaseConfig;
import com.galdania.worldcup2018.database.CursorHelper;
import com.galdania.worldcup2018.database.RowMapper;
import com.galdania.worldcup2018.model.UserSettings;

public class AlarmRowMapper implements RowMapper {
	
	private boolean textToBoolean(String text) {
		// CursorHelper never returns null, so this call cannot throw, and only exactly "1" gives
		// true; empty text, "0" or "true" all give false.
		if (text.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object mapRow(Cursor c, int rowNum) {
		return mapAlarm(c, rowNum);
	}

	/**
	 * The column-to-field pairing here must mirror what AlarmStatementBinder writes. Match id comes
	 * from match_id, title from match_title, time from time, and the flags from on_time through
	 * before_120min.
	 */
	public UserSettings mapAlarm(Cursor c, int rowNum) {
        // Columns are looked up by name, so their order in the query does not matter, but a column
        // the query leaves out comes back as empty text or false.
        UserSettings userSettings = new UserSettings();

        userSettings.setMatchId(CursorHelper.getColumnString(c, DatabaseConfig.matchIdColumn));
        userSettings.setTitle(CursorHelper.getColumnString(c, DatabaseConfig.matchTitleColumn));
        userSettings.setTime(CursorHelper.getColumnString(c, DatabaseConfig.timeColumn));
        userSettings.setOnTime(textToBoolean(CursorHelper.getColumnString(c, DatabaseConfig.onTimeColumn)));
        userSettings.setBefore30Min(textToBoolean(CursorHelper.getColumnString(c, DatabaseConfig.before30minColumn)));
        userSettings.setBefore60Min(textToBoolean(CursorHelper.getColumnString(c, DatabaseConfig.before60minColumn)));
        userSettings.setBefore120Min(textToBoolean(CursorHelper.getColumnString(c, DatabaseConfig.before120minColumn)));

        return userSettings;
    }
}
