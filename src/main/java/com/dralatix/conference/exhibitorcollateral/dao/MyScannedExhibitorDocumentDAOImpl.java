/*
 * Reads and writes attendee scan records for exhibitor documents. The two read queries share one
 * filter: active exhibitor, link and published document, plus either an active scan row for the
 * attendee or an empty unlockCode. One query counts the rows and the other returns them ordered by
 * company. Writing goes through insertScannedDocumentFromJSON, which checks isScanned first so a
 * document is recorded once per attendee, then saves a new MyScannedExhibitorDocument. The read
 * queries attach the conference database first, while isScanned queries the user database on its
 * own.
 */
package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.exhibitorcollateral.model.MyScannedExhibitorDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScannedExhibitorDocumentDAOImpl extends MyScannedExhibitorDocumentDAO {


    public MyScannedExhibitorDocumentDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Each init overload builds a MyScannedExhibitorDocument on this DAO's database context.
     */
    @Override
    public MyScannedExhibitorDocument init() {
        return new MyScannedExhibitorDocument(getDbContext());
    }

    @Override
    public MyScannedExhibitorDocument init(Cursor cursor) {
        return new MyScannedExhibitorDocument(getDbContext(), cursor);
    }

    @Override
    public MyScannedExhibitorDocument init(Cursor cursor, int resultColumnOffset) {
        return new MyScannedExhibitorDocument(getDbContext(), cursor, resultColumnOffset);
    }

    @Override
    public MyScannedExhibitorDocument init(String objectId) {
        return new MyScannedExhibitorDocument(getDbContext(), objectId);
    }

    @Override
    public MyScannedExhibitorDocument init(long _id) {
        return new MyScannedExhibitorDocument(getDbContext(), _id);
    }

    /**
     * The generic listing uses an empty attendee id rather than the signed-in user's.
     */
    @Override
    public Cursor getListingData() {
        return getUnlockedDocuments("");
    }


    /**
     * Counts distinct link ids, not documents. A document linked to two exhibitors counts as 2,
     * while several scan rows for one link count once.
     */
    @Override
    public int getUnlockedDocumentsCount(String attendeeId) {
        final String DOCUMENTS = "Documents.";
        final String EXHIBITORS = "Exhibitors.";
        final String EXHIBITOR_DOCUMENT_LINKS = "ExhibitorDocumentLinks.";
        final String MY_SCANNED_DOCUMENTS = "MyScannedExhibitorDocuments.";
        attachDBs();
        // String.valueOf turns a null attendee id into the text "null" before quoting. An id of
        // "a1" becomes MyScannedExhibitorDocuments.attendeeId='a1'.
        QPDatabaseQuery query = createQuery("ConferenceDB")
                .setSelect("count(DISTINCT ExhibitorDocumentLinks._id)")
                .addDistinct()
                .setFrom("Documents")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ExhibitorDocumentLinks", "documentId", "documentId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Exhibitors", "exhibitorId", "ExhibitorDocumentLinks", "exhibitorId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "MyScannedExhibitorDocuments", "documentId", "documentId")
                .setWhere(String.format("((" + MY_SCANNED_DOCUMENTS + "qmActive" + "='1' AND MyScannedExhibitorDocuments.attendeeId=%s) OR Documents.unlockCode='')", DatabaseUtils.sqlEscapeString(String.valueOf(attendeeId))))
                .setWhereClause(EXHIBITORS + "qmActive", "1")
                .setWhereClause(EXHIBITOR_DOCUMENT_LINKS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "publish", "1");
        Cursor cursor = query.execute();
        // The count is the only selected column, so it sits at index 0. The cursor is closed after
        // reading because only the number is returned.
        int count = cursor.getInt(0);
        if (null != cursor) {
            cursor.close();
        }
        return count;
    }


    /**
     * Uses the same filter as the count and returns Documents.* plus company, ordered by
     * lowercased company, category order, category type, sort order and lowercased title. The
     * caller must close the cursor.
     */
    @Override
    public Cursor getUnlockedDocuments(final String attendeeId) {
        final String DOCUMENTS = "Documents.";
        final String EXHIBITORS = "Exhibitors.";
        final String EXHIBITOR_DOCUMENT_LINKS = "ExhibitorDocumentLinks.";
        final String MY_SCANNED_DOCUMENTS = "MyScannedExhibitorDocuments.";
        attachDBs();
        QPDatabaseQuery query = createQuery("ConferenceDB")
                .setSelect("Documents.*", "company")
                .addDistinct()
                .setFrom("Documents")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ExhibitorDocumentLinks", "documentId", "documentId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Exhibitors", "exhibitorId", "ExhibitorDocumentLinks", "exhibitorId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "MyScannedExhibitorDocuments", "documentId", "documentId")
                .setWhereClause(EXHIBITORS + "qmActive", "1")
                .setWhereClause(EXHIBITOR_DOCUMENT_LINKS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "publish", "1")
                .setWhere(String.format("((" + MY_SCANNED_DOCUMENTS + "qmActive" + "='1' AND MyScannedExhibitorDocuments.attendeeId=%s) OR Documents.unlockCode='')", DatabaseUtils.sqlEscapeString(String.valueOf(attendeeId))))
                .setOrderBy(QPDatabaseQuery.lowerFunction(EXHIBITORS + "company"), DOCUMENTS + "categoryTypeOrder", DOCUMENTS + "categoryType", DOCUMENTS + "sortOrder", QPDatabaseQuery.lowerFunction(DOCUMENTS + "title"));
        return query.execute();

    }

    /**
     * Returns the state from before the call: true means the document was already scanned and
     * nothing was written, and false means a new row was saved. getString throws JSONException
     * when documentId is missing.
     */
    @Override
    public boolean insertScannedDocumentFromJSON(JSONObject jsonObject, String attendeeId) throws JSONException {
        String documentId = jsonObject.getString("documentId");
        boolean isScanned = isScanned(documentId, attendeeId);
        if (!isScanned) {
            MyScannedExhibitorDocument scannedDocument = init();
            // The id is whole seconds since the epoch; for example, 12,345 ms gives "12", so two
            // saves within the same second receive the same id.
            scannedDocument.setMyScannedDocumentId(String.valueOf(System.currentTimeMillis() / 1000L));
            scannedDocument.setDocumentId(documentId);
            scannedDocument.setAttendeeId(attendeeId);
            // A failed save is logged and rethrown.
            try {
                scannedDocument.save();
            } catch (Exception e) {
                Log.e("Duplicate scanned exhibitor document", "Duplicate scanned exhibitor document: " + documentId + " for attendee id:" + attendeeId, e);
                throw new RuntimeException(e);
            }

            // Reached only after a successful save, since a failure throws above.
            if (scannedDocument != null) {
                scannedDocument.invalidate();
            }
        }
        return isScanned;
    }

    /**
     * Only active rows count, and a null cursor counts as not scanned. Unlike the read queries,
     * this queries UserInfoDB without attaching anything.
     */
    @Override
    protected boolean isScanned(String documentId, String attendeeId) {
        Cursor cursor = createQuery("UserInfoDB")
                .setSelect("*")
                .setFrom("MyScannedExhibitorDocuments")
                .setWhereClause("documentId", documentId)
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause("qmActive", "1").execute();
        boolean isScanned = cursor != null && cursor.getCount() > 0;
        if (null != cursor) {
            cursor.close();
        }
        return isScanned;

    }

    /**
     * Attaches ConferenceDB through the shared manager. Both read queries call this before
     * building their joins.
     */
    protected void attachDBs(){
        QPDatabaseManagerImpl databaseManager = QPDatabaseManagerImpl.getInstance(QMApplication.context);
        databaseManager.getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
    }

    /**
     * Returns a new query on each call, bound to this DAO's database context and the named
     * database.
     */
    protected QPDatabaseQuery createQuery(String dbName){
        return new QPDatabaseQuery(getDbContext(), dbName);
    }
}
