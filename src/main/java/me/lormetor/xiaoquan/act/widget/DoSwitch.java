/*
 * Two-state switch drawn by a single ImageView child sized 40 by 20 units of R.dimen.dp_unit. A
 * click on the image is forwarded to performClick, which flips the checked flag, plays the
 * matching frame animation and notifies the one registered CheckedChangeListener. setChecked
 * instead sets the state and a static image silently, without animation or callback.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.lormetor.xiaoquan.R;

public class DoSwitch extends FrameLayout {
    ImageView imageView;

    public DoSwitch(Context context) {
        super(context);
        initUI();
    }

    public DoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    boolean checked = false;
    /**
     * Field initializers run after super(context) returns but before the rest of the constructor,
     * so width and height are ready when initUI adds the image; a dp_unit of 3 pixels gives a 120
     * by 60 pixel switch.
     */
    private int width = getResources().getDimensionPixelSize(R.dimen.dp_unit) * 40;
    private int height = getResources().getDimensionPixelSize(R.dimen.dp_unit) * 20;

    private void initUI() {
        imageView = new ImageView(getContext());
        addView(imageView, width, height);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        setChecked(false);
    }

    @Override
    public boolean performClick() {
        if (checked) {
            showOffAnim();
            checked = false;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckOff();
            }
        } else {
            showOnAnim();
            checked = true;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckOn();
            }
        }
        // The state change and listener callback happen before super.performClick, so any
        // OnClickListener on the switch itself sees the new isChecked value.
        return super.performClick();
    }

    public void setListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Writes the same field as setListener; only the last listener set by either method is kept.
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public interface CheckedChangeListener {
        public void onCheckOn();

        public void onCheckOff();
    }

    CheckedChangeListener checkedChangeListener;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            imageView.setImageResource(R.mipmap.widget_docheckbox_on_09);
        } else {
            imageView.setImageResource(R.mipmap.widget_docheckbox_off_08);
        }

    }

    AnimationDrawable animationDrawable;

    public ImageView getImageView() {
        return imageView;
    }

    private void showOnAnim() {
        imageView.setImageResource(R.drawable.anim_standard_checkbox_on);
        // getDrawable returns the drawable built from the resource just set, and the cast requires
        // it to be an AnimationDrawable, otherwise ClassCastException is thrown.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    private void showOffAnim() {
        imageView.setImageResource(R.drawable.anim_standard_checkbox_off);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    public int getCheckedInt() {
        // 1 when checked, 0 otherwise, for callers that store the state as an integer.
        return checked == true ? 1 : 0;
    }
}
