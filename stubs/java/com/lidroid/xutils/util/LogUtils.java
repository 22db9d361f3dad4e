/*
 * Stand-in for xUtils 2.x's LogUtils: only w(String), written to android.util.Log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void w(String msg) {
        Log.w("LogUtils", msg);
    }
}
