/*
 * Exercises reading a blog in its detail screen: comment paging, posting comments and replies, and
 * likes on blogs and comments. It also covers acting on a blog that has been deleted, acting as a
 * user who must first verify, long-press copy and the picture gallery. Most tests drive the UI as
 * 13800000001 and confirm each change on the server through the static helpers inbox, zans and
 * commentLikes, which other test classes reuse. zans and commentLikes wrap their server calls in
 * call(...), so they can serve as waitUntil conditions.
 */
package me.lormetor.xiaoquan.ugc;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogDetialActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.item.Item_Comment;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.component.gallerypager.GalleryPagerDialog;
import me.lormetor.xiaoquan.component.gallerypager.HackyViewPager;
import me.lormetor.xiaoquan.component.gallerypager.ScaleProgressImageview;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Read a blog with its comments, comment and reply, like a blog, like a comment, pictures, copy. */
public class ReadBlogTest extends UgcTest {

    @Test
    public void blogOpensWithCommentsAndMoreOnPullUp() throws Exception {
        // Eleven comments make blog 3's comments span two pages.
        for (int i = 1; i <= 11; i++) {
            as("13800000002", "cc/ugc/BlogCommentAdd", "blogId", 3, "content", "{\"string\":\"第" + i + "条\"}");
        }
        MainActivity main = openMain("13800000001", "123456");
        card(main, b -> b.getBlogId() == 3).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.listview)).getRefreshableView();
        // The first page holds the blog row, 10 comments and one more row: 1 + 10 + 1 = 12.
        waitUntil("first page", () -> rows(list) == 1 + 10 + 1);
        TextView name = find(detail, Item_Blog.class, c -> true).findViewById(R.id.header_name);
        // A nonzero width shows the name was laid out, not only set.
        assertTrue("the author's name shows", name.length() > 0 && name.getWidth() > 0);
        text(detail, "第1条");
        show(list, rows(list) - 1);
        // Scrolling to the last row and reporting the idle state makes the screen fetch the next
        // page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the eleventh comment: 1 + 11 + 1 = 13.
        waitUntil("second page", () -> rows(list) == 1 + 11 + 1);
        text(detail, "第11条");
    }

    @Test
    public void commentCountsAndReachesTheAuthorsMessageBox() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        // Tapping the card's comment action opens the detail with the focus in the comment box.
        card(main, b -> b.getBlogId() == 2).findViewById(R.id.actionbar_comment).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        CommentBox box = detail.findViewById(R.id.commentBox);
        assertTrue(box.mEditText.hasFocus());
        // Both the shown count and the server's count are taken before posting, so each can be
        // checked for exactly one more.
        int before = commentCount(detail);
        int onServer = ((JSONObject) as("13800000002", "cc/ugc/BlogDetailGet", "blogId", 2)).getIntValue("commentCount");

        // Sending with an empty box must be refused with a toast.
        click(detail, R.id.mtvSend);
        waitForToast("内容不能为空");

        box.mEditText.setText("我也想去");
        click(detail, R.id.mtvSend);
        waitForToast("评论成功");
        row(detail, Item_Comment.class, c -> c.commentData.getRealContent().equals("我也想去"));
        assertEquals(before + 1, commentCount(detail));
        assertEquals(onServer + 1, ((JSONObject) as("13800000002", "cc/ugc/BlogDetailGet", "blogId", 2)).getIntValue("commentCount"));
        // After a successful send the box is cleared.
        assertEquals("", box.mEditText.getText().toString());
        JSONObject msg = inbox("13800000002").getJSONArray("BlogMsgList").getJSONObject(0);
        // The author's first inbox message must have type 2 and hold the comment text.
        assertEquals(2, msg.getIntValue("type"));
        assertTrue(msg.getString("newObject").contains("我也想去"));
    }

    @Test
    public void replyToACommentGoesUnderIt() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        card(main, b -> b.getBlogId() == 1).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        Item_Comment row = row(detail, Item_Comment.class, c -> c.commentData.getCommentId() == 1);
        row.performClick();
        driver.run(100);
        CommentBox box = detail.findViewById(R.id.commentBox);
        assertEquals("回复阿芳", box.mEditText.getHint().toString());
        box.mEditText.setText("明天早点");
        // The cursor goes after the four typed characters, so the first smile item is inserted at
        // the end as [e]1[/e].
        box.mEditText.setSelection(4);
        click(detail, R.id.btEmotion);
        assertTrue(box.smilePanel.isShown());
        box.smilePanel.performItemClick(null, 0, 0);
        assertEquals("明天早点[e]1[/e]", box.mEditText.getText().toString());
        click(detail, R.id.mtvSend);
        waitForToast("评论成功");
        // The reply must show inside comment 1's row.
        row(detail, Item_Comment.class, c -> c.commentData.getCommentId() == 1 && texts(c).contains("明天早点"));
        JSONObject msg = inbox("13800000002").getJSONArray("BlogMsgList").getJSONObject(0);
        assertEquals(6, msg.getIntValue("type"));
        assertTrue(msg.getString("newObject").contains("明天早点[e]1[/e]"));
        // The message also carries the text of the comment that was replied to.
        assertTrue(msg.getString("sourceObject").contains("早点去就有位置了"));
    }

    @Test
    public void likeCountsOncePerUser() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        Item_Blog card = card(main, b -> b.getBlogId() == 3);
        TextView counts = card.findViewById(R.id.actionbar_lookcount);
        card.findViewById(R.id.actionbar_like).performClick();
        // The shown count changes at once, before the server answers.
        assertTrue(counts.getText().toString().contains("赞1"));
        waitUntil("like on the server", () -> zans(3) == 1);
        // A second like from the same user sent straight to the server leaves the count at 1.
        as("13800000001", "cc/ugc/BlogZanAdd", "blogId", 3);
        assertEquals(1, zans(3));

        // A second tap on the card unlikes, returning the count to 0.
        card.findViewById(R.id.actionbar_like).performClick();
        assertTrue(counts.getText().toString().contains("赞0"));
        waitUntil("unlike on the server", () -> zans(3) == 0);
    }

    @Test
    public void actingOnABlogDeletedMeanwhileIsUndoneWithTheServersTip() throws Exception {
        long id = ((Number) as("13800000002", "cc/ugc/BlogAddWithExt", "content", "{\"string\":\"一会儿就删\"}")).longValue();
        MainActivity main = openMain("13800000001", "123456");
        Item_Blog card = card(main, b -> b.getBlogId() == id);
        // The blog is deleted on the server after its card has loaded, so the card now shows a
        // blog that no longer exists.
        as("13800000002", "cc/ugc/BlogDelete", "blogId", id);
        TextView counts = card.findViewById(R.id.actionbar_lookcount);
        card.findViewById(R.id.actionbar_like).performClick();
        assertTrue(counts.getText().toString().contains("赞1"));
        // The like shows at once and is reverted once the server's answer arrives.
        waitUntil("the like undone", () -> counts.getText().toString().contains("赞0"));

        card.findViewById(R.id.actionbar_comment).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        CommentBox box = detail.findViewById(R.id.commentBox);
        box.mEditText.setText("还在吗");
        click(detail, R.id.mtvSend);
        waitForToast("无该动态");
        // The draft stays in the box after the failed send.
        assertEquals("还在吗", box.mEditText.getText().toString());
    }

    @Test
    public void aGuestIsAskedToVerifyBeforeLikingOrCommenting() throws Exception {
        // Counts taken before, so the guest's attempts can be shown to change nothing.
        JSONObject before = (JSONObject) as("13800000002", "cc/ugc/BlogDetailGet", "blogId", 1);
        // This account gets the verify prompt for both actions below.
        MainActivity main = openMain("13800000002", "123456");
        Item_Blog card = card(main, b -> b.getBlogId() == 1);
        card.findViewById(R.id.actionbar_like).performClick();
        assertGuestPrompt();
        card.findViewById(R.id.actionbar_comment).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        ((CommentBox) detail.findViewById(R.id.commentBox)).mEditText.setText("加油");
        click(detail, R.id.mtvSend);
        assertGuestPrompt();
        JSONObject after = (JSONObject) as("13800000002", "cc/ugc/BlogDetailGet", "blogId", 1);
        // Neither the like count nor the comment count changed on the server.
        assertEquals(before.getIntValue("zanCount"), after.getIntValue("zanCount"));
        assertEquals(before.getIntValue("commentCount"), after.getIntValue("commentCount"));
    }

    static void assertGuestPrompt() {
        // The latest alert dialog must be showing the verify message; it is dismissed before the
        // next action.
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("为了享受到更丰富的功能，请先验证你的学生身份.", shadowOf(d).getMessage().toString());
        d.dismiss();
    }

    @Test
    public void likeAComment() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        card(main, b -> b.getBlogId() == 1).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        Item_Comment row = row(detail, Item_Comment.class, c -> c.commentData.getCommentId() == 1);
        TextView count = row.findViewById(R.id.tvZanCount);
        row.findViewById(R.id.ivZan).performClick();
        assertEquals("1", count.getText().toString());
        waitUntil("comment like on the server", () -> commentLikes(1) == 1);
        row.findViewById(R.id.ivZan).performClick();
        // With no likes the count text is empty rather than 0.
        assertEquals("", count.getText().toString());
        waitUntil("comment unlike on the server", () -> commentLikes(1) == 0);
    }

    @Test
    public void longPressCopiesTheText() {
        MainActivity main = openMain("13800000001", "123456");
        card(main, b -> b.getBlogId() == 1).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        TextView content = text(detail, "图书馆的位置");
        // performLongClick returns true only if a listener handled the press.
        assertTrue(content.performLongClick());
        assertEquals("文字已经复制到剪贴板", lastToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("新学期第一天，图书馆的位置又被占满了", clip.getText().toString());
    }

    @Test
    public void picturesOpenFullScreenAndOneIsSaved() {
        MainActivity main = openMain("13800000001", "123456");
        Item_Blog card = card(main, b -> b.getBlogId() == 3);
        // The picture group is found by its picBox tag; child 1 is the second picture, so the
        // gallery title reads 2/2.
        ViewGroup pictures = card.findViewWithTag("picBox");
        pictures.getChildAt(1).performClick();
        GalleryPagerDialog gallery = (GalleryPagerDialog) ShadowDialog.getLatestDialog();
        TextView title = gallery.findViewById(R.id.tvTitle);
        assertEquals("2/2", title.getText().toString());
        HackyViewPager pager = gallery.findViewById(R.id.viewpager);
        // Polled because the pager lays out its pages and loads the picture after the dialog
        // opens.
        waitUntil("the picture opened", () -> shownPicture(pager) != null && shownPicture(pager).getDrawable() != null);

        pager.setCurrentItem(0, false); // the swipe's end: Robolectric draws no frames to run the smooth scroll
        driver.run(200);
        assertEquals("1/2", title.getText().toString());
        waitUntil("the first picture full size", () -> shownPicture(pager) != null && shownPicture(pager).getDrawable() != null);

        File dir = new File(Environment.getExternalStorageDirectory(), "me.lormetor.xiaoquan/save");
        // The save folder may not exist yet, in which case the count before saving is 0.
        int saved = dir.exists() ? dir.list().length : 0;
        gallery.findViewById(R.id.ivSave).performClick();
        waitForToast("文件已经被保存到SD卡中me.lormetor.xiaoquan/save目录下");
        // Exactly one new file must appear after saving.
        assertEquals(saved + 1, dir.list().length);
    }

    /** The picture of the page the pager shows now (null before the pager is laid out). */
    ScaleProgressImageview shownPicture(HackyViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen, e.g.
            // with pages at 0 and 480 and a scrollX of 480 the second page matches.
            if (page.getLeft() == pager.getScrollX()) {
                return all(page, ScaleProgressImageview.class, v -> true).get(0);
            }
        }
        return null;
    }

    static int rows(ListView list) {
        // Only the list's own header and footer views are subtracted, e.g. a count of 14 with 1
        // header and 1 footer gives 12.
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    int commentCount(BlogDetialActivity detail) {
        // Scrolling to the top brings the blog's card, which holds the counts, into view.
        show(((PullToRefreshListView) detail.findViewById(R.id.listview)).getRefreshableView(), 0);
        String s = find(detail, TextView.class, t -> t.getId() == R.id.actionbar_lookcount).getText().toString();
        // The number follows the two-character label 评论, so indexOf + 2 skips it, e.g. text ending
        // in 评论5 gives 5.
        return Integer.parseInt(s.substring(s.indexOf("评论") + 2));
    }

    static JSONObject inbox(String phone) throws Exception {
        // At most 8 messages; the tests read entry 0 as the message just caused.
        return (JSONObject) as(phone, "cc/ugc/DCBlogMsgListGet", "objCount", 8);
    }

    static int zans(long blogId) {
        // call turns the checked exception into an unchecked one, so the lambda fits waitUntil.
        return call(() -> ((JSONObject) as("13800000002", "cc/ugc/BlogDetailGet", "blogId", blogId)).getIntValue("zanCount"));
    }

    static int commentLikes(long commentId) {
        return call(() -> {
            // Only blog 1's comments are read, up to 50.
            for (Object c : (com.alibaba.fastjson2.JSONArray) as("13800000002", "cc/ugc/DCBlogCommentListGet", "blogId", 1, "objCount", 50)) {
                if (((JSONObject) c).getLongValue("commentId") == commentId) {
                    return ((JSONObject) c).getIntValue("likeCount");
                }
            }
            // -1 when the comment is missing, which never equals an expected count.
            return -1;
        });
    }
}
