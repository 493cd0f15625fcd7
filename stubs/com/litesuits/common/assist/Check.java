// Stand-in for com.litesuits.common.assist.Check (LiteCommon): emptiness checks.
package com.litesuits.common.assist;

import java.util.Collection;

public final class Check {

    private Check() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
