/*
 * Launcher activity that fetches the registered component by the appId and componentId resources
 * and shows its main fragment. Its single menu item opens the component's search.
 */
package com.dralatix.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.efi.connect2015.R;

/**
 * The app's start: shows the Exhibitor Collateral component's main screen and offers its search.
 */
public class QMLauncherActivity extends Activity {

    private QPDocumentsComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = QMApplication.getComponent(getString(R.string.appId), getString(R.string.componentId));
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, component.getMainFragment(null)).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.search, Menu.NONE, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only one item is ever added to the menu, so any selection opens search.
        startActivity(component.getSearchIntent(this));
        return true;
    }
}
