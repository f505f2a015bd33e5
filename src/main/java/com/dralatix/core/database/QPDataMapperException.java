/*
 * Checked wrapper that QPObject's delete methods throw around any lower-level failure.
 */
package com.dralatix.core.database;

public class QPDataMapperException extends Exception {

    public QPDataMapperException(Throwable cause) {
        super(cause);
    }
}
