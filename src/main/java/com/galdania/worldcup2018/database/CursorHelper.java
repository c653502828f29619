package com.galdania.worldcup2018.database;

import android.database.Cursor;
import android.util.Log;

public class CursorHelper {
	private static String logTag = "CursorParseUtility";

	/**
	 * Helper method to parse the string from the cursor base on column name
	 */
	public static String getColumnString(Cursor cur, String ColumnName) {
		// Never returns null: a null cursor, an empty or unknown column, or an SQL NULL all give
		// "".
		String temp = "";

		if (cur != null && ColumnName != null
				&& !ColumnName.equalsIgnoreCase("")
				&& cur.getColumnIndex(ColumnName) != -1) {
			temp = (cur.getString(cur.getColumnIndex(ColumnName)) != null) ? cur
					.getString(cur.getColumnIndex(ColumnName)) : "";
		} else {
			Log.d(logTag, "No ColumnName found :" + ColumnName);
		}
		return temp;
	}
}
