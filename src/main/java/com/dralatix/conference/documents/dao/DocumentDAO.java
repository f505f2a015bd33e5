/*
 * Interface for document queries, each filtered to one attendee and returning a cursor over the
 * matching rows.
 */
package com.dralatix.conference.documents.dao;

import android.database.Cursor;

/**
 * The documents an attendee may open, by event or by exhibitor.
 */
public interface DocumentDAO {

    Cursor getDocumentsByEventId(String attendeeId, String eventId);

    Cursor getDocumentsByExhibitorId(String attendeeId, String exhibitorId);
}
