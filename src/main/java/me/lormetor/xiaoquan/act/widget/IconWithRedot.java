package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class IconWithRedot extends FrameLayout {

    RelativeLayout ripple;
    TextView tvUnread;
    ImageView ivIcon;

    /**
     * Clicks are taken by the inner ripple layout, not by this view itself.
     */
    public IconWithRedot(Context context, OnClickListener listener) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_icon_with_reddot, this);
        tvUnread = (TextView) findViewById(R.id.tvUnread);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        ripple = (RelativeLayout) findViewById(R.id.ripple);
        ripple.setOnClickListener(listener);
    }

    /**
     * 更新未读数目等条件，未读数或者其他计数大于0才显示
     * 
     * @param count 未读数
     * @param showNumber 是否显示数字
     */
    public void updateUnreadCount(int count, boolean showNumber) {
        // Zero or negative counts always hide the badge; with showNumber false a positive count
        // shows it as a red dot without a number.
        if (count > 0) {
            if (showNumber) {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(count + "");
            } else {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText("");
            }
        } else {
            tvUnread.setVisibility(View.INVISIBLE);
        }
    }

    public void setIconResId(int resid) {
        ivIcon.setImageResource(resid);
    }
}
