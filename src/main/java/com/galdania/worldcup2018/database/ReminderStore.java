/*
 * Stores match reminders in one SQLite table through SQLiteOpenHelper, with the name and version
 * from DatabaseConfig. onCreate builds the alarms table keyed on match id. saveReminder writes a
 * UserSettings through AlarmStatementBinder with INSERT OR REPLACE, and getReminders reads rows
 * back through AlarmRowMapper. hasReminder and removeReminder work on the same key.
 */
package com.galdania.worldcup2018.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.galdania.worldcup2018.config.DatabaseConfig;
import com.galdania.worldcup2018.database.binder.AlarmStatementBinder;
import com.galdania.worldcup2018.database.reader.AlarmRowMapper;
import com.galdania.worldcup2018.model.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Match reminders in the alarms table, one row per match id, so saving a match again replaces its
 * row. Each call opens the database and closes it before returning.
 */
public class ReminderStore extends SQLiteOpenHelper {
    /**
     * Static because the constructor passes its values to super, which runs before instance fields
     * are set.
     */
    private static final DatabaseConfig config = new DatabaseConfig();

    public ReminderStore(Context context) {
        super(context, config.getDatabaseName(), null, config.getVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The match id is the primary key, which is what lets INSERT OR REPLACE keep one row per
        // match. Every column is TEXT.
        db.execSQL("CREATE TABLE " + DatabaseConfig.alarmsTable + " ("
                + DatabaseConfig.matchIdColumn + " TEXT PRIMARY KEY, "
                + DatabaseConfig.matchTitleColumn + " TEXT, "
                + DatabaseConfig.onTimeColumn + " TEXT, "
                + DatabaseConfig.before30minColumn + " TEXT, "
                + DatabaseConfig.before60minColumn + " TEXT, "
                + DatabaseConfig.before120minColumn + " TEXT, "
                + DatabaseConfig.timeColumn + " TEXT)");
    }

    /**
     * No upgrade steps, so raising the version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The columns follow AlarmStatementBinder's placeholder order.
     */
    public void saveReminder(UserSettings reminder) {
        SQLiteDatabase db = getWritableDatabase();
        // The column order here differs from the CREATE order, with the title last, and the
        // binder's placeholder indexes must follow this list.
        SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO " + DatabaseConfig.alarmsTable + " ("
                + DatabaseConfig.matchIdColumn + ", "
                + DatabaseConfig.onTimeColumn + ", "
                + DatabaseConfig.before30minColumn + ", "
                + DatabaseConfig.before60minColumn + ", "
                + DatabaseConfig.before120minColumn + ", "
                + DatabaseConfig.timeColumn + ", "
                + DatabaseConfig.matchTitleColumn + ") VALUES (?, ?, ?, ?, ?, ?, ?)");
        new AlarmStatementBinder().bind(statement, reminder);
        // For a match id already stored, REPLACE deletes the old row and inserts the new one.
        statement.executeInsert();
        statement.close();
        db.close();
    }

    public List<UserSettings> getReminders(String matchId) {
        List<UserSettings> reminders = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Null columns select every column. Because the id is the primary key, at most one row
        // comes back.
        Cursor cursor = db.query(DatabaseConfig.alarmsTable, null, DatabaseConfig.matchIdColumn + " = ?",
                new String[]{matchId}, null, null, null);
        AlarmRowMapper mapper = new AlarmRowMapper();
        while (cursor.moveToNext()) {
            // The mapper returns Object, which is cast back to UserSettings. The position passed
            // is the cursor's row index.
            reminders.add((UserSettings) mapper.mapRow(cursor, cursor.getPosition()));
        }
        cursor.close();
        db.close();
        return reminders;
    }

    public boolean hasReminder(String matchId) {
        // Runs a full query, opening and closing the database, on every check.
        return !getReminders(matchId).isEmpty();
    }

    public void removeReminder(String matchId) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting an id that is not stored changes nothing.
        db.delete(DatabaseConfig.alarmsTable, DatabaseConfig.matchIdColumn + " = ?", new String[]{matchId});
        db.close();
    }
}
