/*
 * Cursor adapter for exhibitor document rows that inflates the configured row layout and fills
 * company and title from the cursor's "company" and "title" columns. The company header groups
 * rows correctly only when the cursor is ordered by company.
 */
package com.dralatix.conference.exhibitorcollateral.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.efi.connect2015.R;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 * A row shows the document title, and the company on the first row of the company's group.
 */
public class ExhibitorDocumentRowCursorAdapter extends QMCursorAdapter {

    /**
     * Layout resource inflated for every row, passed in by the component.
     */
    private final int rowLayout;

    public ExhibitorDocumentRowCursorAdapter(Context context, ExhibitorDocumentDAOImpl dao, QPStyleSheet sheet, Cursor cursor,
            int rowLayout, boolean autoRequery, String attendeeId, QPLocaleAccessor localer) {
        super(context, cursor, autoRequery);
        this.rowLayout = rowLayout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself.
        return LayoutInflater.from(context).inflate(rowLayout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int companyColumn = cursor.getColumnIndex("company");
        String company = cursor.getString(companyColumn);
        int position = cursor.getPosition();
        // At position 0 moveToPrevious fails, so the first row always starts a group; any other
        // row is compared with the row above. Example: companies A, A, B show the header on rows 0
        // and 2. TextUtils.equals treats two nulls as equal.
        boolean groupStarts = !cursor.moveToPrevious() || !TextUtils.equals(company, cursor.getString(companyColumn));
        // This restores the row being bound, because moveToPrevious moved the cursor and the title
        // below is read from it.
        cursor.moveToPosition(position);

        TextView companyView = view.findViewById(R.id.company);
        companyView.setText(company);
        companyView.setVisibility(groupStarts ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndex("title")));
    }
}
