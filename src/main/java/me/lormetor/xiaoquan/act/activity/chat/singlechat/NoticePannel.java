/*
 * A dismissible top banner that inflates its own layout and shows text set by the owner. It passes
 * close-icon and okay-button taps to a single Callback, and taps made before a callback is set do
 * nothing.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class NoticePannel extends FrameLayout {

    private ImageView ivClose;
    private TextView tvText;
    private Button btOkay;

    /**
     * Called by both constructors, so panels built from XML and from code get the same children
     * and listeners.
     */
    private void initUI() {
        // Inflates straight into this FrameLayout, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.layout_coursechatroom_topnotice, this);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvText = (TextView) findViewById(R.id.tvText);
        btOkay = (Button) findViewById(R.id.btOkay);

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)callback.onCloseClick();
            }
        });

        btOkay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)callback.onOkayClick();
            }
        });
    }

    public NoticePannel(Context context) {
        super(context);

        initUI();
    }

    public NoticePannel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    /**
     * Only one callback is held; a later call replaces the earlier one, and null turns the taps
     * off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Callback callback;

    public interface Callback {
        void onOkayClick();

        void onCloseClick();
    }

    /**
     * Works from the moment the panel is constructed, since both constructors run initUI, which
     * sets tvText.
     */
    public void setText(String text) {
        tvText.setText(text);
    }
}
