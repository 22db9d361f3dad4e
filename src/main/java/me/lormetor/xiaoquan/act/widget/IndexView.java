/*
 * Draws the 26 letters spread evenly down its height and turns a touch position into one of them.
 * It reports to the listener only when the letter under the finger changes.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * The A-Z bar at the side of a list; touching or sliding over a letter reports it (upper case,
 * once per change of letter).
 */
public class IndexView extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public interface onIndexChangeListener {
        void onIndexChange(String word);
    }

    private onIndexChangeListener listener;
    private Paint paint;
    /**
     * Letter last reported during this gesture; -1 when no gesture is running.
     */
    private int touchedIndex = -1;

    public IndexView(Context context) {
        super(context);
        init();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.grey2));
        paint.setTextSize(DensityUtil.dip2px(11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnIndexChangeListener(onIndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length();
        // ascent is negative, so this puts the middle of the text's ascent-descent box at the
        // middle of each cell; with a height of 520 each cell is 20px.
        float baseline = (cell - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, i * cell + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y is scaled to the 26 cells: y 250 in a height of 520 gives 12.5, truncated to
                // 12, the letter M.
                int index = (int) (event.getY() / getHeight() * LETTERS.length());
                // Sliding above or below the bar still gives A or Z.
                index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onIndexChange(LETTERS.substring(index, index + 1));
                    }
                }
                // Consuming the down makes the view receive the moves that follow.
                return true;
            default:
                // Up, cancel and any other action reset it, so the next touch reports its letter
                // even if it is the same one.
                touchedIndex = -1;
                return true;
        }
    }
}
