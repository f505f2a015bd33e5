/*
 * Enum for the unlock input mode, parsed leniently from a configured string.
 */
package com.dralatix.conference.exhibitorcollateral.view;

/**
 * How an attendee gives a document's unlock code: typed, or scanned from a QR code.
 */
public enum UnlockMethod {
    PIN, QR_CODE;

    /** The method named by value, ignoring case; PIN for a missing or unknown value. */
    public static UnlockMethod fromString(String value) {
        for (UnlockMethod method : values()) {
            // Example: "qr_code" gives QR_CODE. A null never matches, and "QR CODE" with a space
            // falls through to PIN.
            if (method.name().equalsIgnoreCase(value)) {
                return method;
            }
        }
        return PIN;
    }
}
