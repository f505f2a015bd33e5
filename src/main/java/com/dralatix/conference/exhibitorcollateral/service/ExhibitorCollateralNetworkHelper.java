/*
 * Contract for syncing unlocked exhibitor documents from the conference server into local storage.
 */
package com.dralatix.conference.exhibitorcollateral.service;

import android.content.Context;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * Saves as scanned what the conference server says the attendee unlocked. The callback, on the
 * main thread, gets whether the server answered and all was saved, and for an unlock whether it
 * named documents.
 */
public interface ExhibitorCollateralNetworkHelper {

    /**
     * The result is true on any successful answer, even an empty list.
     */
    void getUnlockedDocuments(Context context, QMCallback<Boolean> callback);

    /**
     * The pin is the code the attendee typed or scanned; the result is true only when the server
     * names at least one document.
     */
    void unlockDocuments(Context context, String pin, QMCallback<Boolean> callback);
}
