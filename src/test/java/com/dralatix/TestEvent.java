/*
 * Seeds the exhibitor collateral component's ConferenceDB and the sign-in preferences, and reads
 * results back as strings for assertions. event and signIn set the scene, scan records a scan
 * through the component's DAO, column and rows flatten a cursor or a list screen, and await drives
 * the main looper while background work finishes.
 */
package com.dralatix;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.efi.connect2015.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The test event and attendee, written as the event sync and sign-in would. */
public class TestEvent {

    public static QPExhibitorCollateralComponent component() {
        return (QPExhibitorCollateralComponent) QMApplication.getComponent("connect2015", "exhibitorcollateral");
    }

    public static QPDatabase conferenceDB() {
        // Opens ConferenceDB under the document DAO's database context, so tests write the same
        // tables the component reads.
        return QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(component().getExhibitorDocumentDAO().getDbContext(), "ConferenceDB");
    }

    public static ContentValues row(String... namesAndValues) {
        ContentValues values = new ContentValues();
        // Arguments pair up as name, value; an odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated name keeps its last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return values;
    }

    /** Exhibitor x1 "Zed": open d1, d2 and d3 under code 1234; x2 "Acme": open d4, d5 under 5678. */
    public static void event() throws Exception {
        // Read in fours as documentId, title, unlockCode, exhibitorId: d2 is Prices, code 1234, of
        // x1.
        String[] documents = {"d1", "Guide", "", "x1", "d2", "Prices", "1234", "x1", "d3", "Plan", "1234", "x1",
                "d4", "Map", "", "x2", "d5", "Catalogue", "5678", "x2"};
        for (int i = 0; i < documents.length; i += 4) {
            conferenceDB().insert("Documents", null, row("documentId", documents[i], "eventId", "e1", "title", documents[i + 1],
                    "unlockCode", documents[i + 2], "publish", "1", "qmActive", "1"));
            conferenceDB().insert("ExhibitorDocumentLinks", null, row("exhibitorId", documents[i + 3], "documentId", documents[i], "qmActive", "1"));
        }
        conferenceDB().insert("Exhibitors", null, row("exhibitorId", "x1", "company", "Zed", "qmActive", "1"));
        conferenceDB().insert("Exhibitors", null, row("exhibitorId", "x2", "company", "Acme", "qmActive", "1"));
    }

    public static void signIn(String attendeeId) {
        // Same file and key that QPUserManager reads; mode 0 is MODE_PRIVATE, and commit finishes
        // the write before returning.
        QMApplication.context.getSharedPreferences("QPUser", 0).edit().putString("attendeeId", attendeeId).commit();
    }

    public static boolean scan(String documentId, String attendeeId) throws Exception {
        return component().getMyScannedDocumentsDAO().insertScannedDocumentFromJSON(new JSONObject().put("documentId", documentId), attendeeId);
    }

    public static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<String>();
        // An empty cursor gives an empty list; the cursor ends past its last row, so move it back
        // before reusing it.
        for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(name)));
        }
        return values;
    }

    /** Each row of the list as "company: title", or the title where the company is hidden. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        // Measuring and laying out makes the list create its rows; getChildCount counts only those
        // laid out within the 4000-pixel height.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView company = list.getChildAt(i).findViewById(R.id.company);
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString();
            rows.add(company.getVisibility() == View.VISIBLE ? company.getText() + ": " + title : title);
        }
        return rows;
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // After 200 rounds of 25 ms, about five seconds, it returns without failing, so callers
        // assert afterwards; each round sleeps so other threads can post, then runs the main
        // looper's queue.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
