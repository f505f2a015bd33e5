/*
 * Model for one document row, identified by documentId. It adds no fields of its own and is read
 * through QPObject's constructors and finders.
 */
package com.dralatix.conference.exhibitorcollateral.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * A row of Documents in ConferenceDB.
 */
public class QPExhibitorDocument extends QPObject {

    /**
     * The constructors must be public because findObject looks them up reflectively.
     */
    public QPExhibitorDocument(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPExhibitorDocument(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPExhibitorDocument(QPDBContext dbContext, Cursor cursor, int offset) {
        super(dbContext, cursor, offset);
    }

    public QPExhibitorDocument(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPExhibitorDocument(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    @Override
    public String getDbName() {
        return "ConferenceDB";
    }

    @Override
    public String getTableName() {
        return "Documents";
    }

    @Override
    public String getKeyName() {
        // The String constructor uses this as its lookup column, so new QPExhibitorDocument(ctx,
        // id) loads the row with that documentId.
        return "documentId";
    }
}
