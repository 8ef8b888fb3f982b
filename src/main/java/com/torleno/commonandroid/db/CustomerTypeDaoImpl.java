package com.torleno.commonandroid.db;

/**
 * Keeps the customer type in the preferences. A fresh install is a "free" customer, neither a
 * "password" nor a "subscription" one.
 */
public class CustomerTypeDaoImpl extends PreferencesDaoImpl implements CustomerTypeDao {

	static final String KEY_CUSTOMER_TYPE = "customer_type";
	static final String DEFAULT_CUSTOMER_TYPE = "free";

	@Override
	public String fetchCustomerType() {
		// With no stored type the customer is free; storing null also falls back to free, as
		// SharedPreferences removes a null string.
		return getPreferences().getString(KEY_CUSTOMER_TYPE, DEFAULT_CUSTOMER_TYPE);
	}

	@Override
	public void persistCustomerType(String customerType) {
		getPreferences().edit().putString(KEY_CUSTOMER_TYPE, customerType).commit();
	}
}
