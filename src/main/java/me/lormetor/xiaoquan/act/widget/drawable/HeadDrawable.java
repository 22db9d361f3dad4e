/*
 * Paints a round badge: a circle filled with the given color, with the name drawn over it in white
 * bold text centered horizontally. The drawable keeps a fixed square side and pins its bounds to
 * that square.
 */
package me.lormetor.xiaoquan.act.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import me.lormetor.xiaoquan.util.DensityUtil;

public class HeadDrawable extends Drawable {
    private String name;
    private int size;
    private int color;

    public HeadDrawable(String name,int size,int color){
        this.name = name;
        this.size = DensityUtil.dip2px(48f);
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint  = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // Center and radius all use size/2, so the circle fills exactly the square set in
        // setBounds.
        canvas.drawCircle(size/2,size/2,size/2,paint);

        Paint paint1  = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(0xffffffff);
        paint1.setFakeBoldText(true);
        paint1.setTextSize(DensityUtil.dip2px(18));
        int textsize = getTextsize(paint1,name);
        int y = DensityUtil.dip2px(32);
        // x is half the spare width, so with size 144 and a text width of 40 the text starts at
        // 52; the baseline y is fixed and does not depend on size.
        canvas.drawText(name,(size-textsize)/2,y,paint1);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The caller's bounds are ignored, so the coordinates used in draw always match the
        // bounds.
        super.setBounds(0,0,size,size);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    /**
     * Adds up each character's width rounded up, so widths 10.2 and 10.2 give 22; null or empty
     * text gives 0.
     */
    public static int getTextsize(Paint paint, String water){
         int iRet =0;
         if(water != null && water.length() > 0){
          int len = water.length();
    float widths[] = new float[len];
    paint.getTextWidths(water, widths);
         for (int j = 0; j<len; j++)
            {
                iRet += (int)Math.ceil(widths[j]);
        }
       }
       return iRet;
   }

}
