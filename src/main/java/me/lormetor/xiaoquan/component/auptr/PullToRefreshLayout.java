/*
 * Uses a RotateLoadingLayout as the header and maps the frame's hooks to its states: the pull
 * fraction and a pull or release state while dragging, refreshing when a refresh starts, and reset
 * when it ends.
 */
package me.lormetor.xiaoquan.component.auptr;

import android.content.Context;
import android.util.AttributeSet;

import me.lormetor.xiaoquan.component.push2refresh.ILoadingLayout;
import me.lormetor.xiaoquan.component.push2refresh.RotateLoadingLayout;

/**
 * The app's pull-to-refresh container: its XML child is the content, the header is the app's
 * smile header.
 */
public class PullToRefreshLayout extends PtrFrameLayout {
    private RotateLoadingLayout header;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RotateLoadingLayout(context);
        // Set in the constructor, before any XML children are added.
        setHeaderView(header);
    }

    @Override
    protected void onUIPositionChange(int offset, int refreshOffset) {
        if (!isRefreshing()) {
            // A pull of 45 against a refresh offset of 90 passes 0.5.
            header.onPull(offset / (float) refreshOffset);
            // The state switches at the same point where a release would start a refresh.
            header.setState(offset >= refreshOffset ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    @Override
    protected void onUIRefreshBegin() {
        header.setState(ILoadingLayout.State.REFRESHING);
    }

    @Override
    protected void onUIRefreshComplete() {
        header.setState(ILoadingLayout.State.RESET);
    }
}
