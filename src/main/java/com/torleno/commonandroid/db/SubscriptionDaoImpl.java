package com.torleno.commonandroid.db;

import java.util.Date;

/**
 * Keeps the subscription details in the preferences, the user name and password encrypted.
 */
public class SubscriptionDaoImpl extends PreferencesDaoImpl implements SubscriptionDao {

	static final String KEY_USERNAME = "subscription_username";
	static final String KEY_PASSWORD = "subscription_password";
	static final String KEY_END_DATE = "subscription_end_date";

	/**
	 * Never null: with nothing stored, the details hold no user name, password or end date.
	 */
	@Override
	public SubscriptionDetails fetchSubscription() {
		// -1 marks no end date; any negative stored time reads as none.
		long endDate = getPreferences().getLong(KEY_END_DATE, -1);
		return new SubscriptionDetails(fetchEncrypted(KEY_USERNAME), fetchEncrypted(KEY_PASSWORD),
				endDate < 0 ? null : new Date(endDate));
	}

	@Override
	public void persistSubscription(SubscriptionDetails details) {
		Date endDate = details.getEndDateAsDate();
		// All three values go in one commit, so they are written together.
		putEncrypted(putEncrypted(getPreferences().edit(), KEY_USERNAME, details.getUsername()),
				KEY_PASSWORD, details.getPassword())
				.putLong(KEY_END_DATE, endDate == null ? -1 : endDate.getTime())
				.commit();
	}
}
