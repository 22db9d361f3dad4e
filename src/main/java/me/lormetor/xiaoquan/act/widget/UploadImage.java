/*
 * Image tile that inflates a layout holding an image and a hint text into itself. Callers set the
 * hint, show a local resource, or load a remote URL through ImageDisplayUtil.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class UploadImage extends RelativeLayout {
    ImageView imageView;
    TextView tvHint;

    public UploadImage(Context context) {
        super(context);
        initUI();
    }

    public UploadImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initUI();
    }

    public void initUI() {
        inflate(getContext(), R.layout.image_camera, this);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvHint = (TextView) findViewById(R.id.tvHint);
    }

    public void setHint(String text) {
        tvHint.setText(text);
    }

    /**
     * Changes only the picture and leaves the tile's background as it is.
     */
    public void setImageViewLocal(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Loading a URL sets the background to the blue5 color, and clearImageView sets it back to the
     * fangkuang drawable, so these two calls switch the tile between its filled and empty looks.
     */
    public void setImageView(String url) {
        setBackgroundResource(R.color.blue5);
        ImageDisplayUtil.displaySquareSmall(imageView, url);
    }

    public void clearImageView(int res) {
        setBackgroundResource(R.drawable.fangkuang);
        imageView.setImageResource(res);
    }
}
