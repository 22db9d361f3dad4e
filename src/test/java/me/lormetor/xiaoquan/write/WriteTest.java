/*
 * Walks the blog writer through a full post, topic choices, mentions and its refusals, and checks
 * the results in the square. The writer's text is set and read through DoMutiLineEditText, and
 * pictures come from the picker over the media rows that devicePictures adds. The topic, mention
 * and picker screens hand their results back through deliver. The first test also checks the
 * draft: it is kept when leaving, restored on the next open, and cleared once the post is sent.
 * Mentions live in the text as [a=id]@name[/a] tags, with an image chip drawn over each one.
 */
package me.lormetor.xiaoquan.write;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.act.activity.commom.choosephoto.ChoosedPicActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.addtopic.AddTopicActivity;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.widget.DoMutiLineEditText;
import me.lormetor.xiaoquan.act.widget.FlowLayout;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.util.DensityUtil;

import static org.junit.Assert.*;

/** Post a blog (pictures, topic, mention, draft), choose a topic, mention people, and the writer's checks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteTest extends WriteBase {

    private void typeBlog(BlogWriteActivity w, String s) {
        ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().setText(s);
        // Lets the text watchers and any posted work run before the caller reads the text back.
        driver.run(50);
    }

    private static String blogText(BlogWriteActivity w) {
        // The widget's own getText returns the tagged text, for example with [a=2]…[/a] mentions,
        // not the chip display.
        return ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getText();
    }

    @Test
    public void postBlogWithPicturesTopicAndMentionAppearsInSquare() throws Exception {
        MainActivity main = signIn();
        devicePictures(3);

        // A draft is kept when leaving the writer, and is there when it opens again.
        postMenu(main, 0);
        BlogWriteActivity w = next(BlogWriteActivity.class);
        typeBlog(w, "操场今晚放电影");
        w.onBackPressed(); // closes the topic panel, open at the start
        // The second back asks about the draft, and its positive button keeps the draft and
        // finishes the writer.
        w.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(50);
        assertTrue(w.isFinishing());

        // Item 1 opens the writer with the picker on top, and the saved draft text is already in
        // the writer.
        postMenu(main, 1);
        w = next(BlogWriteActivity.class);
        assertEquals("操场今晚放电影", blogText(w));

        // The gallery start opens the picker: three chosen, previewed, the first one removed.
        ImgChooseActivity picker = next(ImgChooseActivity.class);
        GridView grid = picker.findViewById(R.id.gvImages);
        // Grid positions 1 to 3 are the three device pictures.
        for (int i = 1; i <= 3; i++) {
            grid.performItemClick(null, i, i);
        }
        // The confirm label shows the chosen count out of a limit of 9.
        assertEquals("完成(3/9)", ((Button) picker.findViewById(R.id.btConfirm)).getText().toString());
        click(picker, R.id.tvPreview);
        ChoosedPicActivity preview = next(ChoosedPicActivity.class);
        // In the preview, the first right button removes the picture shown, which is the first one
        // chosen.
        barButton(preview, R.id.actionbar, false, 0).performClick();
        preview.onBackPressed();
        deliver(preview, picker);
        // Back in the picker, the count has dropped to 2 of 9.
        assertEquals("完成(2/9)", ((Button) picker.findViewById(R.id.btConfirm)).getText().toString());
        click(picker, R.id.btConfirm);
        deliver(picker, w);
        // pathList is a static field on BlogWriteActivity that holds the chosen paths.
        assertEquals(2, BlogWriteActivity.pathList.size());

        // A hot topic from the server.
        click(w, R.id.chatbox_topic);
        AddTopicActivity topic = next(AddTopicActivity.class);
        FlowLayout hot = topic.findViewById(R.id.hot);
        // Hot topics come from the server, so the chips appear only after loading.
        waitUntil("hot topics", () -> hot.getChildCount() > 0);
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (chip(hot, i).equals("考研交流")) {
                hot.getChildAt(i).performClick();
            }
        }
        click(topic, R.id.topicplusbutton);
        deliver(topic, w);
        assertEquals("考研交流", text(w, R.id.tvTopic));

        // A followed friend mentioned.
        click(w, R.id.chatbox_at);
        AtActivity at = next(AtActivity.class);
        ListView friends = at.findViewById(R.id.at_listview);
        // Exactly one followed friend is listed for the signed-in student.
        assertEquals(1, friends.getAdapter().getCount());
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.at_check).performClick();
        barButton(at, R.id.at_actionbar, false, 0).performClick();
        deliver(at, w);
        // The friend is inserted as a tag carrying user id 2.
        assertTrue(blogText(w), blogText(w).contains("[a=2]@阿芳[/a]"));

        barButton(w, R.id.act_write_actionbar, false, 0).performClick();
        // Sending shows this toast and closes the writer at once; the post then goes out from the
        // queue.
        assertEquals("正在默默发送...", lastToast());
        assertTrue(w.isFinishing());

        Blog blog = squareBlog(main, "操场今晚放电影");
        assertEquals("考研交流", blog.getTopic().getName());
        assertTrue(blog.getContent().contains("[a=2]@阿芳[/a]"));
        assertEquals(2, blog.getImageList().size());
        // Opens the first image URL and decodes it; a width of 64 matches the 64×48 bitmaps that
        // devicePictures made.
        try (InputStream in = new URL(blog.getImageList().get(0).getImageUrl()).openStream()) {
            assertEquals(64, BitmapFactory.decodeStream(in).getWidth());
        }
        // What was sent is no draft any more.
        postMenu(main, 0);
        // A fresh writer after the send starts empty.
        assertEquals("", blogText(next(BlogWriteActivity.class)));
    }

    /**
     * Each chip in a FlowLayout is read as a TextView.
     */
    private static String chip(FlowLayout flow, int i) {
        return ((TextView) flow.getChildAt(i)).getText().toString();
    }

    @Test
    public void chooseTopicTypedOrFromHistory() {
        MainActivity main = signIn();
        postMenu(main, 3);
        BlogWriteActivity w = next(BlogWriteActivity.class);
        AddTopicActivity topic = next(AddTopicActivity.class);
        FlowLayout used = topic.findViewById(R.id.iused);
        // With no history, the used list shows the app's default topic.
        assertEquals("万能的" + F.getAppName(), chip(used, 0));
        // The plus button stays disabled until text is typed.
        assertFalse(topic.findViewById(R.id.topicplusbutton).isEnabled());
        // The spaces are stripped, so " 周末 约球 " becomes 周末约球.
        type(topic, R.id.topicpulsedittext, " 周末 约球 ");
        assertTrue(topic.findViewById(R.id.topicplusbutton).isEnabled());
        click(topic, R.id.topicplusbutton);
        deliver(topic, w);
        assertEquals("周末约球", text(w, R.id.tvTopic));
        typeBlog(w, "周六下午东操场踢球");
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();

        // The topic is now in the history, and the blog in the topic.
        assertEquals("周末约球", squareBlog(main, "周六下午东操场踢球").getTopic().getName());
        postMenu(main, 3);
        next(BlogWriteActivity.class);
        topic = next(AddTopicActivity.class);
        used = topic.findViewById(R.id.iused);
        // The history now holds just the topic that was used, in place of the default.
        assertEquals(1, used.getChildCount());
        used.getChildAt(0).performClick();
        // Tapping a history chip fills the field without confirming.
        assertEquals("周末约球", edit(topic, R.id.topicpulsedittext).getText().toString());
    }

    @Test
    public void mentionFromSearchAndFriendsThenRemoveOne() {
        MainActivity main = signIn();
        postMenu(main, 0);
        BlogWriteActivity w = next(BlogWriteActivity.class);
        typeBlog(w, "一起去看晚霞 ");
        ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().setSelection(blogText(w).length());

        click(w, R.id.chatbox_at);
        AtActivity at = next(AtActivity.class);
        // Clicking the search box switches to the search result list, at_listview_two.
        click(at, R.id.newsearch_EditText);
        type(at, R.id.newsearch_EditText, "小刘");
        ListView found = at.findViewById(R.id.at_listview_two);
        waitUntil("search results", () -> found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).performClick();
        deliver(at, w);
        // The search result, user 4, is appended as a tag after the existing text.
        assertEquals("一起去看晚霞 [a=4]@西山小刘[/a]", blogText(w));
        // The chip over the tag is as wide as "@西山小刘" in its 16dp text, one "@".
        Editable text = ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().getText();
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dip2px(16));
        // The chip is as wide as one "@" plus the name measured at 16dp and rounded up, so the tag
        // text itself is not drawn.
        assertEquals((int) Math.ceil(paint.measureText("@西山小刘")), text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds().width());

        click(w, R.id.chatbox_at);
        at = next(AtActivity.class);
        ListView friends = at.findViewById(R.id.at_listview);
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.at_check).performClick();
        barButton(at, R.id.at_actionbar, false, 0).performClick();
        deliver(at, w);
        // The friend's tag follows directly, with no space in between.
        assertEquals("一起去看晚霞 [a=4]@西山小刘[/a][a=2]@阿芳[/a]", blogText(w));

        // Unchecking a friend takes the mention out of the text again.
        click(w, R.id.chatbox_at);
        at = next(AtActivity.class);
        friends = at.findViewById(R.id.at_listview);
        CheckBox check = friends.getAdapter().getView(0, null, friends).findViewById(R.id.at_check);
        // Reopening the friend list shows friends already mentioned as checked.
        assertTrue(check.isChecked());
        check.performClick();
        barButton(at, R.id.at_actionbar, false, 0).performClick();
        deliver(at, w);
        // Unchecking removes only that friend's tag, and the searched mention stays.
        assertEquals("一起去看晚霞 [a=4]@西山小刘[/a]", blogText(w));
    }

    @Test
    public void emptyTextAndTooManyPicturesAreRefused() throws Exception {
        MainActivity main = signIn();
        devicePictures(10);
        postMenu(main, 0);
        BlogWriteActivity w = next(BlogWriteActivity.class);
        // Text that is only whitespace counts as empty, so the send is refused with a toast and
        // the writer stays open.
        typeBlog(w, "  \n ");
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();
        assertEquals("你还啥都没说呢", lastToast());
        assertFalse(w.isFinishing());

        click(w, R.id.chatbox_image);
        ImgChooseActivity picker = next(ImgChooseActivity.class);
        GridView grid = picker.findViewById(R.id.gvImages);
        // Ten clicks for ten pictures: the tenth is refused with a toast and the count stays at 9.
        for (int i = 1; i <= 10; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择9张图片", lastToast());
        assertEquals("完成(9/9)", ((Button) picker.findViewById(R.id.btConfirm)).getText().toString());
        click(picker, R.id.btConfirm);
        deliver(picker, w);

        // Pictures without text: a stock caption is offered, and choosing one sends the post.
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();
        // The first caption in BlogContentWhenNopicList is the one clickItem(0) picks from the
        // offered menu.
        String caption = w.getResources().getStringArray(R.array.BlogContentWhenNopicList)[0];
        clickItem(0);
        assertTrue(w.isFinishing());
        // The post is found by that caption and carries all 9 pictures.
        assertEquals(9, squareBlog(main, caption).getImageList().size());
    }
}
