package com.torleno.commonandroid.db;

/**
 * State the application keeps about the user, such as whether the licence agreement was asked.
 */
public interface ApplicationStateDao {

	/**
	 * Whether the user was already asked to accept the licence agreement.
	 */
	boolean fetchAskedAboutEula();

	void persistAskedAboutEula(boolean asked);
}
