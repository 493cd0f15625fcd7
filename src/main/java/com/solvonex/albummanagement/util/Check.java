package com.solvonex.albummanagement.util;

import java.util.Collection;

/**
 * Null-or-empty tests for strings and collections.
 */
public class Check {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
