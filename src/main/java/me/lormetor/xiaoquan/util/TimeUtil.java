/*
 * Formats epoch-millisecond times as China-locale text through the private format helper, and
 * counts today's weekday from Monday. dateLongToDiyStr picks a relative label from elapsed
 * milliseconds first, then compares calendar days within one year.
 */
package me.lormetor.xiaoquan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String format(String pattern, long time) {
        // A new formatter per call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Friendly time: 刚刚, N分钟前, N小时前 (today), 昨天 HH:mm, MM-dd this year, else yyyy-MM-dd.
     */
    public static String dateLongToDiyStr(Long time) {
        long diff = System.currentTimeMillis() - time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Day-of-year alone wraps at year ends, so it is only trusted together with sameYear.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // A future time gives a negative diff and so also shows 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (sameYear && days == 0) {
            // Integer division truncates: 09:30 seen at 15:00 is 5.5 hours, shown as 5小时前.
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (sameYear && days == 1) {
            return "昨天 " + format("HH:mm", time);
        } else if (sameYear) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * Monday 1 ... Sunday 7.
     */
    public static int getDayOfWeekNow() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // Sunday 1 ... Saturday 7
        // Sunday 1 becomes 7; Monday 2 becomes 1.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * The weekday's character shown after "星期", e.g. "一" or "日".
     */
    public static String whichDayOfWeakNow() {
        // Sunday's 7 picks index 6, 日.
        return String.valueOf("一二三四五六日".charAt(getDayOfWeekNow() - 1));
    }

    public static String longToMd(long time) {
        return format("M月d日", time);
    }

    public static String longToyyyyMMdd(Long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String longToyyyyMMddHHmm2(Long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String longToMDHM(Long time) {
        return format("M月d日 HH:mm", time);
    }
}
