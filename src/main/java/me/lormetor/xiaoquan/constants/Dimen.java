/*
 * Gives the two Android layout size flags short names, so code can write Dimen.MATCH_PARENT.
 */
package me.lormetor.xiaoquan.constants;

import android.view.ViewGroup;

public class Dimen {
    /**
     * 默认包裹内容
     */
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 默认全屏
     */
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;



}
