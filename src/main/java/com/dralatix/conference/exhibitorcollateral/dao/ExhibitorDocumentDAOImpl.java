/*
 * Builds SQL queries over conference documents joined with exhibitors, exhibitor–document links
 * and per-attendee scan records, and returns open cursors. Every query keeps only active,
 * published documents, attaches the conference database first and builds a fresh query through
 * createQuery. A document counts as available to an attendee when it has an active scan row for
 * that attendee or an empty unlockCode. The search is the exception: it requires a scan row. The
 * init overloads make the DAO produce QPExhibitorDocument models.
 */
package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.documents.dao.DocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.model.QPExhibitorDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.TextUtility;

public class ExhibitorDocumentDAOImpl extends DocumentDAOImpl {

    public ExhibitorDocumentDAOImpl(QPContext qpContext,
			QPLocaleAccessor localeAccessor) {
		super(qpContext, localeAccessor);
	}

	/**
	 * Each init overload builds a QPExhibitorDocument on this DAO's database context, so generic
	 * loading yields the exhibitor subtype.
	 */
	@Override
    public QPExhibitorDocument init() {
        return new QPExhibitorDocument(getDbContext());
    }

    @Override
    public QPExhibitorDocument init(Cursor cursor) {
        return new QPExhibitorDocument(getDbContext(), cursor);
    }

    @Override
    public QPExhibitorDocument init(Cursor cursor, int resultColumnOffset) {

        return new QPExhibitorDocument(getDbContext(), cursor, resultColumnOffset);
    }

    @Override
    public QPExhibitorDocument init(String objectId) {
        return new QPExhibitorDocument(getDbContext(), objectId);
    }

    @Override
    public QPExhibitorDocument init(long _id) {
        return new QPExhibitorDocument(getDbContext(), _id);
    }

	/**
	 * Inner-joins the scan table, so only documents the attendee has scanned appear. Unscanned
	 * documents without an unlock code are left out, unlike in the other queries here. For
	 * example, "O'Neil" becomes '%O''Neil%' in both LIKE tests, so a match on either title or
	 * company qualifies. Results are ordered by lowercased company, then category order, category
	 * type, sort order and lowercased title.
	 */
	public Cursor searchExistingUnlockedDocumentsByDocumentOrCompanyName( final String attendeeId, final String searchConstraint) {
        String DOCUMENTS = "Documents.";
        String EXHIBITORS = "Exhibitors.";
        String EXHIBITOR_DOCUMENT_LINKS = "ExhibitorDocumentLinks.";
        String MY_SCANNED_DOCUMENTS = "MyScannedExhibitorDocuments.";
        // Quotes are doubled so the typed text stays inside the SQL string literals
        String escapedConstraint = searchConstraint == null ? "" : searchConstraint.replace("'", "''");
        attachDBs();
        // In the String.format pattern, %% yields a literal percent, so the text is wrapped in
        // LIKE wildcards. %s appears twice and takes the escaped text both times.
        QPDatabaseQuery query = createQuery("ConferenceDB")
                .setSelect("*", "company")
                .addDistinct()
                .setFrom("Documents")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ExhibitorDocumentLinks", "documentId", "documentId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Exhibitors", "exhibitorId", "ExhibitorDocumentLinks", "exhibitorId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "MyScannedExhibitorDocuments", "documentId", "documentId")
                .setWhereClause(MY_SCANNED_DOCUMENTS + "qmActive", "1")
                .setWhereClause(EXHIBITORS + "qmActive", "1")
                .setWhereClause(EXHIBITOR_DOCUMENT_LINKS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "publish", "1")
                .setWhere(String.format("( documents.title like '%%%s%%' OR exhibitors.company like '%%%s%%' )", escapedConstraint, escapedConstraint))
                .setOrderBy(QPDatabaseQuery.lowerFunction(EXHIBITORS + "company"), DOCUMENTS + "categoryTypeOrder", DOCUMENTS + "categoryType", DOCUMENTS + "sortOrder", QPDatabaseQuery.lowerFunction(DOCUMENTS + "title"));
        // Added after the chain, this narrows the joined scan rows to this attendee.
        query.setWhereClause("MyScannedExhibitorDocuments.attendeeId", attendeeId);
        return query.execute();
    }

    @Override
    public Cursor getDocumentsByEventId(final String attendeeId, final String eventId) {
        // With no attendee id, only documents with an empty unlockCode qualify. For "a1" the
        // clause becomes ((MyScannedExhibitorDocuments.attendeeId='a1' AND
        // MyScannedExhibitorDocuments.qmActive='1') OR (Documents.unlockCode='')).
        final String attendeeIdClause;
        if (TextUtility.isEmpty(attendeeId)) {
            attendeeIdClause = "";
        } else {
            String MY_SCANNED_DOCUMENTS = "MyScannedExhibitorDocuments.";
            attendeeIdClause = "(" + MY_SCANNED_DOCUMENTS + "attendeeId=" + DatabaseUtils.sqlEscapeString(attendeeId) + " AND " + MY_SCANNED_DOCUMENTS + "qmActive='1') OR ";
        }
        String DOCUMENTS = "Documents.";
        String myWhereClause = "(" + attendeeIdClause + "(Documents.unlockCode=''))";
        attachDBs();
        // The left outer join keeps documents that lack scan rows, so the unlockCode test can
        // still pass. DISTINCT over Documents.* folds repeats caused by several scan rows. There
        // is no exhibitor join, so documents without links also appear.
        QPDatabaseQuery unlockedDocIdsForEventQuery = createQuery("ConferenceDB")
                .setSelect("Documents.*")
                .addDistinct()
                .setFrom("Documents")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "MyScannedExhibitorDocuments", "documentId", "documentId")
                .setWhereClause(DOCUMENTS + "qmActive", "1")
                .setWhereClause(DOCUMENTS + "publish", "1")
                .setWhereClause(DOCUMENTS + "eventId", eventId)
                .setWhere(myWhereClause)
                .setOrderBy("categoryTypeOrder", "categoryType", "sortOrder", QPDatabaseQuery.lowerFunction("title"));
        return unlockedDocIdsForEventQuery.execute();
    }

    /**
     * Applies the same unlock rule as getDocumentsByEventId, limited to one exhibitor through the
     * link table, and also returns the company column.
     */
    @Override
    public Cursor getDocumentsByExhibitorId(String attendeeId, String exhibitorId) {
        final String DOCUMENTS = "Documents.";
        final String EXHIBITORS = "Exhibitors.";
        final String EXHIBITOR_DOCUMENT_LINKS = "ExhibitorDocumentLinks.";
        final String MY_SCANNED_DOCUMENTS = "MyScannedExhibitorDocuments.";
        final String attendeeIdClause;
        if (TextUtility.isEmpty(attendeeId)){
            attendeeIdClause = "";
        }else{
            attendeeIdClause = "(" + MY_SCANNED_DOCUMENTS + "attendeeId=" + DatabaseUtils.sqlEscapeString(attendeeId) + " AND " + MY_SCANNED_DOCUMENTS + "qmActive='1') OR ";
        }
        String myWhereClause = "(" + attendeeIdClause + "(Documents.unlockCode=''))";
        attachDBs();
        QPDatabaseQuery exhibitorDocsQuery = createQuery("ConferenceDB")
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
                .setWhereClause("Exhibitors.exhibitorId", exhibitorId)
                .setWhere(myWhereClause)
                .setOrderBy(QPDatabaseQuery.lowerFunction(EXHIBITORS + "company"), DOCUMENTS + "categoryTypeOrder", DOCUMENTS + "categoryType", DOCUMENTS + "sortOrder", QPDatabaseQuery.lowerFunction(DOCUMENTS + "title"));
        return exhibitorDocsQuery.execute();
    }

    /**
     * Attaches ConferenceDB by name through the shared database manager, using the application
     * context. Every query here that joins MyScannedExhibitorDocuments calls it before running.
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
