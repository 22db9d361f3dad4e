package me.lormetor.xiaoquan.component.auptr;

import android.view.View;

/**
 * A pull may start when the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // -1 asks about scrolling up; false means the content is already at its top.
        return !content.canScrollVertically(-1);
    }
}
