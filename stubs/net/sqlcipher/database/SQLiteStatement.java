/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement: hands each call on to
 * android.database.sqlite.SQLiteStatement.
 */
package net.sqlcipher.database;

public class SQLiteStatement {

	private final android.database.sqlite.SQLiteStatement statement;

	SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
		this.statement = statement;
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	/**
	 * Failures arrive unwrapped as android.database.sqlite exceptions, not SQLCipher's own
	 * exception types.
	 */
	public String simpleQueryForString() {
		return statement.simpleQueryForString();
	}

	public long simpleQueryForLong() {
		return statement.simpleQueryForLong();
	}

	public void execute() {
		statement.execute();
	}

	public void close() {
		statement.close();
	}
}
