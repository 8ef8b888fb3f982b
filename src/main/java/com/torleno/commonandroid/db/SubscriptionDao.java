package com.torleno.commonandroid.db;

/**
 * The stored subscription details of a "subscription" customer.
 */
public interface SubscriptionDao {

	SubscriptionDetails fetchSubscription();

	/**
	 * Replaces every stored detail; a null user name or password removes that key.
	 */
	void persistSubscription(SubscriptionDetails subscriptionDetails);
}
