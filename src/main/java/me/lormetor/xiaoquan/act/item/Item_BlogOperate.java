/*
 * Renders a blog card's action bar: share, comment and like buttons plus a line with the browse,
 * like and comment counts. updateUI stores the blog and isOuter, attaches the three listeners and
 * refreshes the display. Likes are optimistic: addZan or cancelZan changes the Blog's flag and
 * count and redraws before the request, and the opposite method runs if the request fails. Sharing
 * and liking require getIsCheck on the current user; otherwise a guest dialog appears.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Blog;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Item_BlogOperate extends FrameLayout {

    private ImageView ivTrans;
    private ImageView ivComment;
    private ImageView ivLike;
    private TextView tvLookCount;

    private Blog blog;
    private boolean isOuter;

    public Item_BlogOperate(Context context) {
        super(context);
        init();
    }

    public Item_BlogOperate(Context context, AttributeSet atrs) {
        super(context, atrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_operatebar, this);
        ivTrans = (ImageView) findViewById(R.id.actionbar_trans);
        ivComment = (ImageView) findViewById(R.id.actionbar_comment);
        ivLike = (ImageView) findViewById(R.id.actionbar_like);
        tvLookCount = (TextView) findViewById(R.id.actionbar_lookcount);
    }

    /**
     * Listeners are attached before updateComment because setOnClickListener makes a view
     * clickable; the later setClickable(false) would be undone if this order were reversed.
     */
    public void updateUI(Blog blog, boolean isOuter) {
        this.blog = blog;
        this.isOuter = isOuter;
        ivTrans.setOnClickListener(onShareClickListener);
        ivLike.setOnClickListener(onZanClickListner);
        ivComment.setOnClickListener(onCommentClickListenr);
        updateComment();
        updateZan();
        updateData();
    }

    /**
     * The comment button responds only on outer cards; inner cards keep the listener but turn
     * clicks off.
     */
    private void updateComment() {
        if (isOuter)
            ivComment.setClickable(true);
        else
            ivComment.setClickable(false);
    }

    private void updateZan() {
        if (blog.getIsZaned() == 0)
            ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blogcard_like_normal));
        else
            ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blogcard_like_pressed));
    }

    private void updateData() {
        // With 10 browses, 3 likes and 2 comments, the text reads 浏览10 赞3 评论2.
        tvLookCount.setText("浏览" + blog.getBrowseCount() + " 赞" + blog.getZanCount() + " 评论" + blog.getCommentCount());
    }

    // The like state is updated right away and rolled back if the request fails
    private void runAddZan() {
        addZan();
        Network.post(RequestFactoryUgc.BlogZanAdd(blog.getBlogId()), getHandler(), new Callback() {
            public void onCommon(Response response, String tip) {
            }

            public void onError(Response response, String tip) {
                cancelZan();
            }

            public void onSuccess(Response response, String tip) {
            }
        });
    }


    private void runCancelZan() {
        cancelZan();
        Network.post(RequestFactoryUgc.BlogZanDelete(blog.getBlogId()), getHandler(), new Callback() {
            public void onCommon(Response response, String tip) {
            }

            public void onError(Response response, String tip) {
                addZan();
            }

            public void onSuccess(Response response, String tip) {
            }
        });
    }

    OnClickListener onZanClickListner = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!AccountManager.getUser().getIsCheck()) {
                DialogUtil.popURGuest(getContext());
                return;
            }

            // An isZaned of 1 means the current user already likes the blog, so the tap removes
            // the like.
            if (blog.getIsZaned().intValue() == 1) {
                runCancelZan();
            } else {
                runAddZan();
            }
        }
    };

    OnClickListener onShareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!AccountManager.getUser().getIsCheck()) {
                DialogUtil.popURGuest(getContext());
                return;
            }
            runShare();
        }
    };

    private void runShare() {
        // When the blog already carries ext content, that content is reused. Otherwise the share
        // ext is fetched with type 1 and the blog id as a string, and Json2T falls back to a new
        // Ext. Both paths open BlogWriteActivity with the blog id, the serialized ext and blogType
        // 0.
        if (blog.getExt().getContent().length() > 0) {
            Intent intent = new Intent(getContext(), BlogWriteActivity.class);
            intent.putExtra("blogId", blog.getBlogId());
            intent.putExtra("extDo", JsonUtil.Object2Json(blog.getExt()));
            intent.putExtra("blogType", 0);

            DoUtil.startActivityNiuB(getContext(), intent);
        } else {
            Network.post(RequestFactoryGeneral.shareExtGet(1, "" + blog.getBlogId().longValue()), new Handler(), new Callback() {
                public void onCommon(Response response, String tip) {
                }

                public void onError(Response response, String tip) {
                    DoUtil.showToast(getContext(), tip, "获取分享信息失败");
                }

                public void onSuccess(Response response, String tip) {
                    Ext extFriend = JsonUtil.Json2T(response.getDataString(), Ext.class, new Ext());
                    Intent intent = new Intent(getContext(), BlogWriteActivity.class);
                    intent.putExtra("blogId", blog.getBlogId());
                    intent.putExtra("extDo", JsonUtil.Object2Json(extFriend));
                    intent.putExtra("blogType", 0);

                    DoUtil.startActivityNiuB(getContext(), intent);
                }
            });
        }
    }

    OnClickListener onCommentClickListenr = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the single-blog screen for this blog, passing true as the flag.
            ListenerFactory_Blog.jumpBlogOne(getContext(), blog, true);
        }
    };


    /**
     * cancelZan and addZan are inverses. For example, a liked blog with 5 likes drops to 4 and
     * unliked; if the request fails, addZan brings it back to 5 and liked.
     */
    private void cancelZan() {
        blog.setIsZaned(0);
        blog.setZanCount(blog.getZanCount() - 1);
        updateData();
        ivLike.setImageResource(R.mipmap.icon_blogcard_like_normal);
    }

    private void addZan() {
        blog.setIsZaned(1);
        blog.setZanCount(blog.getZanCount() + 1);
        updateData();
        ivLike.setImageResource(R.mipmap.icon_blogcard_like_pressed);
    }
}
