/*
 * Footer for PullToRefreshBase that turns each LoadingLayout state into a hint text and shows the
 * spinner only while REFRESHING; a pull past getContentSize arms loading. Its views come from
 * layout_pulltorefresh_footer, which the base constructor inflates and adds before init looks them
 * up.
 */
package me.lormetor.xiaoquan.component.push2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

/**
 * The "load more" footer: a hint, a spinner while loading, and a closing text when there is no
 * more data.
 */
public class FooterLoadingLayout extends LoadingLayout {
    private View mContent;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    /**
     * Shown by onNoMoreData; this initializer runs after the super constructor returns and before
     * init.
     */
    private String noMoreDataString = "没有更多了";

    public FooterLoadingLayout(Context context) {
        super(context);
        init();
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mContent = findViewById(R.id.pull_to_load_footer_content);
        mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        // Moves from NONE to RESET, so onReset writes the first hint; the views must be found
        // first, or onReset would use null fields.
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Runs inside LoadingLayout's constructor, before this class's fields are set, so it uses
        // only its arguments.
        return LayoutInflater.from(context).inflate(R.layout.layout_pulltorefresh_footer, null);
    }

    /**
     * The text shown once there is no more data.
     */
    public void setNoMoreDataString(String text) {
        noMoreDataString = text;
        if (getState() == State.NO_MORE_DATA) {
            mHintView.setText(text);
        }
    }

    @Override
    public int getContentSize() {
        // Before the first layout the height is 0, so 40dp is used instead, e.g. 120px at density
        // 3.
        if (mContent != null && mContent.getHeight() > 0) {
            return mContent.getHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onReset() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText("上拉加载更多");
    }

    @Override
    protected void onPullToRefresh() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText("上拉加载更多");
    }

    @Override
    protected void onReleaseToRefresh() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText("松开加载更多");
    }

    @Override
    protected void onRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setText("正在加载…");
    }

    @Override
    protected void onNoMoreData() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText(noMoreDataString);
    }
}
