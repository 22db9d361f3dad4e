/*
 * Lays out a header, the content wrapper and a footer with only the content on screen, and moves
 * them by scrolling this view: negative scrollY reveals the header, positive the footer.
 * onInterceptTouchEvent takes a vertical drag once it passes the touch slop and wantsPullDown or
 * wantsPullUp agrees; onTouchEvent then scrolls by the drag divided by FRICTION and sets the
 * header or footer state from how far it is pulled. On release an armed layout starts refreshing
 * or loading and the view animates back, staying open by the layout's height while it works;
 * onPullDownRefreshComplete and onPullUpRefreshComplete close it.
 */
package me.lormetor.xiaoquan.component.push2refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.component.push2refresh.ILoadingLayout.State;

/**
 * A view of type T (e.g. a ListView) with a header above it and a footer below it, both out of
 * sight. Pulling down at the top shows the header; released far enough, it refreshes and calls
 * onPullDownToRefresh. Pulling up at the bottom does the same with the footer and
 * onPullUpToRefresh. The pulled distance is this view's scroll position (negative: header).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** finger travel per pixel of pull */
    private static final float FRICTION = 2.5f;
    /**
     * Milliseconds for smoothScrollTo when a layout springs back or opens.
     */
    private static final int SCROLL_DURATION = 150;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    /**
     * Pull-up loading is off until setPullLoadEnabled(true); pulling down to refresh starts on.
     */
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * Set in onLayout; 0 until the first layout.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mTouchSlop;
    private float mLastMotionY;
    /**
     * True once this view owns the current gesture; set by both touch methods and cleared on UP or
     * CANCEL.
     */
    private boolean mIsHandledTouchEvent;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from the constructor, so overrides of these create methods run before the
        // subclass's own fields are set.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** whether the content is at its top, so a pull down should show the header */
    protected abstract boolean isReadyForPullDown();

    /** whether the content is at its end, so a pull up should show the footer */
    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    // The content fills this view; header and footer sit just above and below it.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content wrapper gets exactly this view's size, while header and footer may take any
        // height they need; LinearLayout's own measuring is not used.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mRefreshableViewWrapper.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mHeaderLayout.measure(widthSpec, unspecified);
        mFooterLayout.measure(widthSpec, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        mFooterHeight = mFooterLayout.getMeasuredHeight();
        // The header lies just above the visible area and the footer just below, e.g. a 60px
        // header spans y -60..0, so scrollY -60 shows all of it.
        mHeaderLayout.layout(0, -mHeaderHeight, width, 0);
        mRefreshableViewWrapper.layout(0, 0, width, height);
        mFooterLayout.layout(0, height, width, height + mFooterHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both pulls off, the gesture always goes to the content.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once taken, every later event of the gesture is intercepted until it ends.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionY = event.getY();
            mIsHandledTouchEvent = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaY = event.getY() - mLastMotionY;
            // mLastMotionY moves only once the slop is passed, so small moves add up; e.g. with a
            // 24px slop, a 30px drag down at the top with refresh on is taken.
            if (Math.abs(deltaY) > mTouchSlop) {
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = wantsPullDown(deltaY) || wantsPullUp(deltaY);
            }
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                // Claims the DOWN so the moves that follow reach this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                if (wantsPullDown(deltaY)) {
                    mIsHandledTouchEvent = true;
                    // FRICTION slows the pull: a 50px finger move scrolls 20px.
                    pullHeaderLayout(deltaY / FRICTION);
                    return true;
                } else if (wantsPullUp(deltaY)) {
                    mIsHandledTouchEvent = true;
                    pullFooterLayout(deltaY / FRICTION);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    // Only the side that is open is handled; that layout closes, or stays open by
                    // its height if startRefreshing or startLoading just set REFRESHING.
                    if (getScrollY() < 0) {
                        if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                        }
                        resetHeaderLayout();
                    } else if (getScrollY() > 0) {
                        // A footer in NO_MORE_DATA never reaches RELEASE_TO_REFRESH from a pull,
                        // so it does not start loading.
                        if (mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
                            startLoading();
                        }
                        resetFooterLayout();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean wantsPullDown(float deltaY) {
        // Besides a downward move, any move while the header is already open counts, so dragging
        // back up shrinks the header instead of scrolling the content.
        return mPullRefreshEnabled && isReadyForPullDown() && (deltaY > 0 || getScrollY() < 0);
    }

    private boolean wantsPullUp(float deltaY) {
        return mPullLoadEnabled && isReadyForPullUp() && (deltaY < 0 || getScrollY() > 0);
    }

    private void pullHeaderLayout(float delta) {
        // A move up that would pass 0 stops at 0, so the header closes without the footer opening;
        // e.g. scrollY -10 and delta -15 give 5, so it snaps to 0.
        if (delta < 0 && getScrollY() - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -Math.round(delta));
        int pulled = -getScrollY();
        if (mHeaderHeight > 0) {
            // The pull as a share of the header height, e.g. 90px of a 60px header gives 1.5.
            mHeaderLayout.onPull(pulled / (float) mHeaderHeight);
        }
        // While refreshing, the state stays REFRESHING; otherwise a pull beyond getContentSize
        // arms release to refresh.
        if (!isPullRefreshing()) {
            mHeaderLayout.setState(pulled > mHeaderLayout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void pullFooterLayout(float delta) {
        // Mirror of pullHeaderLayout: a move down that would pass 0 stops at 0.
        if (delta > 0 && getScrollY() - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -Math.round(delta));
        int pulled = getScrollY();
        if (mFooterHeight > 0) {
            mFooterLayout.onPull(pulled / (float) mFooterHeight);
        }
        // A footer in NO_MORE_DATA keeps that state however far it is pulled.
        if (!isPullLoading() && mFooterLayout.getState() != State.NO_MORE_DATA) {
            mFooterLayout.setState(pulled > mFooterLayout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void resetHeaderLayout() {
        // While refreshing, the header stays fully open; otherwise it closes.
        smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
    }

    private void resetFooterLayout() {
        smoothScrollTo(isPullLoading() ? mFooterHeight : 0, SCROLL_DURATION);
    }

    private void smoothScrollTo(int scrollY, long duration) {
        // Cancels a running animation first, so two animations never set the scroll together.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // With no duration, or when already there, it jumps without animating.
        if (duration <= 0 || getScrollY() == scrollY) {
            scrollTo(0, scrollY);
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
        mScrollAnimator.setDuration(duration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /**
     * Puts the header in the refreshing state and calls onPullDownToRefresh; the listener may
     * call onPullDownRefreshComplete at once.
     */
    protected void startRefreshing() {
        // A second call while refreshing is ignored, so the listener is called once per refresh.
        if (isPullRefreshing()) {
            return;
        }
        mHeaderLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        // The footer is set to REFRESHING before the listener runs, so onPullUpRefreshComplete
        // called from the listener finds loading in progress.
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    protected boolean isPullRefreshing() {
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mFooterLayout.getState() == State.REFRESHING;
    }

    /**
     * After delayMillis shows the header refreshing and calls onPullDownToRefresh, as if the
     * user had pulled.
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when it is posted; mHeaderHeight is also
                // read then, after the delay.
                if (isPullRefreshing()) {
                    return;
                }
                smoothScrollTo(-mHeaderHeight, smoothScroll ? SCROLL_DURATION : 0);
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // RESET comes first, so resetHeaderLayout scrolls back to 0 rather than to
            // -mHeaderHeight.
            mHeaderLayout.setState(State.RESET);
            resetHeaderLayout();
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mFooterLayout.setState(State.RESET);
            // Scrolls only if the footer is showing.
            if (getScrollY() > 0) {
                resetFooterLayout();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * Callers can drive the footer state through this; setting NO_MORE_DATA on it keeps pulls from
     * starting loading.
     */
    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
        mFooterLayout.setLastUpdatedLabel(label);
    }
}
