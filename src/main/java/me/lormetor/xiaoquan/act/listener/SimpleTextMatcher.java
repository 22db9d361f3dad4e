package me.lormetor.xiaoquan.act.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only reports the new text.
 */
public class SimpleTextMatcher {
    public interface TextChange {
        void onTextChange(CharSequence s);
    }

    public static TextWatcher create(final TextChange textChange) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChange.onTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
