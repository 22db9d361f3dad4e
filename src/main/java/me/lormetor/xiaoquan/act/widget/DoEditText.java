/*
 * Input row built from an inflated layout holding a title, an EditText, a divider and an eye icon,
 * with the views exposed as public fields and through setters. Password display is driven by
 * passwordVisable: toPasswordMode(true) masks the text and shows the eye, and each eye click then
 * flips the flag, the input type and the icon together. setOnImeAction turns the keyboard send key
 * or Enter into a call on a plain click listener.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

/**
 * @hide 输入子View，基于EditText
 */
public class DoEditText extends FrameLayout {
    public TextView tvTitle;
    public EditText etInput;
    public ImageView ivEye;
    public ImageView ivDivide;

    /**
     * True while the text is shown unmasked; toPasswordMode(true) resets it to false so the first
     * eye click reveals the text.
     */
    private boolean passwordVisable = false;

    public DoEditText(Context context) {
        super(context);
        init();
    }

    public DoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText getEditText() {
        return etInput;
    }

    private void init() {
        // Views are looked up only after inflate attaches widget_do_edittext under this frame,
        // otherwise every field would be null.
        inflate(getContext(), R.layout.widget_do_edittext, this);
        tvTitle = (TextView) findViewById(R.id.tvName);
        etInput = (EditText) findViewById(R.id.etInput);
        ivEye = (ImageView) findViewById(R.id.ivEye);
        ivDivide = (ImageView) findViewById(R.id.ivDivide);

        ivEye.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (passwordVisable) {
                    passwordVisable = false;
                    etInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setImageResource(R.drawable.tiny_widget_edittext_password_hide);
                } else {
                    passwordVisable = true;
                    etInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivEye.setImageResource(R.drawable.tiny_widget_edittext_password_show);
                }

            }
        });
    }

    public EditText getInput() {
        return etInput;
    }

    public void setBackground() {
        setBackgroundColor(getResources().getColor(R.color.bgcolor));
    }

    public void showDivider(boolean show) {
        if (show) {
            ivDivide.setVisibility(View.VISIBLE);
        } else {
            ivDivide.setVisibility(View.GONE);
        }
    }

    /**
     * With false the eye is hidden and the text stays plainly visible, leaving the user no toggle.
     */
    public void toPasswordMode(boolean to) {
        if (to) {
            ivEye.setVisibility(View.VISIBLE);
            etInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivEye.setImageResource(R.drawable.tiny_widget_edittext_password_hide);
            passwordVisable = false;
        } else {
            ivEye.setVisibility(View.GONE);
            etInput.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    public void setmaxLength(int maxLength) {
        // Replaces all existing filters with one length cap, so typing stops at maxLength
        // characters and any filter set earlier is dropped.
        etInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(maxLength)
        });
    }

    public String getText() {
        return etInput.getText().toString();
    }

    public void setTitle(String title) {
        // An empty title hides the title view; null is not accepted, since length() is called on
        // it.
        if (title.length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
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
                // The send action and an Enter key event both trigger the listener, which receives
                // a null view; other actions return false and fall through to default handling.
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
