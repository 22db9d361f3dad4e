package me.lormetor.xiaoquan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import me.lormetor.xiaoquan.constants.SpKey;

/**
 * Soft keyboard helpers. The last keyboard height (px) is kept in SpKey.KEYBOARD_HEIGHT, shared
 * by all screens.
 */
public class KeyBoardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    /**
     * Calls l whenever the part of the window hidden at the bottom changes; the keyboard counts as
     * visible when it hides more than a quarter of the window.
     */
    public static void observeSoftKeyboard(Activity act, final OnSoftKeyboardChangeListener l) {
        // The decor view covers the whole window, so its visible frame shrinks by whatever the
        // keyboard covers.
        final View decor = act.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 matches no real height, so the first layout always reports.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decor.getWindowVisibleDisplayFrame(r);
                int rootHeight = decor.getRootView().getHeight();
                // This also counts a navigation bar, so the height is rarely 0. For example, a
                // 1280 px root gives a 320 px threshold, which a 500 px keyboard passes.
                int height = rootHeight - r.bottom;
                // Global layouts repeat often; only changes reach the listener.
                if (height != lastHeight) {
                    lastHeight = height;
                    l.onSoftKeyBoardChange(height, height > rootHeight / 4);
                }
            }
        });
    }

    public static void setKeyBoardeight(int px) {
        SpUtil.saveInt(SpKey.KEYBOARD_HEIGHT, px);
    }

    public static int getKeyBoardeight() {
        // 0 until a height has been saved.
        return SpUtil.loadInt(SpKey.KEYBOARD_HEIGHT, 0);
    }

    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token works whichever view holds the focus.
        imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
    }
}
