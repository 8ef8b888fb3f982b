package com.torleno.commonandroid.db;

/**
 * The kind of customer, such as "password" or "subscription".
 */
public interface CustomerTypeDao {

	/**
	 * A fresh install reads as free in the preferences implementation.
	 */
	String fetchCustomerType();

	void persistCustomerType(String customerType);
}
