/*
 * Settings-style row inflated from one layout, holding a title, tips, an unread badge, a head
 * image, an icon, an arrow, a spinner and a divider, plus a radio button, a check box and a
 * switch. The three compound controls share one checked flag: setChecked pushes it to all three, a
 * click on the row toggles it, and setCompoundType chooses which control is visible. A listener
 * added through setOnCheckedChangeListener hears check box changes only, after the title has been
 * recoloured.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

/**通用选项，多功能性合成体***/

public class DoCombine extends FrameLayout {
    /**
     * NULL makes setCompoundType hide all three compound controls.
     */
    public  enum CompoundType {NULL, RADIO, CHECK, SWITCH};

    private LinearLayout rightLayout;
    private CheckBox cbCheck;
    private RadioButton rbRadio;
    private DoSwitch swSwitch;
    private TextView tvTitle;
    private TextView tvUnread;
    private TextView tvTip;
    private TextView tvtip2;
    private ImageView ivDivide;
    private ImageView ivArrow;
    private ImageView ivHead;
    private ImageView ivIcon;
    private ImageView ivSpiner;
    /**
     * The row's own checked state; it starts false, and setChecked copies it to all three
     * controls.
     */
    private boolean isChecked;

    public DoCombine(Context context) {
        super(context);
        init();
    }

    public DoCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The lookups below need these ids in the layout; an id the layout lacks leaves its field
        // null.
        inflate(getContext(), R.layout.widget_do_combine, this);
        //获取控件
        {
            ivDivide = (ImageView) findViewById(R.id.ivDivide);
            ivIcon = (ImageView) findViewById(R.id.ivIcon);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
            //控件列表
            tvUnread = (TextView) findViewById(R.id.tvUnread);
            cbCheck = (CheckBox) findViewById(R.id.cbCheck);
            rbRadio = (RadioButton) findViewById(R.id.rbRadio);
            swSwitch = (DoSwitch) findViewById(R.id.swSwitch);
            tvTip = (TextView) findViewById(R.id.tvTip);
            ivArrow = (ImageView) findViewById(R.id.ivArrow);
            ivSpiner = (ImageView) findViewById(R.id.ivSpiner);
            ivHead = (ImageView) findViewById(R.id.ivHead);
            tvtip2 = (TextView) findViewById(R.id.tvtip2);
        }
        //控件的细调，控件显示。
        {
            // Syncs all three controls to the initial false state.
            setChecked(isChecked);
        }
        //监听器设置
        {
            // This is the row's own click listener, so a caller's setOnClickListener on the row
            // replaces the toggle.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(!isChecked);
                }
            });
        }
    }

    public DoSwitch getSwSwitch(){
        return swSwitch;
    }

    public void setTip2(String s) {
        // Each call makes the second tip visible again before setting its text.
        tvtip2.setVisibility(View.VISIBLE);
        tvtip2.setText(s);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setHeadImage(String url) {
        // The image view is shown before loading starts, so the circular image appears in place.
        ivHead.setVisibility(View.VISIBLE);
        ImageDisplayUtil.displayCircle(ivHead, url);
    }

    public void showRadio(boolean b) {
        if (b) {
            // This is independent of setCompoundType, which hides the radio again for any type but
            // RADIO.
            rbRadio.setVisibility(View.VISIBLE);
        } else {
            rbRadio.setVisibility(View.GONE);
        }
    }

    public void setTip(String tip) {
        tvTip.setText(tip);
    }

    public void setUnread(String text) {
        // Empty text hides the badge; a null text throws on length.
        if (text.length() > 0) {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(text);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    /**
     * ************************ 显示或隐藏 *************************************
     */

    public void showDivide(boolean show) {
        if (show) {
            ivDivide.setVisibility(View.VISIBLE);
        } else {
            ivDivide.setVisibility(View.GONE);
        }
    }

    public void showArrow(boolean show) {
        if (show) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    public void showSpiner(boolean show) {
        if (show) {
            ivSpiner.setVisibility(View.VISIBLE);
        } else {
            ivSpiner.setVisibility(View.GONE);
        }
    }

    /** ************************ CheckBox监听器 ************************************* **/

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier check box listener; listener must not be null. The title turns
        // blue3 when checked and grey1 otherwise.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvTitle.setTextColor(getResources().getColor(R.color.blue3));
                } else {
                   tvTitle.setTextColor(getResources().getColor(R.color.grey1));
                }
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        // Setting the check box fires the listener from setOnCheckedChangeListener only when its
        // state actually changes, so row clicks reach that listener too.
        cbCheck.setChecked(isChecked);
        rbRadio.setChecked(isChecked);
        swSwitch.setChecked(isChecked);
    }

    public void setCompoundType(CompoundType type) {
        // All three controls are hidden first, so at most one stays visible: exactly one for
        // RADIO, CHECK or SWITCH, none for NULL.
        rbRadio.setVisibility(View.GONE);
        cbCheck.setVisibility(View.GONE);
        swSwitch.setVisibility(View.GONE);
        if (type == CompoundType.RADIO) {
            rbRadio.setVisibility(View.VISIBLE);
        } else if (type == CompoundType.CHECK) {
            cbCheck.setVisibility(View.VISIBLE);
        } else if (type == CompoundType.SWITCH) {
            swSwitch.setVisibility(View.VISIBLE);
        }
    }
}
