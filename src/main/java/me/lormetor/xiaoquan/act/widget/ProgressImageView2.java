/*
 * Receives image loader callbacks for its own image. A start sets progress to 0, each progress
 * update sets the percentage, and completion, failure or cancellation clear it. onDraw paints the
 * image, then, while a percentage from 0 to 99 is set, adds a translucent black layer with the
 * number in white at the centre.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * An ImageView that shows the load progress of its image as a percentage over a dimmed view.
 * ImageDisplayUtil's Progress variants hand it to the image loader as its loading and progress
 * listener.
 */
public class ProgressImageView2 extends ImageView implements ImageLoadingListener, ImageLoadingProgressListener {
    /** percent loaded; below 0 means not loading, no overlay */
    private int progress = -1;
    private Paint textPaint;

    public ProgressImageView2(Context context) {
        super(context);
        init();
    }

    public ProgressImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DensityUtil.dip2px(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * postInvalidate redraws from any thread, so the callbacks need not arrive on the UI thread.
     */
    private void setProgress(int percent) {
        progress = percent;
        postInvalidate();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setProgress(0);
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // A total of 0 or less, as when the size is unknown, keeps the last percentage instead of
        // dividing by zero.
        if (total > 0) {
            // The 100L makes the product a long: 30,000,000 bytes times 100 would pass the int
            // range.
            setProgress((int) (current * 100L / total));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        setProgress(-1);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setProgress(-1);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setProgress(-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 the layer is already gone, before onLoadingComplete arrives.
        if (progress >= 0 && progress < 100) {
            canvas.drawColor(0x66000000);
            canvas.drawText(progress + "%", getWidth() / 2f,
                    (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
        }
    }
}
