package com.torleno.commonandroid.db;

import android.content.Context;

/**
 * The access password of a "password" customer and its expiration.
 */
public interface CustomerAccessDao {

	String fetchCurrentPassword();

	void persistCurrentPassword(String password);

	CustomerPassword fetchPasswordDetail(String password);

	void persistPasswordExpiration(String password);

	/**
	 * Lets the expiration text be shown at most once a calendar day.
	 */
	boolean wasExpirationTextShownToday(Context context);

	void markExpirationTextShownToday(Context context);
}
