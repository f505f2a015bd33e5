package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;

import com.dralatix.conference.exhibitorcollateral.model.MyScannedExhibitorDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing classes are responsible for communicating with the database for MyScannedExhibitorDocuments
 */
public abstract class MyScannedExhibitorDocumentDAO extends QPBaseDAO<MyScannedExhibitorDocument>{

    /**
     * Passes both arguments to QPBaseDAO. Implementations read getDbContext() from it to build
     * models and queries.
     */
    public MyScannedExhibitorDocumentDAO(QPContext qpContext, QPLocaleAccessor localeAccessor) {
        super(qpContext, localeAccessor);
    }

    /** Returns the count of a set of documents that have been scanned by an attendeeId.
     * Documents are returned when they are 'unlocked' in MyScannedExhibitorDocuments or
     * they don't have an unlockCode. (and tied to an exhibitor with the same state [qmActive])
     * The returned rows are also filtered by the attendeeId and publish field.
     * @param attendeeId The user's attendee id
     * @return A count of unlocked documents
     */
    abstract public int getUnlockedDocumentsCount(String attendeeId);

    /** Returns a set of documents that have been scanned by an attendeeId.
     * Documents are returned when they are 'unlocked' in MyScannedExhibitorDocuments or
     * they don't have an unlockCode. (and tied to an exhibitor with the same state [qmActive])
     * The returned rows are also filtered by the attendeeId and publish field.
     * @param attendeeId The user's attendee id
     * @return A cursor containing the documents and the Exhibitor Company name
     */
    abstract public Cursor getUnlockedDocuments(String attendeeId);

    /** Saves the document as scanned by an attendeeId, unless it is already scanned.
     * @param jsonObject The jsonObject containing the documentId
     * @param attendeeId The user's attendee id
     * @return Whether the document was already scanned before the call
     */
    abstract public boolean insertScannedDocumentFromJSON(JSONObject jsonObject, String attendeeId) throws JSONException;

    /** Returns whether a document is scanned or not by an attendeeId.
     * @param documentId The document id of the specific document
     * @param attendeeId The user's attendee id
     * @return A boolean that represents if there is a matching document in MyScannedExhibitorDocuments with the given documentId and attendeeId
     */
    abstract protected boolean isScanned(String documentId, String attendeeId);
}
