/*
 * Static string helper; a string of only spaces counts as not empty.
 */
package com.dralatix.utility;

public class TextUtility {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
