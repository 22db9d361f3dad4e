/*
 * One toggleable option inside a multi-choice row. A click flips check and restyles the option
 * through Check or UnCheck. It then calls the parent's MyCallBack so the row can recount its
 * checked options. The click listener is installed only by updateUI, so an option ignores clicks
 * until its label is set, and setCallBack must come before the first click.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

public class Form_CheckBox extends FrameLayout {  

    private TextView text;
    private ImageView gou;
    private MutiCheck_Item.MyCallBack callback;
    /**
     * MutiCheck_Item.getData reads this flag directly to decide which labels to return.
     */
    public boolean check = false;

    public Form_CheckBox(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_formfill_checkoption, this);
        text = (TextView) findViewById(R.id.form_text);
        gou = (ImageView) findViewById(R.id.form_gou);
    }

    public void setCallBack(MutiCheck_Item.MyCallBack callback) {
        this.callback = callback;
    }

    public String getData() {
        return text.getText().toString();
    }

    public void updateUI(String str) {
        text.setText(str);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check) {
                    UnCheck();
                } else {
                    Check();
                }
                // The callback runs after check has changed, so the parent's recount sees the new
                // state.
                callback.onCheck();
            }
        });
    }

    public void Check() {
        gou.setImageResource(R.mipmap.icon_formfill_checkbox_selected);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.temp_shape_form_check_blue);
        // setBackgroundResource can replace the view's padding with the drawable's own, so the
        // 42dp left inset is set again after every background change.
        text.setPadding(DensityUtil.dip2px(42), 0, 0, 0);
        check = true;
    }

    public void UnCheck() {
        gou.setImageResource(R.mipmap.icon_formfill_checkbox_normal);
        text.setTextColor(Color.argb(255, 99, 99, 99));
        text.setBackgroundResource(R.drawable.temp_shape_at_form_edittext);
        text.setPadding(DensityUtil.dip2px(42), 0, 0, 0);
        check = false;
    }
}
