/*
 * One option of a single-choice row. Clicking an unchecked option first calls the parent's
 * callback, which unchecks every sibling including this one. This option then checks itself, so
 * exactly one option ends up selected. Clicking the option that is already checked does nothing,
 * so a selection can be moved but never cleared.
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

public class Form_SingleCheck extends FrameLayout {  //单选

    private TextView text;
    private ImageView gou;
    private SingleCheck_Item.CallBack callback;
    /**
     * SingleCheck_Item.getData reads this flag to find the chosen label.
     */
    public boolean check = false;

    public Form_SingleCheck(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_formfill_radiooption, this);
        text = (TextView) findViewById(R.id.form_text);
        gou = (ImageView) findViewById(R.id.form_gou);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!check) {
                    // The order matters: the parent's onCheck unchecks all children, so checking
                    // first would be undone immediately.
                    callback.onCheck();
                    Check();
                }
            }
        });
    }

    public void setCallBack(SingleCheck_Item.CallBack callback) {
        this.callback = callback;
    }

    public String getData() {
        return text.getText().toString();
    }

    public void updateUI(String str) {
        text.setText(str);
    }

    public void Check() {
        gou.setImageResource(R.mipmap.icon_formfill_radio_pressed);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.temp_shape_form_check_blue);
        text.setPadding(DensityUtil.dip2px(42), 0, 0, 0);
        check = true;
    }

    public void UnCheck() {
        gou.setImageResource(R.mipmap.icon_formfill_radio_normal);
        text.setTextColor(Color.argb(255, 99, 99, 99));
        text.setBackgroundResource(R.drawable.temp_shape_at_form_edittext);
        // The padding is set again because changing the background resource can reset it.
        text.setPadding(DensityUtil.dip2px(42), 0, 0, 0);
        check = false;
    }
}
