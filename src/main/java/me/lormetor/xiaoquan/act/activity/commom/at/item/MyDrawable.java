package me.lormetor.xiaoquan.act.activity.commom.at.item;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * The chip shown in place of a mention tag [a=uid]@nick[/a] in the blog editor: the name it is
 * given ("@nick", as the editor cuts it from the tag) in blue.
 * Like HeadDrawable it sizes itself, here to the text, whatever bounds it is given. The uid stays
 * in the tag text under the span, so the chip does not keep it.
 */
public class MyDrawable extends Drawable {
    private String name;
    private Paint paint;

    public MyDrawable(String name, Long uid) {
        this.name = name;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff2e7dd7);
        // Given in dp, so the text has the same size on every density.
        paint.setTextSize(DensityUtil.dip2px(16));
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so the baseline sits -ascent below the top; with ascent -15 the text
        // starts 15 px down and its top touches the bounds.
        canvas.drawText(name, getBounds().left, getBounds().top - fm.ascent, paint);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(name));
        // The passed bounds are ignored: left and top are always 0, width and height come from the
        // text.
        super.setBounds(0, 0, width, (int) Math.ceil(fm.descent - fm.ascent));
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Only the text's pixels are painted, the rest stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
