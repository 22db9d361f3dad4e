/*
 * Supplies a new LinearLayout as the card's content, which the base class then styles and sets to
 * vertical.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardLinearLayout extends CardLayout<LinearLayout> {
    public CardLinearLayout(Context context) {
        super(context);
    }

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout giveContentLayout() {
        // Called from the base constructor, so only getContext is relied on here.
        return new LinearLayout(getContext());
    }
}
