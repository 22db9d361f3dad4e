package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * An ImageView that shows the load progress of its image as a percentage over a dimmed view.
 * The image loader calls setProgress while downloading; a value below 0 or of 100 and above
 * hides the overlay.
 */
public class ProgressImageView2 extends ImageView {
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

    public void setProgress(int percent) {
        progress = percent;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 0 && progress < 100) {
            canvas.drawColor(0x66000000);
            canvas.drawText(progress + "%", getWidth() / 2f,
                    (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
        }
    }
}
