/*
 * Builds a horizontal search field in code: a white background with 4dp rounded corners, a 24dp
 * search icon, then a single-line edit text that fills the rest of the row. Callers reach the text
 * through getEditText.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.act.widget.drawable.RoundRectDrawable;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * A search box: a search icon and an edit text on a white rounded field.
 */
public class CombineEditText extends LinearLayout {
    private EditText editText;

    public CombineEditText(Context context) {
        super(context);
        init();
    }

    public CombineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundDrawable(new RoundRectDrawable(0xffffffff, DensityUtil.dip2px(4)));
        // Padding is only left and right; the height comes from the children, which are centred
        // vertically.
        int padding = DensityUtil.dip2px(8);
        setPadding(padding, 0, padding, 0);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(android.R.drawable.ic_menu_search);
        addView(icon, DensityUtil.dip2px(24), DensityUtil.dip2px(24));

        editText = new EditText(getContext());
        // With no background of its own, the edit text shows no underline, so only the rounded
        // field is seen.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        editText.setTextSize(14);
        // Width 0 with weight 1 gives the edit text whatever width the icon leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }
}
