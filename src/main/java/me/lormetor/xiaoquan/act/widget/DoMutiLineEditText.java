/*
 * Multi-line text input with a live character counter. Each text change rewrites the counter as
 * length/limit and colors it red when the text is longer than the limit. The limit is only a
 * display threshold: nothing stops the user typing past it, so callers that need a hard cap check
 * the getText() length themselves.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;

/**
 * @hide 多行字输入组件
 * 
 */
public class DoMutiLineEditText extends FrameLayout {

    public EditText etInput;
    public TextView tvCount;
    /**
     * Default limit of 100 characters, read through getMaxLength on every text change.
     */
    private int maxLength = 100;

    public DoMutiLineEditText(Context context) {
        super(context);
        init();
    }

    public DoMutiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_do_mutiline_edittext, this);
        etInput = (EditText) findViewById(R.id.etInput);
        tvCount = (TextView) findViewById(R.id.tvCount);
        etInput.addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {

            @Override
            public void onTextChange(CharSequence s) {
                // For example, 120 characters against the default limit shows "120/100" in red2,
                // while exactly 100 stays grey1, since only a strictly greater length counts as
                // over.
                tvCount.setText(s.length() + "/" + getMaxLength());

                if (s.length() > getMaxLength()) {
                    tvCount.setTextColor(getResources().getColor(R.color.red2));
                } else {
                    tvCount.setTextColor(getResources().getColor(R.color.grey1));
                }
            }
        }));
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Only stores the value; the counter is written solely in the text-change callback, so the new
     * limit appears after the next edit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    public String getText() {
        return etInput.getText().toString();
    }

    public EditText getEditText() {
        return etInput;
    }

    /**
     * 设置IME键盘按钮点击事件
     * 
     * @param title 键盘按钮文字
     * @param listener 点击回调
     */
    public void setOnImeAction(String title, final OnClickListener listener) {
        getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        getEditText().setImeActionLabel(title, EditorInfo.IME_ACTION_SEND);
        getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The send action or an Enter key event calls the listener with a null view and
                // consumes the event; anything else returns false.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    listener.onClick(null);
                    handled = true;
                }
                return handled;
            }
        });
    }
}
