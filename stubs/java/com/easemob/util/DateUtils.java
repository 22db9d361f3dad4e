/*
 * Stand-in for the Easemob chat SDK 2.x class com.easemob.util.DateUtils: chat timestamps.
 */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Today "上午 hh:mm", yesterday "昨天 HH:mm", otherwise "M月d日 HH:mm". */
    public static String getTimestampString(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern = "M月d日 HH:mm";
        if (sameDay(day, today)) {
            pattern = "a hh:mm";
        } else if (sameDay(day, yesterday)) {
            pattern = "昨天 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Two times within 30 seconds of each other share one timestamp. */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < 30000;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
