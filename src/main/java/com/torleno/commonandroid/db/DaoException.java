package com.torleno.commonandroid.db;

/**
 * Unchecked error of a data access object.
 */
public class DaoException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare database or unpack failures.
	 */
	public DaoException(String msg, Throwable tx) {
		super(msg, tx);
	}
}
