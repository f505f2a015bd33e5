/*
 * Starts the launcher against the server the app's own settings name, signs in the attendee
 * property (default a1), prints the list, then types the code property (default empty), presses
 * unlock and prints the list and latest toast.
 */
package com.dralatix.application;

import android.app.Activity;
import android.widget.EditText;

import com.dralatix.efi.connect2015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dralatix.TestEvent.*;

/** The README's start: the launcher on the test event, against the settings' server. */
@RunWith(RobolectricTestRunner.class)
public class QMLauncherRun {

    @Test
    public void start() throws Exception {
        event();
        signIn(System.getProperty("attendee", "a1"));
        Activity activity = Robolectric.setupActivity(QMLauncherActivity.class);
        await(() -> false); // the whole wait, for the sync
        System.out.println("List: " + rows(activity));
        ((EditText) activity.findViewById(R.id.code)).setText(System.getProperty("code", ""));
        activity.findViewById(R.id.unlock).performClick();
        // The condition is never true, so this wait runs all 200 rounds, about five seconds.
        await(() -> false);
        System.out.println("After unlocking: " + rows(activity) + " " + ShadowToast.getTextOfLatestToast());
    }
}
