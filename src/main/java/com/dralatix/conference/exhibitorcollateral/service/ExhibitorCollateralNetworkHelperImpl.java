/*
 * Builds the request URL from the injected server and runs the request on a new thread. It parses
 * the reply, inserts each entry through MyScannedExhibitorDocumentDAO, then posts the outcome back
 * to the main looper. Both public methods share saveDocuments and differ only in the path, the pin
 * parameter and whether an empty reply counts as success.
 */
package com.dralatix.conference.exhibitorcollateral.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAO;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Asks server/unlock?attendeeId=A&pin=P or server/unlocked?attendeeId=A, off the main thread, for a
 * JSON array of {"documentId": ...}.
 */
public class ExhibitorCollateralNetworkHelperImpl implements ExhibitorCollateralNetworkHelper {

    /**
     * Filled by field injection when the object graph injects this instance, not by the
     * constructor; it stays null until then.
     */
    @Inject
    @Named("conferenceServer")
    String server;

    private final QPQuickEvent quickEvent;
    private final MyScannedExhibitorDocumentDAO myScannedDocumentsDAO;

    public ExhibitorCollateralNetworkHelperImpl(QPQuickEvent quickEvent, MyScannedExhibitorDocumentDAO myScannedDocumentsDAO) {
        this.quickEvent = quickEvent;
        this.myScannedDocumentsDAO = myScannedDocumentsDAO;
    }

    @Override
    public void getUnlockedDocuments(Context context, QMCallback<Boolean> callback) {
        saveDocuments(Uri.parse(server + "/unlocked").buildUpon(), false, callback);
    }

    @Override
    public void unlockDocuments(Context context, String pin, QMCallback<Boolean> callback) {
        // Example: for server S, pin 1234 and attendee A the request is
        // S/unlock?pin=1234&attendeeId=A, because pin is appended before attendeeId.
        saveDocuments(Uri.parse(server + "/unlock").buildUpon().appendQueryParameter("pin", pin), true, callback);
    }

    private void saveDocuments(Uri.Builder request, boolean documentsNeeded, QMCallback<Boolean> callback) {
        // Read on the caller's thread before the worker starts, and reused for every inserted row.
        String attendeeId = quickEvent.getQPUserManager().getUserAttendeeId();
        String url = request.appendQueryParameter("attendeeId", attendeeId).build().toString();
        // Network access is not allowed on the main thread, so the request runs on a thread of its
        // own.
        new Thread(() -> {
            boolean result;
            try (InputStream answer = new URL(url).openStream()) {
                JSONArray documents = new JSONArray(new String(answer.readAllBytes(), "UTF-8"));
                for (int i = 0; i < documents.length(); i++) {
                    // A failure part way through leaves the rows already inserted in place.
                    myScannedDocumentsDAO.insertScannedDocumentFromJSON(documents.getJSONObject(i), attendeeId);
                }
                // For an unlock, an empty array means the code unlocked nothing, so the result is
                // false; a sync reports true.
                result = !documentsNeeded || documents.length() > 0;
            } catch (Exception e) {
                QL.with(this).w("Conference server: " + e);
                // Any failure, whether the connection, bad JSON or an insert, is reported as
                // false.
                result = false;
            }
            // The copy is needed because result is assigned in both try and catch, so it is not
            // effectively final for the lambda.
            boolean answered = result;
            // Posting to the main looper lets the callback update views.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answered));
        }).start();
    }
}
