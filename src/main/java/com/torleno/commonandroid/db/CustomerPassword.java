/*
 * Holds one customer_password row as fetchPasswordDetail reads it: the password and whether its
 * expired column is non-zero.
 */
package com.torleno.commonandroid.db;

/**
 * A password row of the content database.
 */
public class CustomerPassword {

	private final String password;
	private final boolean expired;

	public CustomerPassword(String password, boolean expired) {
		this.password = password;
		this.expired = expired;
	}

	public String getPassword() {
		return password;
	}

	public boolean isExpired() {
		return expired;
	}
}
