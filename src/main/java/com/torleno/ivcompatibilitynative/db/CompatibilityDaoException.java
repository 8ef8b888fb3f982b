/*
 * Wraps data-access failures of the compatibility store, with a message and cause, as a
 * DaoException.
 */
package com.torleno.ivcompatibilitynative.db;

import com.torleno.commonandroid.db.DaoException;

public class CompatibilityDaoException extends DaoException {

	public CompatibilityDaoException(String msg, Throwable tx) {
		super(msg, tx);
	}

}
