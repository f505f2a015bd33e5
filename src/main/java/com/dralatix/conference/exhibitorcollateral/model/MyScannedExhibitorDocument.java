/*
 * Model for one row of the attendee's scanned-document table; the setters fill the ContentValues
 * that QPObject.save inserts. The five constructors mirror QPObject's and must stay public,
 * because findObject builds instances by reflection from the (QPDBContext) and (QPDBContext,
 * String) signatures.
 */
package com.dralatix.conference.exhibitorcollateral.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/**
 * A row of MyScannedExhibitorDocuments in UserInfoDB: a document that an attendee unlocked.
 */
public class MyScannedExhibitorDocument extends QPObject {

    public MyScannedExhibitorDocument(QPDBContext dbContext) {
        super(dbContext);
    }

    public MyScannedExhibitorDocument(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public MyScannedExhibitorDocument(QPDBContext dbContext, Cursor cursor, int offset) {
        super(dbContext, cursor, offset);
    }

    public MyScannedExhibitorDocument(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public MyScannedExhibitorDocument(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    @Override
    public String getDbName() {
        return "UserInfoDB";
    }

    @Override
    public String getTableName() {
        return "MyScannedExhibitorDocuments";
    }

    @Override
    public String getKeyName() {
        // This is the key column QPObject uses for getObjectId, exists, update and delete.
        return "myScannedDocumentId";
    }

    public void setMyScannedDocumentId(String myScannedDocumentId) {
        // The setter writes into the live map returned by getData, so a later save or update
        // includes the value.
        getData().put("myScannedDocumentId", myScannedDocumentId);
    }

    public void setDocumentId(String documentId) {
        getData().put("documentId", documentId);
    }

    public void setAttendeeId(String attendeeId) {
        getData().put("attendeeId", attendeeId);
    }
}
