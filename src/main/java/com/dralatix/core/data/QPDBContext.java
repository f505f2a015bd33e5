/*
 * Interface the database layer depends on instead of the application classes.
 */
package com.dralatix.core.data;

import android.content.Context;

/**
 * What a database needs from the app: the Android context its files live in, and the code the
 * databases are encrypted with.
 */
public interface QPDBContext {

    Context getContext();

    String getEncryptionCode();
}
