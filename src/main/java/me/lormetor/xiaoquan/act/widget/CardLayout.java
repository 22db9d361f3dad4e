/*
 * Wraps a content view group, supplied by a subclass, in a frame layout and styles it as a card
 * with a background drawable and one pixel of vertical padding; linear content is switched to
 * vertical. The content group is built from the constructors through initUI, so a subclass's
 * giveContentLayout runs before that subclass's own fields are initialized.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.R;

/** 卡片布局，内容布局由子类提供<br>
 * 线性布局时默认竖直排列**/
public abstract class CardLayout<T extends ViewGroup> extends FrameLayout{

    T viewgroup;

    public T getContentLayout(){
        return viewgroup;
    };

    public CardLayout(Context context) {
        super(context);
        initUI();
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    protected void initUI() {
        viewgroup = giveContentLayout();
        addView(viewgroup);
        viewgroup.setBackgroundResource(R.drawable.bg_card);
        // Padding is in pixels: one on top and bottom, none on the sides.
        viewgroup.setPadding(0, 1, 0, 1);
        if (viewgroup instanceof LinearLayout) {
            ((LinearLayout)viewgroup).setOrientation(LinearLayout.VERTICAL);
        }
    }


    protected abstract T giveContentLayout();


    /**注意UI没有top，因为用的padding=1 **/
    public void setMarginTop(int px){
        // The cast relies on addView having given the content group the frame layout's default
        // LayoutParams; the margin is in pixels.
        LayoutParams lp=(LayoutParams)viewgroup.getLayoutParams();
        lp.topMargin=px;
        viewgroup.setLayoutParams(lp);
        this.invalidate();
    }
}
