/*
 * Holds the subscription values that SubscriptionDaoImpl stores and reads back.
 */
package com.torleno.commonandroid.db;

import java.util.Date;

/**
 * A subscription's user name, password and end date.
 */
public class SubscriptionDetails {

	private final String username;
	private final String password;
	/**
	 * This field is not final, so setEndDate can change it later; a null end date is stored as -1
	 * and read back as null.
	 */
	private Date endDate;

	public SubscriptionDetails(String username, String password, Date endDate) {
		this.username = username;
		this.password = password;
		this.endDate = endDate;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public Date getEndDateAsDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
