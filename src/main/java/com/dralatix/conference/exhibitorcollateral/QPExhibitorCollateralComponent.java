/*
 * Connects the exhibitor-collateral feature to the documents component framework. setup builds two
 * DAOs and a network helper that share the event's context and locale manager. Later calls for
 * list data, adapters, fragments and unlock requests all use those objects. The list shows the
 * current attendee's unlocked documents through the scanned-document DAO, while the row adapter
 * reads through the exhibitor document DAO. Unlock and fetch requests go straight to the network
 * helper, so setup must run before them.
 */
package com.dralatix.conference.exhibitorcollateral;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.exhibitorcollateral.adapter.ExhibitorDocumentRowCursorAdapter;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAO;
import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelper;
import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl;
import com.dralatix.conference.exhibitorcollateral.view.ExhibitorDocumentsListFragment;
import com.dralatix.conference.exhibitorcollateral.view.UnlockMethod;
import com.dralatix.conference.exhibitorcollateral.view.search.ExhibitorDocumentsSearchActivity;
import com.dralatix.core.QPContext;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * Component implementation for Exhibitor Collateral
 */
public class QPExhibitorCollateralComponent extends QPDocumentsComponent {

    /**
     * Key of the component field that holds the unlock-method text which getUnlockMethod converts.
     */
    private final String UNLOCK_METHOD_KEY = "codeType";
    protected ExhibitorCollateralNetworkHelper networkHelper;
    protected ExhibitorDocumentDAOImpl exhibitorDocumentDAO;
    protected MyScannedExhibitorDocumentDAO myScannedDocumentsDAO;

    public QPExhibitorCollateralComponent(Context context, QPQuickEvent quickEvent, ObjectGraph objectGraph) {
        super(context, quickEvent, objectGraph);
    }

    /**
     * The order matters: the scanned-document DAO must exist before the network helper, which
     * receives it. The helper is injected from the app object graph only after it is constructed.
     */
    @Override
    public void setup(Context context) {
        QPQuickEvent quickEvent = getQPQuickEvent();
        QPContext qpContext = quickEvent.getQPContext();
        QPLocaleManager qpLocaleManager = quickEvent.getQPEventLocaleManager();

        exhibitorDocumentDAO = new ExhibitorDocumentDAOImpl(qpContext, qpLocaleManager);
        myScannedDocumentsDAO = new MyScannedExhibitorDocumentDAOImpl(qpContext, qpLocaleManager);
        networkHelper = new ExhibitorCollateralNetworkHelperImpl(quickEvent, myScannedDocumentsDAO);
        this.getAppObjectGraph().inject(networkHelper);
    }

    public ExhibitorDocumentDAOImpl getExhibitorDocumentDAO() {
        return this.exhibitorDocumentDAO;
    }

    /**
     * Passes the request to the network helper, which reports the result through the callback.
     * networkHelper is assigned only in setup, so setup must have run first.
     */
    public void getUnlockedDocuments(Context context, QMCallback<Boolean> callback) {
        networkHelper.getUnlockedDocuments(context, callback);
    }

    public void unlockDocuments(Context context, String pin, QMCallback<Boolean> callback) {
        networkHelper.unlockDocuments(context, pin, callback);
    }

    /**
     * Returns the exhibitor DAO, so callers holding a plain DocumentDAO get its exhibitor-specific
     * query overrides.
     */
    @Override
    public DocumentDAO getDocumentDAO() {
        return exhibitorDocumentDAO;
    }

    public MyScannedExhibitorDocumentDAO getMyScannedDocumentsDAO() {
        return myScannedDocumentsDAO;
    }

    public static String getComponentName() {
        return "Exhibitor Collateral";
    }

    /**
     * A null bundle is replaced by a new one. Otherwise the caller's bundle is changed in place,
     * and any existing component_id or snapEventAppId values are overwritten.
     */
    @Override
    public QMFragment getMainFragment(Bundle bundle) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        return ExhibitorDocumentsListFragment.newInstance(bundle);
    }

    @Override
    public Intent getSearchIntent(Context context) {
        Intent searchIntent = new Intent(context, ExhibitorDocumentsSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        searchIntent.putExtras(bundle);
        // setFlags replaces any flags already on the intent, leaving only no-animation.
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return searchIntent;
    }

    /**
     * Returns a cursor of the documents unlocked for the signed-in attendee, ordered by company.
     * The caller owns the cursor and must close it.
     */
    @Override
    public Cursor getListData(Context context) {
        return myScannedDocumentsDAO.getUnlockedDocuments(getQPQuickEvent().getQPUserManager().getUserAttendeeId());
    }

    @Override
    public QMCursorAdapter getListAdapter(Context context, Cursor cursor) {
        QPQuickEvent quickEvent = getQPQuickEvent();
        QPStyleSheet sheet = quickEvent.getStyleSheet();
        // The adapter gets the exhibitor document DAO, not the scanned-document DAO that produced
        // the cursor.
        ExhibitorDocumentRowCursorAdapter adapter = new ExhibitorDocumentRowCursorAdapter(context, exhibitorDocumentDAO, sheet, cursor, getListRowLayout(), true, quickEvent.getQPUserManager().getUserAttendeeId(), quickEvent.getLocaler());
        return adapter;
    }

    /**
     * Reads the "codeType" field and lets UnlockMethod.fromString map that text to a value.
     */
    public UnlockMethod getUnlockMethod() {
        String unlockMethodString = getFieldWithKey(UNLOCK_METHOD_KEY);
        return UnlockMethod.fromString(unlockMethodString);
    }

    @Override
    public boolean providesOptionsMenu() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
