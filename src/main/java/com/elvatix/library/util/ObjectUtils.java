/*
 * Null check helper that returns true for any non-null object and false for null.
 */
package com.elvatix.library.util;

public class ObjectUtils {

    public static boolean checkObjectNotNull(Object object) {
        return object != null;
    }
}
