/*
 * Adapter from an Android Context to QPDBContext that hands the database layer the context and the
 * encryption code stored as a string resource.
 */
package com.dralatix.core;

import android.content.Context;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.efi.connect2015.R;

public class QPContext implements QPDBContext {

    private final Context context;

    public QPContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getEncryptionCode() {
        return context.getString(R.string.encryptionCode);
    }
}
