package me.lormetor.xiaoquan.util;

import android.view.View;
import android.widget.ImageView;

/**
 * Easter egg on a homepage: a heart grows out of the exploded head and fades away.
 */
public class HuiAnimation {

    public static void playAnimation(final ImageView ivLike, ImageView ivHead) {
        ivLike.setX(ivHead.getX() + (ivHead.getWidth() - ivLike.getWidth()) / 2f);
        ivLike.setY(ivHead.getY() + (ivHead.getHeight() - ivLike.getHeight()) / 2f);
        ivLike.setScaleX(0f);
        ivLike.setScaleY(0f);
        ivLike.setAlpha(1f);
        ivLike.setVisibility(View.VISIBLE);
        ivLike.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivLike.setVisibility(View.GONE);
            }
        }).start();
    }
}
