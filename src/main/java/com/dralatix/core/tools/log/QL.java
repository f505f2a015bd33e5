/*
 * Logs through android.util.Log under one tag, given directly or taken from an object's simple
 * class name; String.valueOf turns a null message into the text "null".
 */
package com.dralatix.core.tools.log;

import android.util.Log;

/**
 * Logs with a tag, or with the class name of QL.with(object).
 */
public class QL {

    private final String tag;

    private QL(String tag) {
        this.tag = tag;
    }

    public static QL tag(String tag) {
        return new QL(tag);
    }

    public static QL with(Object object) {
        // A null object throws NullPointerException from getClass.
        return new QL(object.getClass().getSimpleName());
    }

    public void d(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void w(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
