/*
 * Keeps the current and previous ILoadingLayout.State of a header or footer and passes each real
 * change to the matching hook, so a subclass only fills in onReset, onPullToRefresh,
 * onReleaseToRefresh, onRefreshing and onNoMoreData. PullToRefreshBase drives it through setState,
 * onPull and getContentSize.
 */
package me.lormetor.xiaoquan.component.push2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer of a pull-to-refresh view. The subclass supplies its content
 * view (added here, inside the constructor) and reacts to state changes through the onXxx hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private View mContainer;
    /**
     * Both start at NONE, which no hook handles, so the first setState to any other state fires
     * its hook.
     */
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Called from this constructor, so an override sees none of its own class's fields set
        // yet.
        mContainer = createLoadingView(context, attrs);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    /**
     * Shows or hides the content; hidden, it takes no height.
     */
    public void show(boolean show) {
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        // A height of 0 takes the space away; INVISIBLE by itself would still keep it.
        params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mContainer.setLayoutParams(params);
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setState(State state) {
        // Setting the current state again does nothing, so hooks run once per change and mPreState
        // holds the state before the last real change.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    protected State getPreState() {
        return mPreState;
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public abstract int getContentSize();

    protected void onStateChanged(State curState, State oldState) {
        // NONE and any state without a case reach default and call nothing.
        switch (curState) {
            case RESET:
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
