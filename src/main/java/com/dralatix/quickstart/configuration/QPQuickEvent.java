/*
 * Hands out the event's helpers from the Context given at construction: getAppId reads the appId
 * string resource on each call, and each other getter builds a new object, so two calls never
 * return the same instance; getLocaler goes through getQPEventLocaleManager.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.core.QPContext;
import com.dralatix.efi.connect2015.R;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class QPQuickEvent {

    private final Context context;

    public QPQuickEvent(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return context.getString(R.string.appId);
    }

    public QPContext getQPContext() {
        return new QPContext(context);
    }

    public QPLocaleManager getQPEventLocaleManager() {
        return new QPLocaleManager();
    }

    public QPLocaleAccessor getLocaler() {
        return getQPEventLocaleManager();
    }

    public QPUserManager getQPUserManager() {
        return new QPUserManager(context);
    }

    public QPStyleSheet getStyleSheet() {
        return new QPStyleSheet();
    }
}
