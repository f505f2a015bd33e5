/*
 * Robolectric tests of QPDatabase, the QPObject row mapping and the document and scan DAOs,
 * against the component's ConferenceDB. They fix which rows each query returns and in what order:
 * open documents for everyone, scanned ones only for their attendee.
 */
package com.dralatix.core.database;

import android.database.Cursor;

import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAO;
import com.dralatix.conference.exhibitorcollateral.model.MyScannedExhibitorDocument;
import com.dralatix.conference.exhibitorcollateral.model.QPExhibitorDocument;
import com.dralatix.core.QPContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dralatix.TestEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void databaseWritesReadsAndFails() throws Exception {
        QPDatabase db = conferenceDB();
        db.insert("Exhibitors", null, row("exhibitorId", "x1"));
        // update returns the rows changed: 1 for x1, 0 for the unknown x9.
        assertEquals(1, db.update("Exhibitors", row("company", "Acme"), "exhibitorId = ?", new String[]{"x1"}));
        assertEquals(0, db.update("Exhibitors", row("company", "Acme"), "exhibitorId = ?", new String[]{"x9"}));
        // Replacing _id 1 overwrites the row inserted above, so only "it's" remains; the
        // apostrophe tests quoting.
        db.replace("Exhibitors", null, row("_id", "1", "exhibitorId", "it's"));
        db.beginTransaction();
        db.insert("Exhibitors", null, row("exhibitorId", "rolled back"));
        // Without setTransactionSuccessful, endTransaction rolls the insert back.
        db.endTransaction();
        assertEquals(asList("it's"), column(db.runQuery("SELECT * FROM Exhibitors"), "exhibitorId"));
        db.delete("Exhibitors", "exhibitorId", "it's");
        assertEquals(0, db.runQuery("SELECT * FROM Exhibitors WHERE _id = ?", new String[]{"1"}).getCount());
        assertEquals("TEXT", db.getTable("Exhibitors").get("company"));

        // A failing query gives an empty cursor, but a failing replace throws.
        assertEquals(0, db.runQuery("SELECT * FROM NoSuchTable").getCount());
        assertThrows(Exception.class, () -> db.replace("NoSuchTable", null, row("a", "1")));
    }

    @Test
    public void objectsMapToRows() throws Exception {
        QPContext dbContext = component().getExhibitorDocumentDAO().getDbContext();
        MyScannedExhibitorDocument scan = new MyScannedExhibitorDocument(dbContext);
        scan.setMyScannedDocumentId("s1");
        scan.setAttendeeId("a1");
        assertFalse(scan.exists());
        scan.save();
        QPObject found = scan.find(MyScannedExhibitorDocument.class, "s1");
        assertTrue("the schema saves scans active", found.isActive());
        // Editing the data map and calling update writes qmActive 0, which a fresh load by _id
        // reads as inactive.
        found.getData().put("qmActive", "0");
        found.update();
        assertFalse(new MyScannedExhibitorDocument(dbContext, found.getData().getAsLong("_id")).isActive());
        found.delete();
        assertNull(scan.find(MyScannedExhibitorDocument.class, "s1"));
        assertThrows(Exception.class, found::update);

        event();
        QPExhibitorDocument document = new QPExhibitorDocument(dbContext);
        // This removes d2 and d3 by code and d1 by id, leaving Map and Catalogue in insert order.
        document.deleteWhere(QPExhibitorDocument.class, "unlockCode", "1234");
        document.delete(QPExhibitorDocument.class, "documentId", "d1");
        assertEquals(asList("Map", "Catalogue"), column(document.findAll(QPExhibitorDocument.class, null), "title"));
    }

    @Test
    public void documentQueriesKeepToTheAttendeesScans() throws Exception {
        event();
        scan("d2", "a1");
        scan("d5", "a2");
        ExhibitorDocumentDAOImpl documents = component().getExhibitorDocumentDAO();
        // An empty attendee gets the open Guide and Map; a1 adds its scanned Prices, but never
        // a2's Catalogue.
        assertEquals(asList("Guide", "Map"), column(documents.getDocumentsByEventId("", "e1"), "title"));
        assertEquals(asList("Guide", "Map", "Prices"), column(documents.getDocumentsByEventId("a1", "e1"), "title"));
        Cursor byExhibitor = documents.getDocumentsByExhibitorId("a1", "x1");
        assertEquals(asList("Guide", "Prices"), column(byExhibitor, "title"));
        byExhibitor.moveToFirst();
        // column left the cursor past its end, so it is moved back before init reads the current
        // row, d1.
        assertEquals("d1", documents.init(byExhibitor).getObjectId());

        // Search ignores case and matches title or company, but only among scanned documents, so
        // "zed" skips the open Guide; "Zed's" finds nothing rather than failing.
        assertEquals(asList("Prices"), column(documents.searchExistingUnlockedDocumentsByDocumentOrCompanyName("a1", "PRI"), "title"));
        assertEquals(asList("Prices"), column(documents.searchExistingUnlockedDocumentsByDocumentOrCompanyName("a1", "zed"), "title"));
        assertEquals(asList(), column(documents.searchExistingUnlockedDocumentsByDocumentOrCompanyName("a1", "Zed's"), "title"));
    }

    @Test
    public void unlockedDocumentsAreGroupedByCompanyAndScannedOnce() throws Exception {
        event();
        MyScannedExhibitorDocumentDAO scans = component().getMyScannedDocumentsDAO();
        // The repeat scan returns true and adds no row, as the count of 4 shows.
        assertFalse(scan("d2", "a1"));
        assertTrue(scan("d2", "a1"));
        assertFalse(scan("d5", "a1"));
        // Expected order is by company, Acme then Zed, then by title.
        assertEquals(asList("Catalogue", "Map", "Guide", "Prices"), column(scans.getUnlockedDocuments("a1"), "title"));
        assertEquals(4, scans.getUnlockedDocumentsCount("a1"));
        // getListingData takes no attendee and gives only the open Map and Guide.
        assertEquals(asList("Map", "Guide"), column(scans.getListingData(), "title"));
        // One code unlocks several documents within a second: each is kept.
        scan("d2", "a2");
        scan("d3", "a2");
        // Four is the open Guide and Map plus Prices and Plan.
        assertEquals(4, scans.getUnlockedDocumentsCount("a2"));
        // A JSON object without documentId throws JSONException rather than returning false.
        assertThrows(JSONException.class, () -> scans.insertScannedDocumentFromJSON(new JSONObject(), "a1"));
    }
}
