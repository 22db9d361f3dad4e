/*
 * Shows one line of grey 13sp text across the full width, with more space above it (12dp) than
 * below (6dp) to set it apart from the section before; updateTitle replaces the text.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * The title row above a section of a list.
 */
public class Item_Common_Categorybar extends FrameLayout {
    private TextView textView;

    public Item_Common_Categorybar(Context context) {
        super(context);
        init();
    }

    public Item_Common_Categorybar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Empty at first; the title arrives through updateTitle.
        textView = WidgetFactory.createTextView(getContext(), "", getResources().getColor(R.color.grey2), 13);
        textView.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(12), DensityUtil.dip2px(16), DensityUtil.dip2px(6));
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void updateTitle(String title) {
        textView.setText(title);
    }
}
