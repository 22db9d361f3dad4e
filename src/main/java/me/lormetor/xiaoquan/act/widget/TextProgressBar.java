/*
 * A ProgressBar forced into the horizontal style that writes its current progress and its maximum,
 * such as 3/10, centred over the bar in grey 12sp text.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * A horizontal progress bar with "progress/max" written in its middle.
 */
public class TextProgressBar extends ProgressBar {
    private Paint textPaint;

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.grey1));
        textPaint.setTextSize(DensityUtil.dip2px(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Asks for a redraw so the written value follows the new progress.
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the bar so the text lies on top; the baseline centres it vertically.
        canvas.drawText(getProgress() + "/" + getMax(), getWidth() / 2f,
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
