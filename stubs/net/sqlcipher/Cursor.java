/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor. SQLCipher's native library cannot load on the
 * JVM under Robolectric, so the stand-in database hands every call on to android.database.sqlite
 * and its cursors are plain android.database.Cursor objects.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
