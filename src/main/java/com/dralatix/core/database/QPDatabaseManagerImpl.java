/*
 * Process-wide cache of open databases. getInstance keeps one manager per application context, and
 * getQPDatabase opens each named database once, creating its file from an SQL asset on first use.
 * getQPDatabaseWithAttachedDB also attaches UserInfoDB so that cross-database joins work. All
 * entry points are synchronized on the manager.
 */
package com.dralatix.core.database;

import android.content.Context;

import com.dralatix.core.data.QPDBContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one open QPDatabase per name; a missing file is created from assets/<name>.sql.
 */
public class QPDatabaseManagerImpl {

    /**
     * Replaced only when a different application context is passed in.
     */
    private static QPDatabaseManagerImpl instance;

    private final Context context;
    /**
     * Keyed by database name. Entries are never removed, so each database stays open for the life
     * of the process.
     */
    private final Map<String, QPDatabase> databases = new HashMap<String, QPDatabase>();
    /**
     * Set after the first attach; the flag is shared by all databases this manager hands out.
     */
    private boolean attached;

    private QPDatabaseManagerImpl(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static synchronized QPDatabaseManagerImpl getInstance(Context context) {
        // Holding the application context rather than an activity keeps the manager from pinning a
        // screen.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new QPDatabaseManagerImpl(application);
        }
        return instance;
    }

    public synchronized QPDatabase getQPDatabase(QPDBContext dbContext, String name) {
        QPDatabase database = databases.get(name);
        if (database == null) {
            File file = context.getDatabasePath(name);
            // A missing file gets its schema from assets first; for example, name "ConferenceDB"
            // reads ConferenceDB.sql.
            if (!file.exists()) {
                createFromSchema(file, name);
            }
            database = new QPDatabase(context, dbContext, name, file.getPath());
            // The database is initialised once, before it is cached.
            database.initDb();
            databases.put(name, database);
        }
        return database;
    }

    /** The named database, with UserInfoDB attached once so that a query can join both. */
    public synchronized QPDatabase getQPDatabaseWithAttachedDB(QPDBContext dbContext, String name) {
        QPDatabase database = getQPDatabase(dbContext, name);
        if (!attached) {
            // Opening UserInfoDB through the cache creates its file from the schema if needed,
            // before the attach.
            String userInfoPath = getQPDatabase(dbContext, "UserInfoDB").getDbPath();
            // After this, SQL on the returned database can name tables as UserInfoDB.table.
            database.getDb().execSQL("ATTACH DATABASE ? AS UserInfoDB", new Object[]{userInfoPath});
            attached = true;
        }
        return database;
    }

    private void createFromSchema(File file, String name) {
        // The databases directory may not exist on a fresh install.
        file.getParentFile().mkdirs();
        // Uses Android's own SQLite, so the new file is created without a key.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        try (InputStream schema = context.getAssets().open(name + ".sql")) {
            // Statements are split at every ';', and blank pieces, such as the text after the last
            // ';', are skipped.
            for (String statement : new String(schema.readAllBytes(), "UTF-8").split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked error naming the database.
            throw new IllegalStateException("No schema for " + name, e);
        } finally {
            db.close();
        }
    }
}
