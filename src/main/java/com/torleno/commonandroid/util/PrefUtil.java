package com.torleno.commonandroid.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags in the app's default preferences.
 */
public class PrefUtil {

	public static void setValue(Context context, String key, boolean value) {
		// commit writes synchronously, so the flag is stored before the call returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/** False when the flag was never set. */
	public static boolean getBooleanValue(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
}
