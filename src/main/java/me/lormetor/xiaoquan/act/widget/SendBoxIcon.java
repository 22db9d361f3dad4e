/*
 * Action-bar send box icon whose frame animation starts as soon as it is constructed; the given
 * listener handles clicks on the whole frame.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.lormetor.xiaoquan.R;

/**
 * @hide 顶栏发件箱图标，带动画
 * 
 */
public class SendBoxIcon extends FrameLayout {
    public SendBoxIcon(Context context, OnClickListener listener) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_sendbox, this);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.anim_actionbar_sendbox);
        animationDrawable = (AnimationDrawable) ivIcon.getDrawable();
        animationDrawable.start();
        setOnClickListener(listener);
    }

    ImageView ivIcon;

    /**
     * Setting another resource replaces the animated drawable on screen, while animationDrawable
     * still refers to the old one.
     */
    public void setIconResId(int resid) {
        ivIcon.setImageResource(resid);
    }

    AnimationDrawable animationDrawable;

    public static int TOPBAR_HEIGHT;

}
