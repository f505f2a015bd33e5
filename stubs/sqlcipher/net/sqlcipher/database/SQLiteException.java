/*
 * Stand-in for SQLCipher for Android (native code built for devices only): the exception its
 * database throws when a statement fails.
 */
package net.sqlcipher.database;

import android.database.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message) {
        super(message);
    }
}
