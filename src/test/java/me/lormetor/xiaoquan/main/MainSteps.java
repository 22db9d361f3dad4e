package me.lormetor.xiaoquan.main;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import me.lormetor.xiaoquan.AppTest;

/** The user's steps on the main screen that the main-screen tests share (not a test itself). */
public abstract class MainSteps extends AppTest {

    /** A finger moving vertically over the view from y0 to y1. */
    protected void drag(View v, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        // Touches at the middle of the width; the move is split into 8 steps.
        int x = v.getWidth() / 2, steps = 8;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= steps; i++) {
            // Each step moves an eighth of the way, 40 ms apart; from 0 to 800 the moves fall at
            // 100, 200, … 800.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / steps, 0));
        }
        // Release at the end point, 300 ms after the last move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * steps + 300, MotionEvent.ACTION_UP, x, y1, 0));
        // Lets the view react to the gesture.
        driver.run(100);
    }
}
