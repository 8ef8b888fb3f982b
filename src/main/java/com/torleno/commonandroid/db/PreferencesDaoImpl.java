package com.torleno.commonandroid.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.torleno.commonandroid.util.Cryptor;

/**
 * Base of the data access objects that keep their values in the app's SharedPreferences of a
 * given name, encrypted with the cryptor where they are secret.
 */
public abstract class PreferencesDaoImpl {

	protected Context context;
	protected String preferencesName;
	/**
	 * Must be set before any encrypted value is read or written.
	 */
	protected Cryptor cryptor;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setPreferencesName(String preferencesName) {
		this.preferencesName = preferencesName;
	}

	public void setCryptor(Cryptor cryptor) {
		this.cryptor = cryptor;
	}

	protected SharedPreferences getPreferences() {
		return getPreferences(context);
	}

	/** This DAO's preferences, reached through the given context. */
	protected SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}

	/** Null when the key is not stored. */
	protected String fetchEncrypted(String key) {
		String stored = getPreferences().getString(key, null);
		// A stored value that does not decrypt makes the cryptor throw IllegalStateException.
		return stored == null ? null : cryptor.decrypt(stored);
	}

	/** A null value removes the key. */
	protected SharedPreferences.Editor putEncrypted(SharedPreferences.Editor editor, String key, String value) {
		// The editor comes back uncommitted so several values can go in one commit.
		return value == null ? editor.remove(key) : editor.putString(key, cryptor.encrypt(value));
	}
}
