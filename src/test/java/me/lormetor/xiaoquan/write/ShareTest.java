/*
 * Exercises sharing around seed blog 2: a repost from its square card through the writer, and a
 * share to WeChat from the detail screen's share dialog. It also sends the blog to chat friend
 * user 2 and takes text, a link and pictures from other apps through Act_FormShare. squareCard and
 * position find a blog's card in the square's adapter, and shareDialogOf walks from that card to
 * the detail screen's dialog. shareToFang completes the friend picker, and lastTo reads the newest
 * chat message to a user, so the tests can check what was sent. Every test signs in first and
 * relies on the server's seed users and blogs.
 */
package me.lormetor.xiaoquan.write;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.share.Act_FormShare;
import me.lormetor.xiaoquan.act.activity.commom.share.Act_ShareWithFriends;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogDetialActivity;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.widget.DoMutiLineEditText;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.dbmodel.User;

import static org.junit.Assert.*;

/** Repost a blog, share it to a platform, share to chat friends, receive shares from other apps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends WriteBase {

    /** The row view of the square's card for a blog (seed blog 2 is 阿芳's). */
    private View squareCard(MainActivity main, long blogId) {
        // The square can still be loading, so the wait calls position against the live adapter
        // until the blog's card is there.
        ListView list = square(main).getListView();
        waitUntil("blog " + blogId + " in the square", () -> position(list.getAdapter(), blogId) >= 0);
        // The position is looked up again after the wait, and the row is built by the adapter, so
        // an off-screen card works too.
        return list.getAdapter().getView(position(list.getAdapter(), blogId), null, list);
    }

    private static int position(ListAdapter a, long blogId) {
        // Scans the adapter in order and returns the first card of type 1 with the blog id;
        // non-card items and other card types are skipped before getBlog is read.
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Card && ((Card) a.getItem(i)).getCardType() == 1
                    && ((Card) a.getItem(i)).getBlog().getBlogId() == blogId) {
                return i;
            }
        }
        // -1 when the blog is not in the adapter, which keeps the wait in squareCard going.
        return -1;
    }

    /** Opens the blog's detail from its card and its "…" share dialog; taps the dialog's view. */
    private void shareDialogOf(MainActivity main, long blogId, int viewId) {
        // The card's comment button opens the blog's detail screen.
        squareCard(main, blogId).findViewById(R.id.actionbar_comment).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        // The detail screen's first right action bar button shows the share dialog, which is then
        // the latest dialog Robolectric recorded.
        barButton(detail, R.id.actionbar, false, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // viewId picks the share target inside the dialog, for example share_wechat or
        // trans_friend_layout.
        dialog.findViewById(viewId).performClick();
        driver.run(50);
    }

    /** On the share-to-friends screen, checks 阿芳 and taps 分享. */
    private void shareToFang(Act_ShareWithFriends friends) {
        // The friend list is found by a depth-first search of the decor view for its first
        // ListView rather than by id.
        ListView list = listIn(friends.getWindow().getDecorView());
        // The rows are assumed to follow RelationManager's relation list, so the index of user 2
        // in that list is the row to click.
        List<User> people = me.lormetor.xiaoquan.RelationManager.getRelationList();
        for (int i = 0; i < people.size(); i++) {
            if (people.get(i).getUserId() == 2) {
                // Each click toggles a row; if user 2 appeared twice, it would be checked and then
                // unchecked.
                list.performItemClick(null, i, i);
            }
        }
        click(friends, R.id.btRight);
        // A successful share shows this toast and finishes the friend screen.
        waitForToast("分享成功^_^");
        assertTrue(friends.isFinishing());
    }

    private static ListView listIn(View v) {
        // Returns the view itself if it is a ListView, otherwise the first ListView among its
        // children in order; a leaf or a tree without one gives null.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EMMessage lastTo(String userId) {
        // Looks up the one-to-one chat by the user id string, for example "2", and returns its
        // newest message.
        return EMChatManager.getInstance().getConversationByType(userId, EMConversation.EMConversationType.Chat).getLastMessage();
    }

    @Test
    public void repostBlogFromTheSquare() {
        MainActivity main = signIn();
        // The card's actionbar_trans button opens the writer in repost mode.
        squareCard(main, 2).findViewById(R.id.actionbar_trans).performClick();
        BlogWriteActivity w = next(BlogWriteActivity.class);
        // A repost shows the shared blog's preview and hides the picture box.
        assertEquals(View.VISIBLE, w.findViewById(R.id.shareLayout).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.picBox).getVisibility());
        ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().setText("算我一个");
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();

        Blog repost = squareBlog(main, "算我一个");
        // The repost's ext carries the original author's name as its title and the original text
        // as its content.
        assertEquals("阿芳", repost.getExt().getTitle());
        assertTrue(repost.getExt().getContent().startsWith("有没有一起备考的同学"));
        // After the refresh the original card counts one repost; position is looked up again in
        // the current adapter.
        assertEquals(1, (int) ((Card) square(main).getListView().getAdapter().getItem(position(square(main).getListView().getAdapter(), 2))).getBlog().getTransCount());
    }

    @Test
    public void shareBlogToWechat() {
        MainActivity main = signIn();
        // Cleared first, so the wait below only sees a share made by this test.
        Platform.lastPlatform = null;
        shareDialogOf(main, 2, R.id.share_wechat);
        waitUntil("a share", () -> Platform.lastPlatform != null);
        assertEquals("Wechat", Platform.lastPlatform);
        assertEquals("阿芳", Platform.lastShared.values.get("title"));
        assertEquals(Platform.SHARE_WEBPAGE, Platform.lastShared.values.get("shareType"));
        // The blog is shared as a web page whose URL ends with the blog=2 parameter.
        assertTrue(((String) Platform.lastShared.values.get("url")).endsWith("blog=2"));
    }

    @Test
    public void shareBlogToAChatFriend() {
        MainActivity main = signIn();
        shareDialogOf(main, 2, R.id.trans_friend_layout);
        shareToFang(next(Act_ShareWithFriends.class));
        EMMessage sent = lastTo("2");
        // The friend gets a text message with the blog's content, and its extDo attribute holds
        // the blog link; the default "" makes contains fail instead of throwing when the attribute
        // is missing.
        assertTrue(((TextMessageBody) sent.getBody()).getMessage().startsWith("有没有一起备考的同学"));
        assertTrue(sent.getStringAttribute("extDo", "").contains("blog=2"));
    }

    /** Hands an intent from another app to the activity the manifest's filters pick, as the share sheet does. */
    private Act_FormShare shareIn(Intent intent) {
        // Resolves the intent through the manifest's filters as the system would; exactly one
        // activity must accept it.
        List<android.content.pm.ResolveInfo> targets = driver.app().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, targets.size());
        // The resolved component is set on the intent so the driver starts that activity directly.
        return (Act_FormShare) driver.start(intent.setComponent(targets.get(0).activityInfo.getComponentName()));
    }

    @Test
    public void receiveTextLinkAndImagesFromAnotherApp() throws Exception {
        MainActivity main = signIn();

        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "明天早八停课");
        // Plain text opens a choice menu, and item 0 writes a blog with the text already filled
        // in.
        shareIn(text);
        clickItem(0);
        BlogWriteActivity w = next(BlogWriteActivity.class);
        assertEquals("明天早八停课", ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getText());
        // The writer is finished so that the next next() call finds the writer the link share
        // starts.
        w.finish();

        // A title plus text with a URL is taken as a link: the title becomes the ext title and the
        // URL the first DoUrl parameter.
        Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TITLE, "校运会报名")
                .putExtra(Intent.EXTRA_TEXT, "报名入口 https://sports.example/signup");
        Act_FormShare from = shareIn(link);
        clickItem(0);
        w = next(BlogWriteActivity.class);
        assertEquals(View.VISIBLE, w.findViewById(R.id.shareLayout).getVisibility());
        ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().setText("都来报名");
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();
        // The writer's result goes back to Act_FormShare, which finishes and brings up the main
        // screen.
        deliver(w, from);
        assertTrue(from.isFinishing());
        next(MainActivity.class);
        Blog blog = squareBlog(main, "都来报名");
        assertEquals("校运会报名", blog.getExt().getTitle());
        assertEquals("https://sports.example/signup", blog.getExt().getDoUrl().getParamList().get(0));

        // Two pictures on the device, whose content URIs travel as EXTRA_STREAM.
        ArrayList<Uri> pictures = new ArrayList<>(devicePictures(2));
        Intent images = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        shareIn(images);
        // For pictures, menu item 1 shares to chat friends.
        clickItem(1);
        shareToFang(next(Act_ShareWithFriends.class));
        EMMessage sent = lastTo("2");
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        // The newest message to user 2 is an image of the second picture, sent from its local path
        // at Media.paths index 1.
        assertEquals(Media.paths.get(1), ((ImageMessageBody) sent.getBody()).getLocalUrl());
    }
}
