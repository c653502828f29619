/*
 * Writes an alarm's UserSettings into the seven parameters of a prepared SQLite statement, storing
 * each reminder flag as the text 1 or 0.
 */
package com.galdania.worldcup2018.database.binder;

import android.database.sqlite.SQLiteStatement;

import com.galdania.worldcup2018.database.StatementBinder;
import com.galdania.worldcup2018.model.UserSettings;

public class AlarmStatementBinder implements StatementBinder {

    private String booleanToText(Boolean b) {
		// Unboxing a null Boolean here throws NullPointerException.
		if (b) {
			return "1";
		} else {
			return "0";
		}
	}

	@Override
	public void bind(SQLiteStatement statement, Object data) {
		// Passing any object other than a UserSettings throws ClassCastException.
		UserSettings userSettings = (UserSettings) data;

		// The order is fixed as id, four flags, time, then title at index 7, so the statement's
		// placeholders must list the columns in that order.
		statement.bindString(1, userSettings.getMatchId());
		statement.bindString(2, booleanToText(userSettings.isOnTime()));
		statement.bindString(3, booleanToText(userSettings.isBefore30Min()));
		statement.bindString(4, booleanToText(userSettings.isBefore60Min()));
		statement.bindString(5, booleanToText(userSettings.isBefore120Min()));
		statement.bindString(6, userSettings.getTime());
		statement.bindString(7, userSettings.getTitle());
        
        
	}
}
