/*
 * List screen for the attendee's documents that finds its component from the fragment arguments
 * and binds the component's cursor adapter. It wires the unlock control either to a typed code or
 * to an external scanner. Unlock results and the initial sync both end in reload, which swaps in a
 * fresh cursor from the component.
 */
package com.dralatix.conference.exhibitorcollateral.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.efi.connect2015.R;
import com.dralatix.qmactivity.QMFragment;

/**
 * The documents the attendee may open, with the control that unlocks more by the component's
 * unlock method. Syncs the attendee's unlocked documents when it opens.
 */
public class ExhibitorDocumentsListFragment extends QMFragment {

    /**
     * Request code that ties the scanner's result to this fragment in onActivityResult.
     */
    private static final int SCAN_REQUEST = 1;

    private Context context;
    private QPExhibitorCollateralComponent component;
    private QMCursorAdapter adapter;

    public static ExhibitorDocumentsListFragment newInstance(Bundle bundle) {
        ExhibitorDocumentsListFragment fragment = new ExhibitorDocumentsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity serves as the context for queries, the adapter and toasts.
        context = getActivity();
        // The arguments must hold "snapEventAppId" and "component_id" matching a registered
        // component, and that component must be a QPExhibitorCollateralComponent or the cast
        // fails.
        component = (QPExhibitorCollateralComponent) QMApplication.getComponent(
                getArguments().getString("snapEventAppId"), getArguments().getString("component_id"));
        View view = inflater.inflate(R.layout.exhibitor_documents_list, container, false);
        adapter = component.getListAdapter(context, component.getListData(context));
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);

        final EditText code = view.findViewById(R.id.code);
        Button unlock = view.findViewById(R.id.unlock);
        // Any method other than QR_CODE uses the typed code field.
        if (component.getUnlockMethod() == UnlockMethod.QR_CODE) {
            // The scanner is another app; it hands the code back in onActivityResult.
            code.setVisibility(View.GONE);
            unlock.setText(R.string.scan);
            unlock.setOnClickListener(v -> startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST));
        } else {
            unlock.setOnClickListener(v -> unlock(code.getText().toString()));
        }
        // A sync starts each time the view is created. The list reloads only when the sync
        // succeeded, so after a failed sync the local rows stay shown.
        component.getUnlockedDocuments(context, synced -> {
            if (synced) {
                reload();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or another request code is ignored.
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK) {
            // The scanner returns the decoded text under SCAN_RESULT.
            unlock(data.getStringExtra("SCAN_RESULT"));
        }
    }

    private void unlock(String code) {
        component.unlockDocuments(context, code, unlocked -> {
            if (unlocked) {
                reload();
            } else {
                // This toast appears for a rejected code and also for a network or save failure,
                // since both arrive as false.
                Toast.makeText(context, R.string.code_not_accepted, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void reload() {
        // changeCursor closes the previous cursor, so reload must not be handed the adapter's
        // current one.
        adapter.changeCursor(component.getListData(context));
    }
}
