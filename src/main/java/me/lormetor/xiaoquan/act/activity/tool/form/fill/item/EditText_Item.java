/*
 * A free-text form row that tells the form callback when its field switches between empty and
 * filled. filled remembers the last "filled" report, so true is sent only on the
 * empty-to-non-empty transition. Every change that leaves the field empty reports false again.
 * must chooses between the required (1) and optional callback methods. setCallBack must be called
 * before any text change, because the listener calls callback directly.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.model.FormItem;

public class EditText_Item extends FrameLayout {

    private TextView num;
    private TextView desc;
    private EditText edittext;
    private FormFillActivity.CallBack callback;
    public int must;
    public boolean filled = false;

    public EditText_Item(Context context) {
        super(context);
        initUI();
    }

    public void setCallBack(FormFillActivity.CallBack callback) {
        this.callback = callback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.layout_formfill_editlayout, this);
        num = (TextView) findViewById(R.id.form_num);
        desc = (TextView) findViewById(R.id.form_desc);
        edittext = (EditText) findViewById(R.id.form_edittext);
        EditTextListener();
    }

    public void updateUI(int n, FormItem item) {
        String name = item.getName();
        must = item.getMust();
        item.getMaxLine();
        if (n >= 10) {
            num.setText(n + "");
        } else {
            num.setText("0" + n);
        }
        desc.setText(name);
    }

    public void EditTextListener() {
        edittext.addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
            @Override
            public void onTextChange(CharSequence s) {
                // The test reads the field's current text rather than the s passed in, so it
                // always reflects what is on screen.
                if (TextUtils.isEmpty(edittext.getText())) {
                    filled = false;
                    // Clearing resets filled, so typing again after emptying the field sends a
                    // fresh true report.
                    if (must == 1) {
                        callback.onStateChange(false);
                    } else {
                        callback.onOptionalStateChange(false);
                    }
                } else {
                    if (!filled) {
                        filled = true;
                        if (must == 1) {
                            callback.onStateChange(true);
                        } else {
                            callback.onOptionalStateChange(true);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Returns the field's text exactly as typed; an untouched field yields an empty string.
     */
    public String getData() {
        return edittext.getText().toString();
    }

    public void setBind(String bind) {
        edittext.setText(bind);
    }
}
