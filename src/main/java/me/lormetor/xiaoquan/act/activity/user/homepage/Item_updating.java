/*
 * List row that reuses the pull-to-refresh header layout as a loading indicator. Construction
 * inflates the layout, finds its images and hint text, builds a single endless rotation and calls
 * onPull, so the row starts spinning as soon as it exists. completePull switches the images and
 * hint to a finished state.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

/**
 * 刷新结果状态通知
 */
public class Item_updating extends RelativeLayout
{
    /**
     * Milliseconds for one full turn of the arrows.
     */
    public static final int ROTATION_ANIMATION_DURATION = 2400;

    /**
     * Linear timing keeps the spin at a constant speed through each turn and restart.
     */
    public static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private ImageView smile;
    private ImageView mArrowImageView;
    
    private ImageView mArrowImageViewTwo;

    private TextView mHintTextView;

    private Animation mRotateAnimation;
    private RelativeLayout mHeaderContainer;



    public Item_updating(final Context context)
    {
        super(context);
        init();
    }

    public Item_updating(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public void init()
        {
            inflate(getContext(), R.layout.layout_pulltorefresh_header, this);

            mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
            mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
            mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
            mArrowImageViewTwo = (ImageView) findViewById(R.id.pull_to_refresh_header_arrowtwo);
            smile = (ImageView)findViewById(R.id.smile);

            // Rotates from 0 to 360 degrees around the view's own center; the 0.5 values mean half
            // its width and half its height.
            mRotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
            mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
            // INFINITE with RESTART makes each turn begin again at 0 degrees, so the spin
            // continues until the animation is cleared.
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(Animation.RESTART);

            onPull();
        }


    public void onPull()
    {
        smile.setImageResource(R.mipmap.refresh_smile_00);
        mArrowImageView.setImageResource(R.mipmap.refresh_smile_round);
        mArrowImageViewTwo.setImageResource(R.mipmap.refresh_smile_round);
        mHintTextView.setText("正在加载动态");
        // Both arrows share one Animation object, so they turn in step.
        mArrowImageView.startAnimation(mRotateAnimation);
        mArrowImageViewTwo.startAnimation(mRotateAnimation);
    }

    /**
     * Only the images and hint text change here; the rotation started in onPull is left running.
     */
    public void completePull(){
        smile.setImageResource(R.mipmap.refresh_smile_end);
        mArrowImageView.setImageResource(R.mipmap.refresh_smile_end_round);
        mArrowImageViewTwo.setImageResource(R.mipmap.refresh_smile_end_round);
        mHintTextView.setText("刷新内容成功");
    }


}
