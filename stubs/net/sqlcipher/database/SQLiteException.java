/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: the error the stand-in
 * database raises in place of android.database.sqlite.SQLiteException, since the app catches
 * this type.
 */
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {

	public SQLiteException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
