/*
 * Reads an open SQLCipher database's schema into nested tables that map each table name to a map
 * of column name to declared type.
 */
package com.dralatix.core.database;

import android.database.Cursor;

import java.util.Hashtable;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseParser {

    public static Hashtable<String, Hashtable<String, String>> parseTables(SQLiteDatabase db) {
        Hashtable<String, Hashtable<String, String>> tables = new Hashtable<String, Hashtable<String, String>>();
        // Lists every table, including SQLite's own tables such as sqlite_sequence when present.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            // Opens one more query per table while this cursor is still open.
            tables.put(cursor.getString(0), parseTable(db, cursor.getString(0)));
        }
        cursor.close();
        return tables;
    }

    public static Hashtable<String, String> parseTable(SQLiteDatabase db, String tableName) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        Cursor cursor = db.rawQuery("SELECT name, type FROM pragma_table_info(?)", new String[]{tableName});
        while (cursor.moveToNext()) {
            // A Hashtable keeps no column order; only the names, the types and the count survive.
            table.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return table;
    }
}
