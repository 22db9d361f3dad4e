/*
 * Footer under a blog's comment list. It shows one of four states: a spinning loading image, a
 * no-more-data text, a no-comment or network-error image, or nothing. updateUI reads the status
 * from the last BlogBean and the Blog from the first. It compares the loaded comment count from
 * getCommentSize with the blog's commentCount and calls one to* method. The images in the
 * no-comment and error states post BlogDetialRefreshEvent on the Otto bus when tapped.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogBean;
import me.lormetor.xiaoquan.act.event.BlogDetialRefreshEvent;
import me.lormetor.xiaoquan.component.push2refresh.RotateLoadingLayout;
import me.lormetor.xiaoquan.model.Blog;

public class Item_CommentDynamic extends LinearLayout {

    @ViewInject(R.id.ivAsction)
    private ImageView ivAsction;

    @ViewInject(R.id.ivLoading)
    private ImageView ivLoading;

    @ViewInject(R.id.tvNoMoreData)
    private TextView tvNoMoreData;


    private List<BlogBean> beanList;

    private Animation mRotateAnimation;

    public Item_CommentDynamic(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogdetial_status, this);
        // Fills the @ViewInject fields from the views just inflated, so it must come after
        // inflate.
        ViewUtils.inject(this);

        // A full turn about the image's own center every 2400 ms, repeating until the animation is
        // cleared.
        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(RotateLoadingLayout.ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(2400);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * The list must not be empty, since both its first and last elements are read.
     */
    public void updateUI(List<BlogBean> list) {
        this.beanList = list;
        BlogBean.StatusType stype = beanList.get(beanList.size() - 1).getStatus();
        Blog blogData = beanList.get(0).getBlog();

        switch (stype) {
            case loading:// 正在加载服务器
                // With only two beans in a loading list, the spinner shows. Otherwise the footer
                // shows no-more once the loaded count reaches commentCount, and nothing before
                // that.
                if (beanList.size() == 2) {
                    toLoading();
                } else if (getCommentSize() >= blogData.getCommentCount()) {
                    toNoMore();
                } else {
                    toNothing();
                }
                break;
            // Example: if commentCount is 0, the no-comment image shows. If commentCount is 7 but
            // nothing is loaded, the error image shows. Three comments with one reply each give 6,
            // so nothing shows; a fourth comment with no replies brings the total to 7, so no-more
            // shows.
            case normal:
                if (blogData.getCommentCount() == 0) {
                    toNoCmt();
                } else if (getCommentSize() == 0) {
                    toError();
                } else if (getCommentSize() >= blogData.getCommentCount()) {
                    toNoMore();
                } else {
                    toNothing();
                }
                break;
            // Any other status leaves the footer as it was.
            default:
                break;
        }
    }

    public void toNothing() {
        ivAsction.setVisibility(GONE);
        ivLoading.setVisibility(GONE);
        tvNoMoreData.setVisibility(GONE);
    }

    public void toNoMore() {// 无更多
        ivAsction.setVisibility(GONE);
        ivLoading.setVisibility(GONE);
        tvNoMoreData.setVisibility(VISIBLE);
    }

    public void toLoading() {// 加载中
        ivLoading.setVisibility(VISIBLE);
        ivLoading.startAnimation(mRotateAnimation);
        ivAsction.setVisibility(GONE);
        tvNoMoreData.setVisibility(GONE);

    }

    public void toNoCmt() {// 无评论
        ivLoading.setVisibility(GONE);
        ivLoading.clearAnimation();
        ivAsction.setVisibility(VISIBLE);
        ivAsction.setImageResource(R.drawable.icon_blogdetial_nocomment);
        ivAsction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getOtto().post(new BlogDetialRefreshEvent());
            }
        });
    }

    public void toError() {// 网络连接错误
        ivLoading.setVisibility(GONE);
        ivLoading.clearAnimation();
        ivAsction.setVisibility(VISIBLE);
        ivAsction.setImageResource(R.drawable.icon_blogdetial_network_error);
        ivAsction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getOtto().post(new BlogDetialRefreshEvent());
            }
        });
    }

    /**
     * Each comment-type bean counts as 1 plus its child replies. For example, two comments with 0
     * and 3 replies give 1 + 4 = 5. Beans of other types add nothing.
     */
    private int getCommentSize() {
        int count = 0;
        for (BlogBean bb : beanList) {
            if (bb.getType() == BlogBean.BlogBeanType.comment) {
                count += (1 + bb.getComment().getChildCommentList().size());
            }
        }
        return count;
    }


}
