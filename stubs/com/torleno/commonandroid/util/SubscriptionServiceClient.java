/*
 * Stand-in for the client of the vendor's subscription service, a licence server that cannot be
 * had here. It always refuses: no subscription is returned and the response code is never 0
 * (success), so the app keeps the end date it already has.
 */
package com.torleno.commonandroid.util;

import android.content.Context;

import java.util.Date;

public class SubscriptionServiceClient {

	/** The code of a refused request. */
	public static final int RESPONSE_REFUSED = 403;

	private int responseCode = -1;

	public SubscriptionServiceClient(Context context) {
	}

	/** Always refused: returns null and sets the refused response code. */
	public SubscriptionInfo fetchActiveSubscription(String username, String password, String appName) {
		responseCode = RESPONSE_REFUSED;
		return null;
	}

	/** 0 when the last request succeeded. */
	public int getResponseCode() {
		return responseCode;
	}

	public interface SubscriptionInfo {
		Date getExpiration();
	}
}
