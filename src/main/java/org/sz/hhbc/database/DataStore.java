/*
 * Keeps download records in a SQLite table, one row per key/value entry of a tile, through static
 * synchronized methods that each open a database from a new DbOpenHelper, run one query or
 * statement and close it in a finally block. Most methods and MessageHandler read the static
 * context set by the constructor, so a DataStore must be built before they are called. syncRecords
 * reads the table back, keeps one record per tile and passes each to SyncService, either by
 * starting the service or by downloading directly. Errors are printed and turned into false, an
 * empty map or no effect, never thrown.
 */
package org.sz.hhbc.database;

import static org.sz.hhbc.constants.StringConstants.COLUMN_ID;
import static org.sz.hhbc.constants.StringConstants.COLUMN_KEY;
import static org.sz.hhbc.constants.StringConstants.COLUMN_NAME;
import static org.sz.hhbc.constants.StringConstants.COLUMN_TILE;
import static org.sz.hhbc.constants.StringConstants.COLUMN_URL;
import static org.sz.hhbc.constants.StringConstants.COLUMN_VALUE;
import static org.sz.hhbc.constants.StringConstants.DELETE_FROM;
import static org.sz.hhbc.constants.StringConstants.EXTRA_TILE;
import static org.sz.hhbc.constants.StringConstants.EXTRA_TYPE;
import static org.sz.hhbc.constants.StringConstants.EXTRA_URL;
import static org.sz.hhbc.constants.StringConstants.INSERT_INTO;
import static org.sz.hhbc.constants.StringConstants.INSERT_VALUES;
import static org.sz.hhbc.constants.StringConstants.SELECT_ENTRIES;
import static org.sz.hhbc.constants.StringConstants.SELECT_FROM;
import static org.sz.hhbc.constants.StringConstants.TABLE_NAME;
import static org.sz.hhbc.constants.StringConstants.UPDATE_ENTRY;
import static org.sz.hhbc.constants.StringConstants.WHERE;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data persistence class. Keeps the records of files to be downloaded.
 */
public class DataStore {

	/**
	 * Created when the class loads with the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that first touches DataStore; MessageHandler handles what it receives.
	 */
	public static Handler handler = new MessageHandler();
	/**
	 * Each constructor call overwrites it, so the last one wins.
	 */
	static Context context;

	public DataStore(Context context) {
		DataStore.context = context;
	}

	/**
	 * Type 1 starts SyncService once per distinct tile; type 2 caches each tile and downloads
	 * directly while fewer than three downloads are queued. Returns false if the records could not
	 * be read.
	 */
	public static synchronized boolean syncRecords(int type) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			// A fresh helper per call; the database is closed in the finally block below.
			db = new DbOpenHelper(context).getReadableDatabase();
			cursor = db.rawQuery(SELECT_FROM + " " + TABLE_NAME, null);
			// one entry per tile, the columns of a tile share its index
			List<String> tiles = new ArrayList<String>();
			List<String> urls = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			List<Integer> ids = new ArrayList<Integer>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String tile = cursor
							.getString(cursor.getColumnIndex(COLUMN_TILE));
					// Only the first row seen for a tile supplies its name, url and id, and later
					// rows of that tile are skipped; rows (A, id 4), (A, id 4), (B, id 7) give
					// tiles [A, B] and ids [4, 7].
					if (!tiles.contains(tile)) {
						tiles.add(tile);
						String name = cursor
								.getString(cursor.getColumnIndex(COLUMN_NAME));
						names.add(name);
						String url = cursor.getString(cursor
								.getColumnIndex(COLUMN_URL));
						urls.add(url);
						int id = cursor.getInt(cursor
								.getColumnIndex(COLUMN_ID));
						ids.add(id);
					}
				}
				if (type == 1) {
					if (tiles != null) {
						for (int i = 0; i < tiles.size(); i++) {
							Intent intent = new Intent(context,
									SyncService.class);
							intent.putExtra(COLUMN_NAME, names.get(i));
							intent.putExtra(COLUMN_ID, ids.get(i));
							intent.putExtra(EXTRA_TYPE, type);
							intent.putExtra(EXTRA_TILE, tiles.get(i));
							intent.putExtra(EXTRA_URL, urls.get(i));
							context.startService(intent);
						}
					}
				}
				if (type == 2) {
					if (tiles != null) {
						for (int i = 0; i < tiles.size(); i++) {
							// An existing cache entry is left as it is; a new one holds tile, url,
							// id as text and name, in that order.
							if (BitmapDownloader.cache.get(tiles.get(i)) == null) {
								BitmapDownloader.cache.put(tiles.get(i),
										new String[] { tiles.get(i),
												urls.get(i),
												String.valueOf(ids.get(i)),
												names.get(i) });
							}
							// The queue size is checked again before each tile, so tiles reached
							// once three downloads are queued are only cached.
							if (BitmapDownloader.queue.size() < 3) {
								SyncService.download(tiles.get(i), context,
										type, urls.get(i), ids.get(i),
										names.get(i));
							}
						}
					}
				}
			}
			// Also returned when the cursor is null or the type is neither 1 nor 2, with nothing
			// done.
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// Close errors are ignored so they cannot replace the result already chosen.
			try {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			} catch (Exception p) {
			}
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
	}

	/**
	 * Writes one row per map entry, each repeating tile, url, type and name, inside one
	 * transaction so a failed insert leaves none of them. An empty map writes nothing. Returns false
	 * if nothing was saved because the write failed.
	 */
	public static synchronized boolean saveAll(String tile, String url,
			Map<Integer, Integer> map, int type, String name) {
		SQLiteDatabase db = null;
		try {
			db = new DbOpenHelper(context).getWritableDatabase();

			db.beginTransaction();
			try {
				for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
					db.execSQL(INSERT_INTO + " " + TABLE_NAME + "("
							+ COLUMN_TILE + "," + COLUMN_URL + ","
							+ COLUMN_KEY + "," + COLUMN_VALUE + ","
							+ COLUMN_ID + "," + COLUMN_NAME
							+ INSERT_VALUES, new Object[] { tile, url,
							entry.getKey(), entry.getValue(), type, name });
				}
				db.setTransactionSuccessful();
			} finally {
				// Runs even when an insert throws; without setTransactionSuccessful the
				// transaction rolls back, and the outer catch then returns false.
				db.endTransaction();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
	}

	/**
	 * Binds type, tile and position to UPDATE_ENTRY in that order, using the given context instead
	 * of the static one; a failure is only printed, so the caller cannot tell it apart from
	 * success.
	 */
	public static synchronized void saveEntry(String tile, int position,
			int type, Context c) {
		SQLiteDatabase db = null;
		try {
			db = new DbOpenHelper(c).getWritableDatabase();
			db.execSQL(UPDATE_ENTRY, new Object[] { type, tile, position });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
	}

	/**
	 * Returns whether the database holds a record for the given tile.
	 */
	public static synchronized boolean containsKey(String tile) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = new DbOpenHelper(context).getReadableDatabase();
			// Every row is read and compared in Java; a null tile never matches, because
			// equals(null) is false.
			cursor = db.rawQuery(SELECT_FROM + " " + TABLE_NAME, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String tileName = cursor.getString(cursor
							.getColumnIndex(COLUMN_TILE));
					if (tileName != null && tileName.equals(tile)) {
						return true;
					}
				}
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			} catch (Exception p) {
			}
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
	}

	/**
	 * Maps the first column of each row that SELECT_ENTRIES returns for the tile to its second
	 * column; when a key repeats, the last row wins. After an error the map holds only the rows
	 * read so far, possibly none.
	 */
	public static synchronized Map<Integer, Integer> queryMap(String tile) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = new DbOpenHelper(context).getReadableDatabase();

			cursor = db.rawQuery(SELECT_ENTRIES, new String[] { tile });

			while (cursor.moveToNext()) {
				map.put(cursor.getInt(0), cursor.getInt(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			} catch (Exception p) {
			}
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
		return map;
	}

	/**
	 * True when the table has at least one row; it uses the given context, so it works before any
	 * DataStore has been built.
	 */
	public static synchronized boolean hasRecords(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = new DbOpenHelper(context).getReadableDatabase();
			cursor = db.rawQuery(SELECT_FROM + " " + TABLE_NAME, null);
			if (cursor.moveToNext()) {
				db.close();
				return true;
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			} catch (Exception p) {
			}
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
	}

	/**
	 * Removes every row of the tile at once. Returns false if the delete failed.
	 */
	public static synchronized boolean deleteEntry(String tile) {
		SQLiteDatabase db = null;
		try {
			db = new DbOpenHelper(context).getWritableDatabase();
			// The tile is bound as a parameter, and one statement removes all of its rows.
			db.execSQL(DELETE_FROM + " " + TABLE_NAME + " "
					+ WHERE + " " + COLUMN_TILE + "=?",

			new Object[] { tile });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception p) {
			}
		}
	}

}
