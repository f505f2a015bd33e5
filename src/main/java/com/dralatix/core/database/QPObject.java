/*
 * Base active-record class in which each instance holds one row's values as strings in a
 * ContentValues, loaded from a cursor or by key. It writes them back through the QPDatabase that
 * the manager caches for getDbName. The finders and delete build empty instances of a given
 * subclass reflectively just to learn its table and database, which is why subclasses need the
 * public (QPDBContext) and (QPDBContext, String) constructors.
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.utility.TextUtility;

/**
 * A table row, held as ContentValues. Subclasses name the database, table and key, and keep the
 * constructors, which the finders call.
 */
public abstract class QPObject implements QPDataMapper {

    private final QPDBContext dbContext;
    /**
     * Maps column name to value. getData hands out this same map, so subclass setters change what
     * save and update write.
     */
    private final ContentValues data = new ContentValues();

    public QPObject(QPDBContext dbContext) {
        this.dbContext = dbContext;
    }

    public QPObject(QPDBContext dbContext, Cursor cursor) {
        // Reads the current row, so the cursor must already be on it.
        this(dbContext, cursor, 0);
    }

    /** Reads this table's columns by position from the offset: a join repeats names such as _id. */
    public QPObject(QPDBContext dbContext, Cursor cursor, int offset) {
        this(dbContext);
        // The number of columns read is this table's size from getDatabase().getTable. Example:
        // with a 4-column table first and this 3-column table after it, offset 4 reads columns 4,
        // 5 and 6.
        read(cursor, offset, getDatabase().getTable(getTableName()).size());
    }

    public QPObject(QPDBContext dbContext, String objectId) {
        this(dbContext);
        // When no row matches, data stays empty, so getObjectId is null and exists is false.
        load(getKeyName(), objectId);
    }

    public QPObject(QPDBContext dbContext, long _id) {
        this(dbContext);
        load("_id", String.valueOf(_id));
    }

    public abstract String getDbName();

    public abstract String getTableName();

    protected QPDatabase getDatabase() {
        // Resolved on each call; the manager returns the cached instance after the first.
        return QPDatabaseManagerImpl.getInstance(dbContext.getContext()).getQPDatabase(dbContext, getDbName());
    }

    private Cursor select(String column, String value) {
        // The value is passed as a bound argument.
        return getDatabase().runQuery("SELECT * FROM " + getTableName() + " WHERE " + column + " = ?", new String[]{value});
    }

    private void load(String column, String value) {
        Cursor cursor = select(column, value);
        if (cursor.getCount() > 0) {
            read(cursor, 0, cursor.getColumnCount());
        }
        cursor.close();
    }

    private void read(Cursor cursor, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            // Every value is read as a string, so numbers are stored as their text.
            data.put(cursor.getColumnName(i), cursor.getString(i));
        }
    }

    /** Drops the values held. */
    public void invalidate() {
        data.clear();
    }

    @Override
    public void delete() throws QPDataMapperException {
        // Deletes by this row's own key; with no key loaded, the id passed is null.
        delete(getClass(), getKeyName(), getObjectId());
    }

    @Override
    public void delete(Class<? extends QPObject> tableObject, String keyName, String objectId) throws QPDataMapperException {
        deleteWhere(tableObject, keyName, objectId);
    }

    @Override
    public void deleteWhere(Class<? extends QPObject> tableObject, String whereClause, String value) throws QPDataMapperException {
        // An empty instance of the target class supplies its table and database.
        QPObject table = findObject(tableObject, null);
        try {
            table.getDatabase().delete(table.getTableName(), whereClause, value);
        } catch (Exception e) {
            // Any failure, checked or not, is wrapped.
            throw new QPDataMapperException(e);
        }
    }

    @Override
    public boolean exists() {
        // Skips the query when no key is held.
        if (getObjectId() == null) {
            return false;
        }
        Cursor cursor = select(getKeyName(), getObjectId());
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    @Override
    public ContentValues getData() {
        return data;
    }

    @Override
    public String getObjectId() {
        return data.getAsString(getKeyName());
    }

    @Override
    public boolean isActive() {
        // A missing column counts as inactive; only the text "1" is active.
        return "1".equals(data.getAsString("qmActive"));
    }

    @Override
    public void save() throws Exception {
        // A return of -1 from insert is treated as failure.
        if (getDatabase().insert(getTableName(), null, data) == -1) {
            throw new Exception("Failed to save a row of " + getTableName());
        }
    }

    @Override
    public void update() throws Exception {
        // Matches on the key column. If no rows change, such as for a row not yet saved, the call
        // throws.
        if (getDatabase().update(getTableName(), data, getKeyName() + " = ?", new String[]{getObjectId()}) < 1) {
            throw new Exception("Failed to update " + getTableName() + " " + getObjectId());
        }
    }

    /** The row whose key is objectId, or an empty one. */
    @Override
    public QPObject findObject(Class<? extends QPObject> tableObject, String objectId) {
        try {
            // getConstructor finds only public constructors, so a subclass without them fails here
            // with an IllegalArgumentException naming it.
            return objectId == null ? tableObject.getConstructor(QPDBContext.class).newInstance(dbContext)
                    : tableObject.getConstructor(QPDBContext.class, String.class).newInstance(dbContext, objectId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tableObject.getName(), e);
        }
    }

    /** The row whose key is objectId, or null when there is none. */
    @Override
    public QPObject find(Class<? extends QPObject> tableObject, String objectId) {
        QPObject object = findObject(tableObject, objectId);
        // Costs two queries: one to load the row and one more in exists.
        return object.exists() ? object : null;
    }

    @Override
    public Cursor findAll(Class<? extends QPObject> tableObject, String whereClause) {
        QPObject table = findObject(tableObject, null);
        // The where clause text is used as it is; QPBaseDAO passes null to list all rows.
        String where = TextUtility.isEmpty(whereClause) ? "" : " WHERE " + whereClause;
        return table.getDatabase().runQuery("SELECT * FROM " + table.getTableName() + where);
    }
}
