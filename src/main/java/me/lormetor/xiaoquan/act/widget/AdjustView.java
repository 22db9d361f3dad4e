package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * A flow of tag chips with an 8dp gap between them.
 */
public class AdjustView extends FlowLayout {
    public AdjustView(Context context) {
        super(context);
        // Both constructors set the same 8dp gap; FlowLayout puts it between chips and between
        // lines.
        spacing = DensityUtil.dip2px(8);
    }

    public AdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtil.dip2px(8);
    }
}
