/*
 * Common base type for the app's list adapters, so a component can hand out any cursor-backed
 * adapter under one type.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

public abstract class QMCursorAdapter extends CursorAdapter {

    public QMCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }
}
