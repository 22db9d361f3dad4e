package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots; the current one shows the selected drawable.
 */
public class DotGroup extends LinearLayout {
    private int normalResId;
    private int selectedResId;

    public DotGroup(Context context) {
        super(context);
    }

    public DotGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param dotSize the dot's width and height in px; dots are one dot size apart
     */
    public void init(int count, int selectedIndex, int dotSize, int normalResId, int selectedResId) {
        this.normalResId = normalResId;
        this.selectedResId = selectedResId;
        setOrientation(HORIZONTAL);
        // Clears the old dots, so init can run again, e.g. on each banner update.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            // Half a dot on each side puts neighbours one dot size apart: 6px dots sit 6px apart.
            lp.leftMargin = dotSize / 2;
            lp.rightMargin = dotSize / 2;
            addView(new View(getContext()), lp);
        }
        setCurrentItem(selectedIndex);
    }

    public void setCurrentItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0..count-1 leaves every dot normal.
            getChildAt(i).setBackgroundResource(i == index ? selectedResId : normalResId);
        }
    }
}
