// Stand-in for com.blankj.utilcode.util.TimeUtils (Blankj AndroidUtilCode 1.x): date conversions used by the app.
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time; null if it does not parse.
     */
    public static Date string2Date(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static Date getNowDate() {
        return new Date();
    }

    /**
     * The English day name, e.g. "Monday".
     */
    public static String getUSWeek(Date date) {
        return new SimpleDateFormat("EEEE", Locale.US).format(date);
    }
}
