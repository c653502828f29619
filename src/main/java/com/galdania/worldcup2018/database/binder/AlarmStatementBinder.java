package com.galdania.worldcup2018.database.binder;

import android.database.sqlite.SQLiteStatement;

import com.galdania.worldcup2018.database.StatementBinder;
import com.galdania.worldcup2018.model.UserSettings;

public class AlarmStatementBinder implements StatementBinder {

    /**
     * Writes flags as "1"/"0" text, which AlarmRowMapper.textToBoolean reads back. A null Boolean
     * throws on unboxing.
     */
    private String booleanToText(Boolean b) {
		if (b) {
			return "1";
		} else {
			return "0";
		}
	}

	@Override
	public void bind(SQLiteStatement statement, Object data) {
		// Any other type throws ClassCastException.
		UserSettings userSettings = (UserSettings) data;

		// Indexes are 1-based and must follow the statement's placeholder order. bindString
		// rejects null values.
		statement.bindString(1, userSettings.getLabel());
		statement.bindString(2, booleanToText(userSettings.isNotifications()));
		statement.bindString(3, booleanToText(userSettings.isVibrate()));
		statement.bindString(4, booleanToText(userSettings.isSound()));
		statement.bindString(5, booleanToText(userSettings.isAutoUpdate()));
		statement.bindString(6, userSettings.getApiKey());
		statement.bindString(7, userSettings.getUrl());
        
        
	}
}
