package me.lormetor.xiaoquan.constants;

/**
 * Holds the weekday names the app displays.
 */
public class Constants {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first.
     */
    public static final String[] WEEK_STRING_LIST = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
}
