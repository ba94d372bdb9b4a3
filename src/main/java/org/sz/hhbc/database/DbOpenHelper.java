/*
 * Opens, or creates on first use, the database file hhbc.db at schema version 1 and makes one
 * table whose name and six column names come from StringConstants.
 */
package org.sz.hhbc.database;

import static org.sz.hhbc.constants.StringConstants.COLUMN_ID;
import static org.sz.hhbc.constants.StringConstants.COLUMN_KEY;
import static org.sz.hhbc.constants.StringConstants.COLUMN_NAME;
import static org.sz.hhbc.constants.StringConstants.COLUMN_TILE;
import static org.sz.hhbc.constants.StringConstants.COLUMN_URL;
import static org.sz.hhbc.constants.StringConstants.COLUMN_VALUE;
import static org.sz.hhbc.constants.StringConstants.TABLE_NAME;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens DataStore's database and creates its one table of download records.
 */
final class DbOpenHelper extends SQLiteOpenHelper {

	DbOpenHelper(Context context) {
		// A null factory gives the default cursors; with version 1, onUpgrade runs only if a
		// higher number is passed here.
		super(context, "hhbc.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the file doesn't exist yet; tile, url and name are text columns,
		// and key, value and id are integers.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_TILE + " TEXT, "
				+ COLUMN_URL + " TEXT, " + COLUMN_KEY + " INTEGER, "
				+ COLUMN_VALUE + " INTEGER, " + COLUMN_ID + " INTEGER, "
				+ COLUMN_NAME + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
