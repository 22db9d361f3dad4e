/*
 * Draws a filled rounded rectangle over its bounds in the colour given at construction, using the
 * same radius in px on both corner axes.
 */
package me.lormetor.xiaoquan.act.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a round-cornered rectangle of one colour (e.g. an unread badge).
 */
public class RoundRectDrawable extends Drawable {
    private Paint paint;
    /**
     * Reused on each draw so no new RectF is made per frame.
     */
    private RectF rect = new RectF();
    private int radius;

    public RoundRectDrawable(int color, int radius) {
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Changes the paint's alpha, which replaces the alpha of the colour given at construction.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since the corners outside the curve stay undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
