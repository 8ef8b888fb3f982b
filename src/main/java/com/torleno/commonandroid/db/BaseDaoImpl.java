package com.torleno.commonandroid.db;

import android.content.ContentValues;
import android.content.Context;

import com.torleno.commonandroid.util.Cryptor;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.commonandroid.util.StreamToFileWriter;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import java.io.File;
import java.io.IOException;

/**
 * Base of the data access objects over the app's encrypted content database. On first use the
 * database file is unpacked from the zipped asset into the app's database folder; it is opened
 * with a key made of the device id and the package name.
 */
public abstract class BaseDaoImpl {

	protected Context context;
	protected SQLiteDatabase sqlDb;
	protected Cryptor cryptor;

	protected abstract DaoException newDaoException(String message, Throwable cause);

	protected abstract String getDbAssetName();

	protected abstract String getDbFileName();

	protected abstract String getDbFilePath();

	protected abstract String getAboutTablename();

	public abstract String getCryptorPackage();

	public void setContext(Context context) {
		this.context = context;
	}

	/** The database file in the app's own database folder. */
	public String getDbPathname() {
		return context.getDatabasePath(getDbFileName()).getPath();
	}

	/**
	 * The lock is on the class, so every DAO instance waits on the same lock; a second open while
	 * connected does nothing.
	 */
	protected void open() {
		synchronized (BaseDaoImpl.class) {
			if (sqlDb != null) {
				return;
			}
			File dbFile = new File(getDbPathname());
			try {
				// Only a missing file is unpacked; a file already present is opened as it is.
				if (!dbFile.exists()) {
					unpackDb(dbFile);
				}
				// SQLCipher's native libraries must be loaded before any database is opened.
				SQLiteDatabase.loadLibs(context);
				// The key is the device id followed by the package name.
				sqlDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(),
						DeviceUtil.getDeviceId(context) + context.getPackageName(), null);
			} catch (IOException e) {
				throw newDaoException("unpack database failed: " + dbFile, e);
			} catch (SQLiteException e) {
				throw newDaoException("open database failed: " + dbFile, e);
			}
		}
	}

	private void unpackDb(File dbFile) throws IOException {
		// The database folder may not exist yet on a fresh install.
		dbFile.getParentFile().mkdirs();
		// The zip must hold an entry with the database file's name, otherwise writeZipEntry throws
		// an IOException.
		new StreamToFileWriter().writeZipEntry(context.getAssets().open(getDbAssetName()), getDbFileName(), dbFile);
	}

	protected void close() {
		synchronized (BaseDaoImpl.class) {
			if (sqlDb != null) {
				sqlDb.close();
				sqlDb = null;
			}
		}
	}

	/** Closes a connection that is still held, such as one a fetch left open. */
	protected void closeDB() {
		close();
	}

	/**
	 * Built once, keyed by the cryptor package followed by the device id; later calls keep the
	 * first cryptor.
	 */
	protected void initCryptor() {
		if (cryptor == null) {
			cryptor = new Cryptor(getCryptorPackage() + DeviceUtil.getDeviceId(context));
		}
	}

	/** The first value of the query's first column, or null when it gives no row. */
	private String fetchString(String sql, String... args) {
		// Every fetch opens and closes the database, so no connection is held between calls.
		open();
		try {
			Cursor cursor = sqlDb.rawQuery(sql, args);
			try {
				return cursor.moveToNext() ? cursor.getString(0) : null;
			} finally {
				// The cursor is closed before the finally below closes the database.
				cursor.close();
			}
		} catch (SQLiteException e) {
			throw newDaoException("fetch " + sql, e);
		} finally {
			close();
		}
	}

	/**
	 * Null when app_state has no row for the key.
	 */
	protected String fetchKeyValue(String key) {
		return fetchString("SELECT value FROM app_state WHERE key = ?", key);
	}

	/**
	 * Inserts the key's row when no value is stored for it yet, otherwise updates it.
	 */
	protected void persistKeyValue(String key, String value, String valueNowStored) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		open();
		try {
			// The caller passes the value it last fetched: null means no row exists, so the key
			// column is set only for the insert. An update of a key without a row changes nothing.
			if (valueNowStored == null) {
				values.put("key", key);
				sqlDb.insert("app_state", null, values);
			} else {
				sqlDb.update("app_state", values, "key = ?", new String[]{key});
			}
		} catch (SQLiteException e) {
			throw newDaoException("persist " + key, e);
		} finally {
			close();
		}
	}

	/**
	 * Only the first returned row is read.
	 */
	public String fetchVersion() {
		return fetchString("SELECT version FROM " + getAboutTablename());
	}

	public String fetchExpiration() {
		return fetchString("SELECT expiration FROM " + getAboutTablename());
	}

	public void persistExpiration(String expiration) {
		ContentValues values = new ContentValues();
		values.put("expiration", expiration);
		open();
		try {
			// No where clause, so every row of the about table gets the expiration.
			sqlDb.update(getAboutTablename(), values, null, null);
		} catch (SQLiteException e) {
			throw newDaoException("persist expiration", e);
		} finally {
			close();
		}
	}
}
