/*
 * Wraps a ListView in the pull-to-refresh base and decides from the list's scroll position when a
 * pull down or a pull up may start. With scroll-load on, a footer row also starts loading when
 * scrolling stops on it. A ListView keeps only one scroll listener, so the constructors install
 * one that runs the scroll-load check and then passes every event on to the listeners added from
 * outside. The footer's state is shared by setHasMoreData, startLoading, onPullUpRefreshComplete
 * and startRefreshing. NO_MORE_DATA blocks scroll-loading until a refresh from the top sets it
 * back to RESET.
 */
package me.lormetor.xiaoquan.component.push2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh ListView. With scroll-load on, a footer row at the end of the list loads more
 * (onPullUpToRefresh) when the list comes to rest on it, until setHasMoreData(false).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * Created on the first setScrollLoadEnabled(true) and kept in the list after that. While it is
     * null, scroll-load was never turned on, and hasMoreData counts that as more data.
     */
    private FooterLoadingLayout mLoadMoreFooterLayout;
    /**
     * These are called after the scroll-load check. There is no way to remove one, and a listener
     * added twice is called twice.
     */
    private final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<AbsListView.OnScrollListener>();

    // the list's one scroll listener: scroll-load, then the listeners added from outside
    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loading starts only when the list stops or flings with the last row fully on screen
            // and the footer is not in NO_MORE_DATA.
            if (isScrollLoadEnabled() && hasMoreData()
                    && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                    && isReadyForPullUp()) {
                startLoading();
            }
            for (AbsListView.OnScrollListener l : mScrollListeners) {
                l.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            for (AbsListView.OnScrollListener l : mScrollListeners) {
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public PullToRefreshListView(Context context) {
        super(context);
        // Setting another OnScrollListener on getRefreshableView() would replace this one and
        // silently turn off scroll-load, so outside code should use addOnScrollListener.
        getRefreshableView().setOnScrollListener(mScrollListener);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(mScrollListener);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list gets no attrs, so XML attributes configure the base view and not the ListView.
        return new ListView(context);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
                // The false makes the footer row unselectable. Once the list has a footer,
                // getAdapter() returns a wrapping adapter whose count includes it.
                getRefreshableView().addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else if (mLoadMoreFooterLayout != null) {
            // Hiding keeps the row in the list, so turning scroll-load back on reuses it.
            mLoadMoreFooterLayout.show(false);
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            // While scroll-load is on, the in-list footer stands in for the base class's footer.
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    /**
     * false shows the no-more-data text in the footers and stops loading more.
     */
    public void setHasMoreData(boolean hasMoreData) {
        ILoadingLayout.State state = hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA;
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(state);
        }
        // The base footer is updated as well, so both footers agree whichever one is showing.
        super.getFooterLoadingLayout().setState(state);
    }

    private boolean hasMoreData() {
        return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    // A refresh from the top starts the list over, so there may be more data again.
    @Override
    protected void startRefreshing() {
        if (!hasMoreData()) {
            setHasMoreData(true);
        }
        super.startRefreshing();
    }

    @Override
    protected void startLoading() {
        // REFRESHING is set before the base call so that onPullUpRefreshComplete can recognise a
        // load this view started.
        if (mLoadMoreFooterLayout != null && isScrollLoadEnabled()) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        super.startLoading();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Only REFRESHING is reset, so a setHasMoreData(false) made before completion keeps its
        // NO_MORE_DATA.
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout.getState() == ILoadingLayout.State.REFRESHING) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // An empty list counts as being at the top, so pulling down can refresh it.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // For example, first position 0 with the first child at top 0 is ready; a top of -20 means
        // the first row is partly scrolled off, so it is not ready.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            // With no rows there is nothing to load after, so pulling up is refused.
            return false;
        }
        // The count includes any footer row. For example, 20 items plus the footer give a count of
        // 21, so lastPosition is 20, the footer.
        int lastPosition = adapter.getCount() - 1;
        if (listView.getLastVisiblePosition() < lastPosition) {
            return false;
        }
        // Children are indexed from the first visible position. For example, with positions 15 to
        // 20 visible, position 20 is child 5. A bottom no larger than the list height means the
        // row is fully shown.
        View lastChild = listView.getChildAt(lastPosition - listView.getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= listView.getHeight();
    }
}
