/*
 * Turns the row a Cursor currently points at into one object of type E.
 */
package com.galdania.worldcup2018.database;

import android.database.Cursor;

public interface RowMapper <E>{
	 E mapRow(Cursor cursor, int counter);
}
