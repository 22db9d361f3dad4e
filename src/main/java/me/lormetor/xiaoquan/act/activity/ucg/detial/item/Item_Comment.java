/*
 * Shows one top-level comment on a blog post as a row, with its replies listed below and a like
 * toggle. The constructor inflates the layout and wires the like button. updateUI must then run
 * before any click, because the like handler and the reply callbacks read commentData and
 * blogData. updateUI fills the author header and adds the top-level text and each reply to
 * commentLayout through addCommentItem. Tapping a text posts a WantToCmtEvent on the Otto bus; on
 * success its callback adds a local reply. Likes change locally at once and flip back if the
 * server reports an error.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.listener.LongClick_Copy;
import me.lormetor.xiaoquan.component.linkbuilder.MagicLinkFactory;
import me.lormetor.xiaoquan.component.linkbuilder.MagicText;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DCComment;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Request;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

public class Item_Comment extends RelativeLayout {


    private ImageView ivHead;
    private TextView tvName;
    private ImageView tvNearby;
    private TextView tvDate;
    private TextView tvZanCount;
    private ImageView ivZan;

    private LinearLayout commentLayout;
    private ImageView ivDivide;

    /**
     * Set by updateUI and read by every click handler; null until updateUI has run.
     */
    public DCComment commentData;
    public Blog blogData;

    public Item_Comment(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_blogdetial_comment, this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvNearby = (ImageView) findViewById(R.id.tvNearby);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvZanCount = (TextView) findViewById(R.id.tvZanCount);
        ivZan = (ImageView) findViewById(R.id.ivZan);
        commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        ivDivide = (ImageView) findViewById(R.id.ivDivide);
        // onZanClick is assigned by a field initializer, which runs before the constructor body,
        // so it is already non-null when init attaches it here.
        ivZan.setOnClickListener(onZanClick);
    }


    public void updateUI(final DCComment dcComment, final Blog blog) {
        this.commentData = dcComment;
        this.blogData = blog;

        //点击头像
        View.OnClickListener jumpAuthor = ListenerFactory_Person.gotoHomePageListener(getContext(), dcComment.getAuthor()
                .getUserId());
        ImageDisplayUtil.displayCircle(ivHead, dcComment.getAuthor().getThumbHeadImage().getImageUrl());
        ivHead.setOnClickListener(jumpAuthor);

        // User ids are compared with equals, not ==. A match replaces the author's name with the
        // fixed thread-starter label in blue.
        if (dcComment.getAuthor().getUserId().equals(blog.getAuthor().getUserId())) {
            tvName.setText("楼主");
            tvName.setTextColor(Color.parseColor("#4788f2"));
        } else {
            tvName.setText(dcComment.getAuthor().getShowName());
            tvName.setTextColor(Color.parseColor("#5d5d5d"));
        }

        // Only hides the marker for same-school authors; this method never makes it visible.
        if (commentData.getAuthor().isSameSchool()) {
            tvNearby.setVisibility(View.GONE);
        }
        tvDate.setText(TimeUtil.dateLongToDiyStr(dcComment.getCreatetime()));
        tvName.setOnClickListener(jumpAuthor);

        updateZanUI();

        //评论内容
        commentLayout.removeAllViews();
        // The layout is emptied first so that a repeated updateUI does not stack old text. The
        // top-level comment is then added at 16sp, followed by each child reply in list order at
        // 14sp.
        final TextView tvYijiComment = addCommentItem(dcComment, true);
        for (DCComment childComment : dcComment.getChildCommentList()) {
            addCommentItem(childComment, false);
        }
        // One listener serves both the row background and the top-level text, and always replies
        // to this top-level comment's author and id.
        final OnClickListener onYijiClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                tvYijiComment.getLocationInWindow(location);
                // Window y of the text's bottom edge. For example, a text whose top is at 600 px
                // and whose height is 48 px gives 648.
                int topAddHeight = location[1] + tvYijiComment.getHeight();
                AppManager.getOtto().post(new WantToCmtEvent(blogData.getBlogId(), dcComment.getAuthor().getUserId(), dcComment
                        .getCommentId(), dcComment.getAuthor().getNickName(), topAddHeight, new WantToCmtEvent.ItemCallback() {
                    @Override
                    public void onSucc(String comment, long commentId) {
                        //更新界面
                        DCComment max = new DCComment();
                        // The reply is built locally from the id the callback returns, with the
                        // current user as author, the replied-to author as objUser and the current
                        // time. It goes into the child list, so later counts include it, and is
                        // appended as the last view.
                        max.setCommentId(commentId);
                        max.setAuthor(AccountManager.getInstance().getUser());
                        max.setObjUser(dcComment.getAuthor());
                        max.setContent(comment);
                        max.setCreatetime(System.currentTimeMillis());
                        commentData.getChildCommentList().add(max);
                        addCommentItem(max, false);
                    }
                }));
            }
        };
        // Set on both views because a click on the TextView is consumed there and does not reach
        // the row's own listener.
        this.setOnClickListener(onYijiClick);
        tvYijiComment.setOnClickListener(onYijiClick);
    }

    /**
     * Creates a TextView, appends it to commentLayout, and returns it. When yiji is true the raw
     * content is shown. Otherwise a link built by MagicLinkFactory.createTypeA from the blog
     * author's id and the comment is put before the content, and a tap opens a reply to that
     * reply's author. Every item gets long-press copy.
     */
    TextView addCommentItem(final DCComment comment, boolean yiji) {
        final TextView tvComment = new TextView(getContext());
        tvComment.setTextColor(getResources().getColor(R.color.grey1));
        tvComment.setPadding(0, 0, 0, DensityUtil.dip2px(10));
        // Added before its content is set, so views appear in the order of the calls.
        commentLayout.addView(tvComment);
        if (yiji) {
            tvComment.setTextSize(16);
            new MagicText().magicShow(tvComment, comment.getRealContent(), 16);
        } else {
            tvComment.setTextSize(14);
            // 设置@
            String maglinkString = MagicLinkFactory.createTypeA(blogData.getAuthor().getUserId().longValue(), comment) + comment
                    .getRealContent();
            new MagicText().magicShow(tvComment, maglinkString, 14);
            tvComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    tvComment.getLocationInWindow(location);
                    // Same bottom-edge y as for the top-level text, measured on this reply's own
                    // TextView.
                    int topAddHeight = location[1] + tvComment.getHeight();
                    AppManager.getOtto().post(new WantToCmtEvent(blogData.getBlogId(), comment.getAuthor().getUserId(), comment
                            .getCommentId(), comment.getAuthor().getNickName(), topAddHeight, new WantToCmtEvent.ItemCallback() {
                        @Override
                        public void onSucc(String content, long commentId) {
                            //更新界面
                            DCComment max = new DCComment();
                            max.setCommentId(commentId);
                            max.setAuthor(AccountManager.getInstance().getUser());
                            max.setObjUser(comment.getAuthor());
                            max.setContent(content);
                            max.setCreatetime(System.currentTimeMillis());
                            // A reply to a reply still goes into the top-level commentData's child
                            // list, so the thread stays one level deep. It is appended after all
                            // other replies, not below the tapped one.
                            commentData.getChildCommentList().add(max);
                            addCommentItem(max, false);
                        }
                    }));
                }
            });
        }

        tvComment.setOnLongClickListener(new LongClick_Copy(tvComment));
        return tvComment;
    }

    /**
     * The selected state mirrors isLiked == 1. The count is shown only when positive, so 0 or a
     * negative value shows an empty text.
     */
    private void updateZanUI() {
        if (commentData.getIsLiked() == 1) {
            ivZan.setSelected(true);
        } else {
            ivZan.setSelected(false);
        }
        if (commentData.getLikeCount() > 0) {
            tvZanCount.setText("" + commentData.getLikeCount());
        } else {
            tvZanCount.setText("");
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden divider takes no space.
     */
    public void showDivide(boolean show) {
        if (show) {
            ivDivide.setVisibility(VISIBLE);
        } else {
            ivDivide.setVisibility(GONE);
        }
    }

    // ----------------------事件----------------------------------------
    // 赞
    View.OnClickListener onZanClick =
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //UI
                    Request request;
                    // The local state flips first and the request matches the new state. For
                    // example, liked with count 5 becomes unliked with 4 and sends a delete
                    // request.
                    if (commentData.getIsLiked() == 1) {
                        commentData.setLikeCount(commentData.getLikeCount() - 1);
                        commentData.setIsLiked(0);
                        request = RequestFactoryUgc.DCBlogCommentLikeDelete(commentData.getCommentId());
                    } else {
                        commentData.setLikeCount(commentData.getLikeCount() + 1);
                        commentData.setIsLiked(1);
                        request = RequestFactoryUgc.DCBlogCommentLikeAdd(commentData.getCommentId());
                    }
                    updateZanUI();

                    //服务器
                    Network.post(request, new Handler(), new Callback() {
                        @Override
                        public void onSuccess(Response response, String tip) {
                        }

                        @Override
                        public void onError(Response response, String tip) {
                            //提示
                            DoUtil.showToast(getContext(), tip);

                            //恢复
                            if (commentData.getIsLiked() == 1) {
                                commentData.setLikeCount(commentData.getLikeCount() - 1);
                                commentData.setIsLiked(0);
                            } else {
                                commentData.setLikeCount(commentData.getLikeCount() + 1);
                                commentData.setIsLiked(1);
                            }
                            updateZanUI();
                        }

                        @Override
                        public void onCommon(Response response, String tip) {
                        }
                    });
                }
            };
}
