/*
 * A card that draws the small tools as a two-column grid in a RelativeLayout. Each
 * ShortLineToolIcon is placed by absolute margins worked out from how many cells are already
 * added. An odd list is padded with a blank last cell drawn white and disabled.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.widget.CardLayout;
import me.lormetor.xiaoquan.act.widget.toolicon.ShortLineToolIcon;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.DensityUtil;

public class ToolLayoutShort extends CardLayout<RelativeLayout> {

    public ToolLayoutShort(Context context) {
        super(context);
    }

    public ToolLayoutShort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RelativeLayout giveContentLayout() {
        return new RelativeLayout(getContext());
    }

    public void updateUI(List<Service> DoToolList) {
        getContentLayout().removeAllViews();
        // The column count; each cell's row is childCount / 2 and its column is childCount % 2.
        int line = 2;
        boolean lastShort=false;
        // An odd count gets an empty Service appended so the last row is full, on a copy, as the
        // caller's list is drawn again on the next update.
        DoToolList = new ArrayList<>(DoToolList);
        if(DoToolList.size()%2>0){
            lastShort=true;
            Service service = new Service();
            DoToolList.add(service);
        }
        for (Service ti : DoToolList) {
            ShortLineToolIcon icon = new ShortLineToolIcon(getContext(), ti);

            int childCount = getContentLayout().getChildCount();
            int y = childCount / line;
            int x = childCount % line;

            int dipHeight = DensityUtil.dip2px(50);
            // Each cell is half the reported width and 50dp tall.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.getWidth() / line, dipHeight);
            // By operator precedence this is (width / 2 + 1) * x, a 1px gap between columns, so
            // with width 1080 the right column starts at 541. Rows likewise step by 50dp plus 1px;
            // if that is 151px, the fourth cell (x 1, y 1) sits at 541, 151.
            lp.leftMargin = (DensityUtil.getWidth() / line+1) * x;
            lp.topMargin = (dipHeight+1) * y;

            //3.tool icon处理
            if (getContentLayout().getChildCount() < line) {
                // Both cells of the first row hide their divider.
                icon.hideDivide();
            }

            //4.最后一个空的边框处理
            if (lastShort && getContentLayout().getChildCount() == DoToolList.size() - 1) {
                icon.setEnabled(false);
                icon.setClickable(false);
                icon.setBackgroundResource(R.drawable.select_always_whitte);
                icon.setBackgroundColor(Color.WHITE);
            }

            getContentLayout().addView(icon, lp);
        }
    }

}
