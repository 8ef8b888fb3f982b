/*
 * Keeps a password customer's access data in two stores: the current password in the encrypted
 * preferences of PreferencesDaoImpl, and password rows in a SQLCipher database that the caller
 * passes in and opens and closes itself. Passwords expire when their expired column is set to 1,
 * either one at a time or all at once, and a per-day preference lets the expiration text show once
 * a day.
 */
package com.torleno.commonandroid.db;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current password is kept encrypted in the preferences; the passwords themselves and their
 * expiration are rows of the content database's customer_password table.
 */
public class CustomerAccessDaoImpl extends PreferencesDaoImpl {

	static final String KEY_CURRENT_PASSWORD = "current_password";
	static final String KEY_EXPIRATION_TEXT_DAY = "expiration_text_day";

	public String fetchCurrentPassword() {
		return fetchEncrypted(KEY_CURRENT_PASSWORD);
	}

	public void persistCurrentPassword(String password) {
		// A null password removes the key, and commit writes it before returning.
		putEncrypted(getPreferences().edit(), KEY_CURRENT_PASSWORD, password).commit();
	}

	/** Null for a password the database does not hold. */
	public CustomerPassword fetchPasswordDetail(SQLiteDatabase db, String password) {
		Cursor cursor = db.rawQuery("SELECT password, expired FROM customer_password WHERE password = ?",
				new String[]{password});
		try {
			// Only the first matching row is read, and any non-zero expired value counts as
			// expired.
			return cursor.moveToNext() ? new CustomerPassword(cursor.getString(0), cursor.getInt(1) != 0) : null;
		} finally {
			cursor.close();
		}
	}

	public void persistPasswordExpiration(SQLiteDatabase db, String password) {
		db.update("customer_password", expired(), "password = ?", new String[]{password});
	}

	/** The sunset: every password expires. */
	public void sunsetPasswordExpiration(SQLiteDatabase db) {
		db.update("customer_password", expired(), null, null);
	}

	private ContentValues expired() {
		ContentValues values = new ContentValues();
		values.put("expired", 1);
		return values;
	}

	public boolean wasExpirationTextShownToday(Context context) {
		// A day never marked reads as null, which never equals today's text, so the result is
		// false.
		return today().equals(getPreferences(context).getString(KEY_EXPIRATION_TEXT_DAY, null));
	}

	public void markExpirationTextShownToday(Context context) {
		getPreferences(context).edit().putString(KEY_EXPIRATION_TEXT_DAY, today()).commit();
	}

	private static String today() {
		// Eight digits in year, month, day order, in the device's default time zone, so the flag
		// resets at local midnight.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}
}
