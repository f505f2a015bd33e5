/*
 * Generic DAO base that keeps the QPContext for subclasses and offers a listing of every row of
 * its model's table. Subclasses map the init factories onto the model's constructors.
 */
package com.dralatix.core.data;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * Base of the DAOs, which build their model T through the init factories. The locale accessor is
 * for localised fields, which these DAOs do not read.
 */
public abstract class QPBaseDAO<T extends QPObject> {

    /**
     * The database context passed to every model the subclass builds.
     */
    private final QPContext qpContext;

    public QPBaseDAO(QPContext qpContext, QPLocaleAccessor localeAccessor) {
        this.qpContext = qpContext;
    }

    public QPContext getDbContext() {
        return qpContext;
    }

    public abstract T init();

    public abstract T init(Cursor cursor);

    public abstract T init(Cursor cursor, int resultColumnOffset);

    public abstract T init(String objectId);

    public abstract T init(long _id);

    /** All rows of T. */
    public Cursor getListingData() {
        // An empty instance is made only to learn the model class, whose table and database
        // findAll then resolves.
        T object = init();
        // A null where clause selects every row.
        return object.findAll(object.getClass(), null);
    }
}
