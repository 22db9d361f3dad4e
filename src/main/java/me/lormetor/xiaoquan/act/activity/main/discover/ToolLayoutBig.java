/*
 * A card that lays out the large tool entries side by side in one horizontal row. Each
 * BigSquareToolIcon is sized so that two fit across the width DensityUtil.getWidth() reports, at a
 * 160:90 ratio.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.List;

import me.lormetor.xiaoquan.act.widget.CardLayout;
import me.lormetor.xiaoquan.act.widget.toolicon.BigSquareToolIcon;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.DensityUtil;

public class ToolLayoutBig extends CardLayout<LinearLayout> {

    public ToolLayoutBig(Context context) {
        super(context);
        initUI();
    }

    public ToolLayoutBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();
        // TopicLayout relies on CardLayout making its content vertical; this overrides that to
        // horizontal, so it must come after super.initUI().
        getContentLayout().setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.dip2px(16);
        getContentLayout().setPadding(padding, padding, padding, padding);
    }

    @Override
    protected LinearLayout giveContentLayout() {
        return new LinearLayout(getContext());
    }

    public void updateUI(List<Service> LargeList) {
        getContentLayout().removeAllViews();
        // 48dp is taken off: 16dp of padding on each side plus the 16dp gap. If the width is 1080
        // and dip2px(48) gives 144, each icon is (1080 - 144) / 2 = 468 wide and 468 * 90 / 160 =
        // 263 high, by integer division.
        int width = (DensityUtil.getWidth() - DensityUtil.dip2px(48)) / 2;
        int height = width * 90 / 160;
        Log.v("size", "width=" + width);
        Log.v("size", "height=" + height);
        for (Service ti : LargeList) {
            BigSquareToolIcon icon = new BigSquareToolIcon(getContext(), ti);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // Only the second icon gets the 16dp left gap; the sizing above allows for two icons.
            if (getContentLayout().getChildCount() == 1) {
                lp.leftMargin = DensityUtil.dip2px(16);
            }
            getContentLayout().addView(icon, lp);
        }
    }

}
