/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. SQLCipher's native library
 * cannot load on the JVM under Robolectric, so this hands every call on to
 * android.database.sqlite.SQLiteDatabase. The key is accepted and not applied: the file is a
 * plain SQLite database. Errors of the underlying database arrive as this package's
 * SQLiteException.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase db;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** SQLCipher loads its native libraries here; the stand-in has none to load. */
	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase openOrCreateDatabase(String path, String key,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
		try {
			return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory));
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e);
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		try {
			return new StandInCursor(db.rawQuery(sql, selectionArgs));
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e);
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			return db.update(table, values, whereClause, whereArgs);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e);
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		try {
			return db.delete(table, whereClause, whereArgs);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e);
		}
	}

	public SQLiteStatement compileStatement(String sql) {
		try {
			return new SQLiteStatement(db.compileStatement(sql));
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e);
		}
	}

	public void close() {
		db.close();
	}

	private static class StandInCursor extends CursorWrapper implements Cursor {
		StandInCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}
