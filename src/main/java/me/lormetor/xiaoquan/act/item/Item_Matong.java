/*
 * Shows a hint text with an optional action button, inflated from its own layout in both
 * constructors so it works when built in code and from XML. updateUI sets the hint and either
 * hides the button or labels it and attaches the given listener.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class Item_Matong extends FrameLayout {
    private Button btOperate;
    private TextView tvHint;
    public Item_Matong(Context context) {
        super(context);
        init();
    }

    public Item_Matong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_matong, this);
        tvHint = (TextView) findViewById(R.id.tvHint);
        btOperate = (Button) findViewById(R.id.btOperate);
    }

    public void updateUI(final String text, final String buttonText, final OnClickListener onClickListener){
        tvHint.setText(text);
        // A null label hides the button and ignores the listener, so updateUI(text) gives a
        // hint-only view.
        if (buttonText == null){
            btOperate.setVisibility(GONE);
        } else {
            btOperate.setVisibility(VISIBLE);
            btOperate.setText(buttonText);
            btOperate.setOnClickListener(onClickListener);
        }
    }

    public void updateUI(final String text){
        updateUI(text, null, null);
    }

}
