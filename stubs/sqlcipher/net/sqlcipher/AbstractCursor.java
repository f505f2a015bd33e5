/*
 * Stand-in for SQLCipher for Android (native code built for devices only): its AbstractCursor is
 * Android's own.
 */
package net.sqlcipher;

public abstract class AbstractCursor extends android.database.AbstractCursor {
}
