// Stand-in for com.litesuits.common.utils.NumberUtil (LiteCommon): string to int with a fallback.
package com.litesuits.common.utils;

public final class NumberUtil {

    private NumberUtil() {
    }

    public static int convertToint(String intStr, int defValue) {
        try {
            return Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
