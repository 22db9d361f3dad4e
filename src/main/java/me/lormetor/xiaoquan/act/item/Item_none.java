package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty row or spacer; setHeight works after it has been added to its parent.
 */
public class Item_none extends FrameLayout {
    public Item_none(Context context) {
        super(context);
    }

    public Item_none(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeight(int px) {
        setMinimumHeight(px);
        requestLayout();
    }
}
