/*
 * Abstract base for a document component, holding the context, event and app object graph it was
 * built with. It reads its id and its key=value field list from resources. Subclasses supply the
 * data access, fragments, search intent, list cursor and adapter, and QMApplication calls setup
 * once when it registers the component.
 */
package com.dralatix.conference.documents;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.efi.connect2015.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * Base of the document components, whose id and fields are settings.
 */
public abstract class QPDocumentsComponent {

    private final Context context;
    private final QPQuickEvent quickEvent;
    private final ObjectGraph objectGraph;

    public QPDocumentsComponent(Context context, QPQuickEvent quickEvent, ObjectGraph objectGraph) {
        this.context = context;
        this.quickEvent = quickEvent;
        this.objectGraph = objectGraph;
    }

    public abstract void setup(Context context);

    public QPQuickEvent getQPQuickEvent() {
        return quickEvent;
    }

    public ObjectGraph getAppObjectGraph() {
        return objectGraph;
    }

    public String getComponentId() {
        // The id is read from resources, so every subclass in this build reports the same id.
        return context.getString(R.string.componentId);
    }

    /** The value of the field "key=value", or null when there is none. */
    public String getFieldWithKey(String key) {
        // Example: with fields ["a=1", "ab=2"], key "ab" gives "2", and key "a" matches only "a=1"
        // because the '=' is part of the prefix. The first match wins, and a field "a=" gives an
        // empty string, not null.
        for (String field : context.getResources().getStringArray(R.array.componentFields)) {
            if (field.startsWith(key + "=")) {
                return field.substring(key.length() + 1);
            }
        }
        return null;
    }

    /**
     * Default row layout; the method is not final, so subclasses may override it.
     */
    public int getListRowLayout() {
        return R.layout.exhibitor_document_row;
    }

    public abstract DocumentDAO getDocumentDAO();

    public abstract QMFragment getMainFragment(Bundle bundle);

    public abstract Intent getSearchIntent(Context context);

    public abstract Cursor getListData(Context context);

    public abstract QMCursorAdapter getListAdapter(Context context, Cursor cursor);

    public abstract boolean providesOptionsMenu();

    public abstract boolean isVisible();
}
