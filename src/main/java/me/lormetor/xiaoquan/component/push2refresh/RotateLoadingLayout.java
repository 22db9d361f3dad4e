/*
 * Pull-to-refresh header that inflates its layout, looks up a hint text, two arrow images and a
 * smile image, and builds one endless rotation. The state hooks swap the images and hint text.
 * onRefreshing spins both arrows with that shared animation, and onReset clears the spin.
 * getContentSize reports the container height, or 60dp when the container was not found.
 */
package me.lormetor.xiaoquan.component.push2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class RotateLoadingLayout extends LoadingLayout {

    /**
     * One full turn takes 2400 ms, kept constant-speed by the linear interpolator.
     */
    public static final int ROTATION_ANIMATION_DURATION = 2400;
    public static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private RelativeLayout mHeaderContainer;
    private ImageView mArrowImageView;
    private ImageView mArrowImageViewTwo;
    private TextView mHintTextView;
    private Animation mRotateAnimation;
    private ImageView smile;

    public RotateLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * findViewById only finds these ids if the header layout is already attached beneath this view
     * when init runs after super.
     */
    private void init(Context context) {
        mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        mArrowImageViewTwo = (ImageView) findViewById(R.id.pull_to_refresh_header_arrowtwo);

        smile = (ImageView) findViewById(R.id.smile);


        // Spins 0 to 360 degrees around the image's own centre (pivot 0.5, 0.5 relative to self).
        mRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        // Repeats until clearAnimation is called in resetRotation or resetRotationTwo.
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.layout_pulltorefresh_header, null);

        return container;
    }

    /**
     * Ignores the label, so this header shows no last-updated text.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    @Override
    public int getContentSize() {
        // Before layout getHeight can be 0. The fallback is used only when the container id was
        // not found. For example, density 2.0 gives 120 px.
        if (null != mHeaderContainer) {
            return mHeaderContainer.getHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        super.onStateChanged(curState, oldState);

        // After the base handling, RESET shows the end smile, the end arrow images and the success
        // hint.
        if (curState == State.RESET) {
            smile.setImageResource(R.mipmap.refresh_smile_end);
            mArrowImageView.setImageResource(R.mipmap.refresh_smile_end_round);
            mArrowImageViewTwo.setImageResource(R.mipmap.refresh_smile_end_round);
            mHintTextView.setText("刷新内容成功");
        }
    }

    @Override
    protected void onReset() {
        resetRotation();
        mHintTextView.setText("发现更多欢乐");
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText("松开刷新更多");
    }

    @Override
    protected void onPullToRefresh() {
        // Any failure setting the text is printed and swallowed, so the state change still
        // completes.
        try {
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRefreshing() {
        // Each arrow's earlier animation and rotation are cleared first, so the spin restarts from
        // 0 degrees. The same Animation instance drives both arrows, so they turn in step.
        resetRotation();
        mArrowImageView.startAnimation(mRotateAnimation);

        resetRotationTwo();
        mArrowImageViewTwo.startAnimation(mRotateAnimation);

        try {
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPull(float scale) {
        // The scale is not used. Every pull callback resets the three images to their pulling
        // versions.
        smile.setImageResource(R.mipmap.refresh_smile_00);
        mArrowImageView.setImageResource(R.mipmap.refresh_smile_round);
        mArrowImageViewTwo.setImageResource(R.mipmap.refresh_smile_round);
    }

    private void resetRotation() {
        mArrowImageView.clearAnimation();
        // setRotation(0) also removes any static rotation left on the view.
        mArrowImageView.setRotation(0);
    }
    private void resetRotationTwo() {
        mArrowImageViewTwo.clearAnimation();
        mArrowImageViewTwo.setRotation(0);
    }
}
