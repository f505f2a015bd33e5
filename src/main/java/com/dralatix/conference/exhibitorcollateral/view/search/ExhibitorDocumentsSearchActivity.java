/*
 * Search screen that looks up the registered component from the intent extras and shows its list
 * adapter. On each edit of the search field it replaces the adapter's cursor with a DAO search
 * scoped to the current attendee.
 */
package com.dralatix.conference.exhibitorcollateral.view.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.efi.connect2015.R;

/**
 * Searches the attendee's unlocked documents by title or company as the text is typed.
 */
public class ExhibitorDocumentsSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitor_documents_search);
        // The intent must carry "snapEventAppId" and "component_id" for a registered exhibitor
        // collateral component.
        Bundle extras = getIntent().getExtras();
        final QPExhibitorCollateralComponent component = (QPExhibitorCollateralComponent) QMApplication.getComponent(
                extras.getString("snapEventAppId"), extras.getString("component_id"));
        // Read once at creation, so every search uses the attendee who was signed in when the
        // screen opened.
        final String attendeeId = component.getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        // The adapter starts with no cursor, so the list is empty until the first edit.
        final QMCursorAdapter adapter = component.getListAdapter(this, null);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            // Required by TextWatcher; only afterTextChanged acts.
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Runs the query on the main thread at every change; changeCursor closes the
                // cursor it replaces.
                adapter.changeCursor(component.getExhibitorDocumentDAO()
                        .searchExistingUnlockedDocumentsByDocumentOrCompanyName(attendeeId, text.toString()));
            }
        });
    }
}
