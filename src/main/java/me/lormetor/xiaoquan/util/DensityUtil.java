package me.lormetor.xiaoquan.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.lormetor.xiaoquan.F;

/**
 * Screen sizes in px, read from the global context's display metrics.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return F.AppContext.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * The action bar (ActionBarLayout) is 48dp high.
     */
    public static int getActBarHeight() {
        return dip2px(48);
    }

    public static int getStatusBarHeight() {
        Resources res = F.AppContext.getResources();
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static int getPxPerDP() {
        return Math.round(metrics().density);
    }
}
