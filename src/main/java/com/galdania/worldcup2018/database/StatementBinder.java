/*
 * Copies fields of a data object onto the parameters of a compiled SQLiteStatement.
 */
package com.galdania.worldcup2018.database;

import android.database.sqlite.SQLiteStatement;

public interface StatementBinder {
	public void bind(SQLiteStatement statement, Object data);
}
