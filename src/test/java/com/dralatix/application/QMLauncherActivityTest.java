/*
 * Robolectric tests of the launcher's list, search and unlock flows. Before the tests, a second
 * JVM runs stubs/ConferenceServer.java on a free local port with codes for d2, d3 and d5; open
 * seeds the event and, when given a server, swaps in a component injected with its address and
 * unlock type. Server tests wait with await for answers to reach the screen, and since one server
 * keeps every unlock, each uses its own attendee id.
 */
package com.dralatix.application;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl;
import com.dralatix.conference.exhibitorcollateral.view.UnlockMethod;
import com.dralatix.conference.exhibitorcollateral.view.search.ExhibitorDocumentsSearchActivity;
import com.dralatix.efi.connect2015.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Named;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import static com.dralatix.TestEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens from the launcher; unlocks go to stubs/ConferenceServer.java. */
@RunWith(RobolectricTestRunner.class)
public class QMLauncherActivityTest {

    private static Process server;
    private static String address;

    /**
     * Provides the conferenceServer string to ExhibitorCollateralNetworkHelperImpl, so the
     * component built in open calls that address.
     */
    @Module(injects = ExhibitorCollateralNetworkHelperImpl.class)
    static class ServerModule {
        private final String address;

        ServerModule(String address) {
            this.address = address;
        }

        @Provides
        @Named("conferenceServer")
        String provideConferenceServer() {
            return address;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        File codes = File.createTempFile("codes", ".txt");
        Files.writeString(codes.toPath(), "d2=1234\nd3=1234\nd5=5678\n");
        // Port 0 lets the system choose a free port; its number is kept and the socket released
        // for the server to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            address = "http://127.0.0.1:" + socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ConferenceServer.java",
                codes.getPath(), address.substring(17)).start();
        server.getInputStream().read(); // its first line says it is up
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Opens the launcher on the test event, where a1 scanned d2. */
    private static Activity open(String attendeeId, String server, String codeType) throws Exception {
        event();
        scan("d2", "a1");
        signIn(attendeeId);
        // An anonymous subclass shares the current component's QPQuickEvent, takes the server
        // module, and answers codeType for every getFieldWithKey key.
        if (server != null) {
            QMApplication.addComponent(new QPExhibitorCollateralComponent(QMApplication.context, component().getQPQuickEvent(),
                    ObjectGraph.create(new ServerModule(server))) {
                @Override
                public String getFieldWithKey(String key) {
                    return codeType;
                }
            });
        }
        return Robolectric.setupActivity(QMLauncherActivity.class);
    }

    @Test
    public void listShowsTheAttendeesDocumentsUnderTheirCompany() throws Exception {
        Activity activity = open("a1", null, null);
        // Acme sorts before Zed, and Prices shows no company because it follows another Zed row.
        assertEquals(asList("Acme: Map", "Zed: Guide", "Prices"), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code).getVisibility());
        assertSame(UnlockMethod.QR_CODE, UnlockMethod.fromString("qr_code"));
        assertSame(UnlockMethod.PIN, UnlockMethod.fromString(null));
    }

    @Test
    public void listWithNobodySignedInShowsOpenDocuments() throws Exception {
        // Nobody signed in: a1's scan of d2 is not shown, only Guide and Map.
        assertEquals(asList("Acme: Map", "Zed: Guide"), rows(open("", null, null)));
    }

    @Test
    public void searchListsScannedDocumentsAsTyped() throws Exception {
        Activity launcher = open("a1", null, null);
        shadowOf(launcher).clickMenuItem(R.id.search);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ExhibitorDocumentsSearchActivity.class.getName(), search.getComponent().getClassName());
        // Robolectric only records the launch, so the search screen is built from the captured
        // intent.
        Activity activity = Robolectric.buildActivity(ExhibitorDocumentsSearchActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("zed");
        // Only scanned documents are searched, so "zed" finds Prices but not the open Guide.
        assertEquals(asList("Zed: Prices"), rows(activity));
    }

    @Test
    public void aCodeUnlocksItsDocuments() throws Exception {
        Activity activity = open("pin-attendee", address, "PIN");
        ((EditText) activity.findViewById(R.id.code)).setText("1234");
        activity.findViewById(R.id.unlock).performClick();
        // 1234 unlocks d2 and d3, so the list grows from Guide and Map to four rows.
        await(() -> rows(activity).size() == 4);
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void aWrongCodeIsNotAccepted() throws Exception {
        Activity activity = open("wrong-attendee", address, "PIN");
        ((EditText) activity.findViewById(R.id.code)).setText("9999");
        activity.findViewById(R.id.unlock).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The code was not accepted", ShadowToast.getTextOfLatestToast());
        // Two is just the open Guide and Map, so the refused code unlocked nothing.
        assertEquals(2, component().getMyScannedDocumentsDAO().getUnlockedDocumentsCount("wrong-attendee"));
    }

    @Test
    public void aScannedCodeUnlocksItsDocuments() throws Exception {
        Activity activity = open("qr-attendee", address, "QR_CODE");
        activity.findViewById(R.id.unlock).performClick();
        // With QR_CODE, unlock starts the zxing scan for a result instead of reading the code
        // field.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5678"));
        // 5678 unlocks d5 alone, adding Catalogue to Guide and Map: three rows.
        await(() -> rows(activity).size() == 3);
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void openingTheListSyncsWhatTheAttendeeUnlockedElsewhere() throws Exception {
        // The unlock is recorded on the server before the launcher opens, so the four rows can
        // only come from fetching the attendee's unlocks.
        new URL(address + "/unlock?attendeeId=sync-attendee&pin=1234").openStream().close();
        Activity activity = open("sync-attendee", address, "PIN");
        await(() -> rows(activity).size() == 4);
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void anUnreachableServerAnswersFalse() throws Exception {
        AtomicReference<Boolean> synced = new AtomicReference<Boolean>();
        open("a1", "http://127.0.0.1:1", "PIN");
        // The Boolean stays null until the callback answers, which is what await polls for.
        component().getUnlockedDocuments(QMApplication.context, synced::set);
        await(() -> synced.get() != null);
        assertFalse(synced.get());
    }
}
