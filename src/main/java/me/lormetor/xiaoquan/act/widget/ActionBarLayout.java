package me.lormetor.xiaoquan.act.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * The 48dp title bar at the top of a screen: buttons on the left and right, logo, title, subtitle
 * and a busy spinner in the middle. The bar colour is this view's own background (screens fade
 * it with setBackgroundColor), so no child paints a background of its own.
 */
public class ActionBarLayout extends RelativeLayout {
    public TextView tvTitle;
    public ImageView ivTitleLogo;
    private TextView tvTitle2;
    private ProgressBar progressBar;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private List<View> leftButtonList = new ArrayList<View>();
    private List<View> rightButtonList = new ArrayList<View>();
    private int barHeight;

    public ActionBarLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barHeight = DensityUtil.dip2px(48);
        setBackgroundResource(R.color.actionbar_bg);

        leftLayout = new LinearLayout(getContext());
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lpLeft);

        rightLayout = new LinearLayout(getContext());
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lpRight);

        LinearLayout center = new LinearLayout(getContext());
        center.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpCenter.addRule(CENTER_IN_PARENT);
        addView(center, lpCenter);

        ivTitleLogo = new ImageView(getContext());
        ivTitleLogo.setImageResource(R.drawable.icon_actionbar_logo);
        LinearLayout.LayoutParams lpLogo = new LinearLayout.LayoutParams(DensityUtil.dip2px(24), DensityUtil.dip2px(24));
        lpLogo.rightMargin = DensityUtil.dip2px(6);
        center.addView(ivTitleLogo, lpLogo);

        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER_HORIZONTAL);
        center.addView(titles);

        tvTitle = new TextView(getContext());
        tvTitle.setTextColor(0xffffffff);
        tvTitle.setTextSize(20);
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setMaxWidth(DensityUtil.getWidth() * 3 / 5);
        titles.addView(tvTitle);

        tvTitle2 = new TextView(getContext());
        tvTitle2.setTextColor(0xddffffff);
        tvTitle2.setTextSize(11);
        tvTitle2.setSingleLine();
        tvTitle2.setVisibility(GONE);
        titles.addView(tvTitle2);

        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        lpProgress.leftMargin = DensityUtil.dip2px(6);
        center.addView(progressBar, lpProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTittle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The small second line under the title; an empty text hides it.
     */
    public void setTittle2(String title2) {
        tvTitle2.setText(title2);
        tvTitle2.setVisibility(TextUtils.isEmpty(title2) ? GONE : VISIBLE);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void showLogo(boolean show) {
        ivTitleLogo.setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackgroundResId(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Adds the back arrow as the first left button; it finishes the activity.
     */
    public void addBackButton(final Activity activity) {
        addOperateButton(R.drawable.icon_actionbar_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        }, true);
    }

    public void addOperateButton(int iconResId, OnClickListener listener, boolean isLeft) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconResId);
        button.setBackgroundDrawable(null);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(listener);
        addButton(button, new LinearLayout.LayoutParams(barHeight, LinearLayout.LayoutParams.MATCH_PARENT), isLeft);
    }

    public void addOperateButton(View view, boolean isLeft) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addButton(view, lp, isLeft);
    }

    public void addTextButton(String text, OnClickListener listener, boolean isLeft) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(12);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(listener);
        addButton(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT), isLeft);
    }

    private void addButton(View button, LinearLayout.LayoutParams lp, boolean isLeft) {
        if (isLeft) {
            leftLayout.addView(button, lp);
            leftButtonList.add(button);
        } else {
            rightLayout.addView(button, lp);
            rightButtonList.add(button);
        }
    }

    public List<View> getLeftOperateButtonList() {
        return leftButtonList;
    }

    public List<View> getRightOperateButtonList() {
        return rightButtonList;
    }
}
