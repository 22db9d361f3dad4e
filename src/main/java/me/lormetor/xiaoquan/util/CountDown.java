package me.lormetor.xiaoquan.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that reports to a callback. onFinish() may also be called directly to reset
 * the caller's button at once.
 */
public class CountDown extends CountDownTimer {

    public interface CoolDownCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CoolDownCallback cb;

    public CountDown(long millisInFuture, long interval, CoolDownCallback cb) {
        super(millisInFuture, interval);
        this.cb = cb;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        cb.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        cb.onFinish();
    }
}
