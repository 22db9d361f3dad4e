/*
 * Renders a blog's inline comment preview: one two-line TextView per comment, built with MagicText
 * tags, plus a "more" label when the blog has more comments than are shown. Tapping a comment
 * posts a WantToCmtEvent aimed at that comment's author. Its callback adds the reply to
 * commentList, raises the blog's comment count and appends a new row. The list, count and layout
 * therefore stay in step without a full rebuild. updateUI must run before any tap, since the
 * callback writes to the list that updateUI stored.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.listener.LongClick_Copy;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.linkbuilder.MagicLink;
import me.lormetor.xiaoquan.component.linkbuilder.MagicText;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DCComment;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class Item_BlogComment extends FrameLayout {

    private LinearLayout commentLayout;
    private TextView tvMore;
    private ImageView ivCmt;

    public Item_BlogComment(Context context) {
        super(context);
        init();
    }

    public Item_BlogComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_comment, this);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        tvMore = (TextView) findViewById(R.id.comment_more);
        ivCmt = (ImageView) findViewById(R.id.ivCmt);
    }

    /**
     * Holds the caller's list reference; reply callbacks add to it directly.
     */
    List<DCComment> commentList;

    public void updateUI(List<DCComment> list, final Blog blog) {
        this.commentList = list;
        // An empty list hides the comment icon, and further down the "more" label too.
        if (list.size() > 0) {
            ivCmt.setVisibility(VISIBLE);
        } else {
            ivCmt.setVisibility(GONE);
        }
        // Rows are cleared before rebuilding, so repeated updateUI calls on a reused view do not
        // stack rows.
        commentLayout.removeAllViews();
        for (DCComment comment : list) {
            addCommentItem(comment, blog);
        }

        // Needs at least one visible comment and a larger total: with 3 shown of 10 the label
        // reads 10, and with 0 shown it stays hidden.
        if (blog.getCommentCount() > list.size() && list.size() > 0) {
            tvMore.setVisibility(VISIBLE);
            tvMore.setText("查看更多" + blog.getCommentCount() + "条评论");
        } else {
            tvMore.setVisibility(GONE);
        }
    }


    private void addCommentItem(final DCComment comment, final Blog blog) {
        TextView item = WidgetFactory.createTextView(getContext(), "", getResources()
                .getColor(R.color.grey2), 12);
        item.setMaxLines(2);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setOnLongClickListener(new LongClick_Copy(item));
        item.setPadding(0, 0, 0, DensityUtil.dip2px(8));

        MagicText magicText = new MagicText();

        MagicLink userLink = new MagicLink();
        userLink.setText(comment.getAuthor().getShowName());
        userLink.setColor("#79a9f8");
        userLink.setDoUrl(DoUrl.createJumpUserDourl(comment.getAuthor().getUserId()));

        // The author's name becomes a colored link tag that jumps to that user; magicShow below
        // renders the tagged string.
        String textCmt = userLink.toTag();
        // An extra [e] tag follows the name only when the author is not from the same school.
        if (!comment.getAuthor().isSameSchool()) {
            textCmt += " [e]9999[/e] ";
        }

        textCmt += ": " + StringUtil.getRealContent(comment.getContent());
        magicText.magicShow(item, textCmt, 12);

        final View finalItem = item;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] point = new int[2];
                finalItem.getLocationInWindow(point);// 获取在整个窗口的坐标
                int top = point[1];
                top += finalItem.getHeight();
                AppManager.getOtto().post(
                        new WantToCmtEvent(blog.getBlogId(), comment.getAuthor()
                                .getUserId(), comment.getCommentId(),
                                comment.getAuthor().getNickName(), top, new WantToCmtEvent.ItemCallback() {
                            @Override
                            public void onSucc(String content, long commentId) {
                                // Builds a local record of the new reply, with the current user as
                                // author, so it appears without reloading.
                                DCComment comment = new DCComment();
                                comment.setCommentId(commentId);
                                comment.setAuthor(AccountManager.getUser());
                                comment.setContent(content);

                                commentList.add(comment);
                                blog.setCommentCount(blog.getCommentCount() + 1);
                                // The recursive call appends the reply row with its own click
                                // handler, so replies to replies work the same way.
                                addCommentItem(comment, blog);
                            }
                        }));

            }
        });

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        commentLayout.addView(item, -1, -2);
    }

}
