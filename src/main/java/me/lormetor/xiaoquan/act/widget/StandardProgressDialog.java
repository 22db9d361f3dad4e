/*
 * Modal progress dialog that shows the standard progress layout with an optional line of text.
 * Both constructors load the same layout and keep a reference to its text view; they differ only
 * in theme. setMessage fills that text view and returns the dialog so calls can be chained.
 */
package me.lormetor.xiaoquan.act.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.StringUtil;

public class StandardProgressDialog extends Dialog {
    TextView textView;

    /**
     * This constructor uses the given theme with the standard progress layout.
     */
    public StandardProgressDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_standard_progress);
        textView = (TextView) findViewById(R.id.textview);
    }

    public StandardProgressDialog(Context context) {
        super(context, R.style.Common_Dialog);

        setContentView(R.layout.dialog_standard_progress);
        textView = (TextView) findViewById(R.id.textview);
    }

    /**
     * Null or blank messages are ignored, so the text view keeps its current visibility and text;
     * a non-blank message makes it visible.
     */
    public StandardProgressDialog setMessage(String message) {
        if (!StringUtil.isBlank(message)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
        return this;
    }
}
