/*
 * Tests the message box reached from the main screen's bell. A comment on the user's blog must
 * appear there, can be answered in place and opens its blog; likes received show as a badge and a
 * list. Each test seeds another user's action through as(...). openMsgBox then signs in, waits for
 * the bell to show the expected unread count and taps it.
 */
package me.lormetor.xiaoquan.ugc;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Test;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogDetialActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.item.Item_Comment;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.MessageItem;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.MsgBoxActivity;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.TopZanBar;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.zan.ZanActivity;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;

import static org.junit.Assert.*;

/** The message box and replying from it, likes received. */
public class MsgBoxTest extends UgcTest {

    @Test
    public void messageBoxShowsACommentAndRepliesToIt() throws Exception {
        // User 13800000002 comments on blog 1, which leaves one unread message for its author.
        as("13800000002", "cc/ugc/BlogCommentAdd", "blogId", 1, "content", "{\"string\":\"有空一起去\"}");
        MsgBoxActivity box = openMsgBox("1");
        MessageItem item = find(box, MessageItem.class, m -> texts(m).contains("有空一起去"));
        assertTrue(texts(item).contains("新学期第一天"));
        // Opening the box must reset the unread count on the server to 0.
        assertEquals(0, ((Number) as("13800000001", "cc/ugc/BlogMsgMissCountGet")).intValue());

        // The row's reply button shows the comment box with a hint naming the commenter.
        item.findViewById(R.id.msgbox_button).performClick();
        driver.run(100);
        CommentBox comment = box.findViewById(R.id.commentBox);
        assertTrue(comment.isShown());
        assertEquals("回复阿芳", comment.mEditText.getHint().toString());
        comment.mEditText.setText("好啊");
        click(box, R.id.mtvSend);
        waitForToast("评论成功");
        // The commenter's first inbox message must have type 6 and hold the reply's text.
        JSONObject msg = ReadBlogTest.inbox("13800000002").getJSONArray("BlogMsgList").getJSONObject(0);
        assertEquals(6, msg.getIntValue("type"));
        assertTrue(msg.getString("newObject").contains("好啊"));

        item.performClick(); // the row knows only the blog's id: the detail fetches the blog
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        text(detail, "新学期第一天");
        row(detail, Item_Comment.class, c -> c.commentData.getRealContent().equals("有空一起去"));
    }

    @Test
    public void likesReceivedAreCountedAndListed() throws Exception {
        as("13800000002", "cc/ugc/BlogZanAdd", "blogId", 1);
        // One like on blog 1 and one on comment 2 should make the likes badge read 2.
        as("13800000002", "cc/ugc/DCBlogCommentLikeAdd", "commentId", 2);
        MsgBoxActivity box = openMsgBox("");
        TopZanBar bar = find(box, TopZanBar.class, b -> true);
        TextView dot = bar.findViewById(R.id.msgbox_zan_redot);
        waitUntil("the likes badge", () -> dot.isShown() && dot.getText().toString().equals("2"));
        bar.performClick();
        ZanActivity zan = next(ZanActivity.class);
        find(zan, MessageItem.class, m -> texts(m).contains("赞了你的动态"));
        find(zan, MessageItem.class, m -> texts(m).contains("赞了你的评论"));
        zan.finish();
        driver.run(100);
        // After the like list has been opened and closed, the badge is hidden.
        assertFalse(dot.isShown());
    }

    /** Main › 广场 › the bell (showing the count of unread messages, if any). */
    MsgBoxActivity openMsgBox(String unread) {
        MainActivity main = openMain("13800000001", "123456");
        // The bell is the first IconWithRedot in the window; its texts are trimmed, so an unread
        // value of "" means it shows no count.
        IconWithRedot bell = find(main, IconWithRedot.class, v -> true);
        waitUntil("the bell's count", () -> texts(bell).trim().equals(unread));
        // The tap goes to the first view inside the bell that has a click listener.
        all(bell, View.class, View::hasOnClickListeners).get(0).performClick();
        return next(MsgBoxActivity.class);
    }
}
