/*
 * Compound row that inflates a layout with text, an icon and a top divider into itself. Callers
 * can replace the icon, get the text view to set its text, or hide the divider. Both constructors
 * call init, which is the only place the view fields are assigned.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

@Deprecated
public class StandardSpiner extends LinearLayout {
    private TextView tvText;
    private ImageView ivIcon;
    private ImageView topDivider;

    public StandardSpiner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandardSpiner(Context context) {
        super(context);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.widget_standard_spinner, this);
        tvText = (TextView) findViewById(R.id.tvText);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        topDivider = (ImageView) findViewById(R.id.topDivider);
    }

    public void setIcon(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }

    public TextView getTextView() {
        return tvText;
    }

    public void HideTopDivider() {
        topDivider.setVisibility(GONE);
    }
}
