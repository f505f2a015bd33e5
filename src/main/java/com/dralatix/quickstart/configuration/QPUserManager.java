/*
 * Reads the attendee id from the Context's private "QPUser" preferences every time it is asked, so
 * a value saved there shows on the next call.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

/**
 * The signed-in attendee. Sign-in is not part of this code: it stores the attendee id under
 * "attendeeId" in the "QPUser" preferences, read here; "" while nobody is signed in.
 */
public class QPUserManager {

    private final Context context;

    public QPUserManager(Context context) {
        this.context = context;
    }

    public String getUserAttendeeId() {
        return context.getSharedPreferences("QPUser", Context.MODE_PRIVATE).getString("attendeeId", "");
    }
}
