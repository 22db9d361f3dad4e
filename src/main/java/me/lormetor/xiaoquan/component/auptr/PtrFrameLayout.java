/*
 * Keeps one offset, mOffset, by which the header and the content are both pushed down, with the
 * header always right above the content. dispatchTouchEvent turns a downward drag into offset
 * changes and, on release, either starts a refresh or animates back to 0. startRefresh animates to
 * the refresh offset and calls the handler, and refreshComplete animates back to 0. Subclasses
 * follow these steps through the three onUI hooks.
 */
package me.lormetor.xiaoquan.component.auptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a header and one content view. Pulling the content down (when the handler allows it)
 * brings the header in above it; released past the header's height, or on autoRefresh, the
 * header stays and the handler's onRefreshBegin runs until refreshComplete.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Finger travel is divided by this, so the content moves half as far as the finger.
     */
    private static final float RESISTANCE = 2f;
    private static final int SCROLL_DURATION = 200;

    private View mHeaderView;
    private PtrHandler mPtrHandler;
    /**
     * Pixels the header and content are shifted down, 0 or more; setOffset and onLayout both go by
     * it.
     */
    private int mOffset;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;
    private int mTouchSlop;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** how far the content moves down while refreshing: the header's height */
    protected int getRefreshOffset() {
        // Before the first measure the header height is 0, so 60dp is used, e.g. 180px at density
        // 3.
        if (mHeaderView != null && mHeaderView.getMeasuredHeight() > 0) {
            return mHeaderView.getMeasuredHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children are measured against the frame's own specs; the header's WRAP_CONTENT
            // height sets the refresh offset.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Including mOffset keeps the shifted positions when a layout happens during a pull or a
        // refresh.
        int top = getPaddingTop() + mOffset;
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContent();
        // Without content, header or handler, touches pass through unchanged.
        if (content == null || mHeaderView == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastY;
                mLastY = event.getY();
                if (mDragging) {
                    // A 30px finger move adds 15 to the offset; the offset never goes below 0, so
                    // pushing back up stops at the resting place.
                    setOffset(Math.max(0, mOffset + Math.round(deltaY / RESISTANCE)));
                    return true;
                }
                // A pull starts only when no refresh runs, the finger has moved down more than the
                // touch slop since the down event, and the handler agrees.
                if (!mRefreshing && event.getY() - mDownY > mTouchSlop
                        && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
                    // the pull takes over the gesture: the content gets a cancel
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Releasing at or past the refresh offset refreshes; any shorter pull springs
                    // back.
                    if (mOffset >= getRefreshOffset()) {
                        startRefresh();
                    } else {
                        animateOffsetTo(0);
                    }
                    // The up or cancel is consumed, since the children have already had a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        if (!mRefreshing) {
            startRefresh();
        }
    }

    /**
     * mRefreshing is set first, so autoRefresh cannot start a second refresh; the handler is
     * called as the header animation begins.
     */
    private void startRefresh() {
        mRefreshing = true;
        onUIRefreshBegin();
        animateOffsetTo(getRefreshOffset());
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends the refresh and hides the header; harmless when no refresh is running.
     */
    public void refreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onUIRefreshComplete();
        }
        // While a pull is still under way, the release handling in dispatchTouchEvent decides
        // where the offset goes.
        if (!mDragging) {
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(int offset) {
        // A running animation is stopped first, so two animators never fight over the offset.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == offset) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        // Moving the views by the delta avoids a new layout on each frame of a pull or animation.
        mHeaderView.offsetTopAndBottom(delta);
        View content = getContent();
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
        // Only a finger pull reports the position; animated moves do not.
        if (mDragging) {
            onUIPositionChange(mOffset, getRefreshOffset());
        }
    }

    /** the user has pulled the header; offset is how far the content is pushed down */
    protected void onUIPositionChange(int offset, int refreshOffset) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }
}
