/*
 * Shows a single gray, horizontally centered text line made by WidgetFactory, used for hints such
 * as empty content; updateUI only replaces that text.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * 显示一个文字提示的View，有时候用于显示一个没关注，没内容等提示
 * 
 */
public class Item_Common_Tip extends FrameLayout {

    TextView textView;

    public Item_Common_Tip(Context context) {
        super(context);
        init();
    }

    public Item_Common_Tip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        textView =
                WidgetFactory.createTextView(getContext(), "", getResources().getColor(R.color.grey3),
                        14);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // getPxPerDP() times 32 gives 32 dp of padding above and below; the width comes from
        // DensityUtil.getWidth() rather than MATCH_PARENT.
        textView.setPadding(0, DensityUtil.getPxPerDP() * 32, 0, DensityUtil.getPxPerDP() * 32);
        addView(textView, DensityUtil.getWidth(), LayoutParams.WRAP_CONTENT);
    }

    public void updateUI(String text) {
        textView.setText(text);
    }
}
