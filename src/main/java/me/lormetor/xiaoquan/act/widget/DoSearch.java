/*
 * Search box whose look follows focus: unfocused, it shows a centered layer and no hint; focused,
 * it hides that layer and shows a left search icon, a clear button and the hint "搜索". The clear
 * button empties the text without touching focus or icon state.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.R;

public class DoSearch extends FrameLayout {
    private EditText etInput;
    private ImageView ivLeftSearch;
    private LinearLayout centerLayer;
    private ImageView ivClear;

    public DoSearch(Context context) {
        super(context);
        init();
    }

    public DoSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText getEditText() {
        return etInput;
    }

    private void init() {
        inflate(getContext(), R.layout.widget_do_search, this);
        etInput = (EditText) findViewById(R.id.etInput);
        ivLeftSearch = (ImageView) findViewById(R.id.ivLeftSearch);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        centerLayer = (LinearLayout) findViewById(R.id.centerLayer);

        // This listener is the only place these visibilities change, so their state before the
        // first focus event comes from the layout file.
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // INVISIBLE rather than GONE keeps each view's space, so toggling focus does
                    // not shift the layout.
                    centerLayer.setVisibility(View.INVISIBLE);
                    ivLeftSearch.setVisibility(View.VISIBLE);
                    ivClear.setVisibility(View.VISIBLE);
                    etInput.setHint("搜索");
                } else {
                    centerLayer.setVisibility(View.VISIBLE);
                    ivLeftSearch.setVisibility(View.INVISIBLE);
                    ivClear.setVisibility(View.INVISIBLE);
                    etInput.setHint("");
                }

            }
        });
        ivClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });
    }
}
