/*
 * Builds one blog card from six child views inflated from a single layout, then fills them from a
 * Blog and a DCCardUpper. Call updateUI after construction. In outer mode it shows the top bar and
 * the inline comments, and a click opens the full blog. In inner mode it hides both, and a click
 * posts a WantToCmtEvent aimed at the author. Each child's own updateUI receives the part of the
 * blog it displays.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Blog;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DCCardUpper;
import me.lormetor.xiaoquan.util.DensityUtil;

public class Item_Blog extends LinearLayout {

    private boolean isOuter;
    private DCCardUpper upper;
    private Blog blog;

    private Item_BlogTop item_BlogTop;
    private Item_BlogHeader item_BlogHeader;
    private Item_BlogContent item_BlogContent;
    private Item_BlogOperate item_BlogOperate;
    private Item_BlogComment item_BlogComment;
    private Item_BlogExt item_BlogExt;

    public Item_Blog(Context context) {
        super(context);
        init();
    }

    public Item_Blog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.layout_blogcard, this);
        item_BlogTop = (Item_BlogTop) findViewById(R.id.new_blog_topbar);
        item_BlogHeader = (Item_BlogHeader) findViewById(R.id.new_blog_header);
        item_BlogContent = (Item_BlogContent) findViewById(R.id.new_blog_content);
        item_BlogExt = (Item_BlogExt) findViewById(R.id.new_blog_share);
        item_BlogOperate = (Item_BlogOperate) findViewById(R.id.new_blog_actionbar);
        item_BlogComment = (Item_BlogComment) findViewById(R.id.new_blog_comment);
    }

    /**
     * True only when an upper is set and its text is non-empty; the result is passed to the header
     * to change how it displays.
     */
    boolean isXindongjin() {
        return upper != null && upper.getText().length() > 0;
    }

    public void updateUI(final Blog blog, DCCardUpper upper, boolean isOuter) {
        this.upper = upper;
        item_BlogHeader.setVisibility(VISIBLE);
        item_BlogContent.setVisibility(VISIBLE);
        item_BlogOperate.setVisibility(VISIBLE);

        if (isOuter) {
            item_BlogTop.setVisibility(VISIBLE);
            item_BlogComment.setVisibility(VISIBLE);
            // Only outer cards get an 8dp bottom gap.
            setPadding(0, 0, 0, DensityUtil.dip2px(8));
        } else {
            item_BlogTop.setVisibility(GONE);
            item_BlogComment.setVisibility(GONE);
        }

        item_BlogTop.updateUI(upper);
        item_BlogHeader.updateUI(blog, isOuter, isXindongjin());
        item_BlogContent.updateUI(blog, isOuter);
        // getExt and getExternalCommentList must not return null, because Item_BlogExt and
        // Item_BlogComment use their results directly.
        item_BlogExt.updateUI(blog.getExt());
        item_BlogOperate.updateUI(blog, isOuter);
        item_BlogComment.updateUI(blog.getExternalCommentList(), blog);

        if (isOuter) {
            setOnClickListener(ListenerFactory_Blog.jumpBlogOneListner(getContext(), blog, false));
        } else {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event's top is the card's bottom edge in window pixels: a card at y=300
                    // with a height of 200 gives 500.
                    int[] point = new int[2];
                    Item_Blog.this.getLocationInWindow(point);// 获取在整个窗口的坐标
                    int top = point[1];
                    top += Item_Blog.this.getHeight();
                    // Commenting on the blog itself uses comment id 0, a fixed nickname and an
                    // empty callback, so nothing is appended locally.
                    AppManager.getOtto().post(
                            new WantToCmtEvent(blog.getBlogId(), blog.getAuthor()
                                    .getUserId(), 0, "楼主", top, new WantToCmtEvent.ItemCallback() {
                                @Override
                                public void onSucc(String content, long commentId) {

                                }
                            }));

                }
            });
        }
    }

}
