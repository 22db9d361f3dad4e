/*
 * Drives posts through the send queue while the network is cut off, by pointing the app at a
 * closed port. A written post becomes a task in Presenter's list and PostBlogLaterSevice starts.
 * The task fails and counts down to a retry, and turning the network back on lets it reach the
 * square. The second test opens the send box from the square's action bar, reads the queued row,
 * and cancels it through the confirm dialog. It then checks that the task list, the DbTask table
 * and a server search are all empty. Both tests call queuePost and then waitForRetry, in that
 * order.
 */
package me.lormetor.xiaoquan.write;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.SendBoxActivity;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoMutiLineEditText;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.db.DbTask;
import me.lormetor.xiaoquan.model.dbmodel.Task;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.service.PostBlogLaterSevice;

import static org.junit.Assert.*;

/** The queued post sent by PostBlogLaterSevice (a failed one retried), the send box (progress, cancel). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTest extends WriteBase {

    /** Writes a post (with the first device picture when pictures is true) and sends it. */
    private void queuePost(MainActivity main, String text, boolean picture) {
        // Menu item 1 opens the writer with the picture picker on top of it, and item 0 opens the
        // plain writer, so the boolean only picks the menu item and the picker steps below.
        postMenu(main, picture ? 1 : 0);
        // The writer is taken before the picker because the gallery start opens the picker from
        // the writer.
        BlogWriteActivity w = next(BlogWriteActivity.class);
        if (picture) {
            ImgChooseActivity picker = next(ImgChooseActivity.class);
            // Position 1 is the first device picture that devicePictures put in the media store; a
            // null view is enough for the grid's item listener.
            picker.<android.widget.GridView>findViewById(R.id.gvImages).performItemClick(null, 1, 1);
            click(picker, R.id.btConfirm);
            // The picker's result has to reach the writer before the text is set and the post is
            // sent, or the post would go without its picture.
            deliver(picker, w);
        }
        ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().setText(text);
        // The first right button of the writer's action bar sends; the post is queued for the
        // service rather than checked here.
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();
        // Gives the app a short run so the queued task and the service start exist before the
        // caller looks for them.
        driver.run(50);
    }

    /** Waits until the first queued post failed and waits to try again (its state counts down from 5). */
    private Task waitForRetry() {
        // The list reference is kept and read inside the condition, so the wait sees tasks the
        // service adds to it later.
        List<Task> tasks = Presenter.getTaskList();
        waitUntil("a failed post waiting to retry", () -> {
            try {
                // A state above zero is the retry countdown, for example 5 right after the
                // failure; a task that is sending or not yet tried does not match.
                return tasks.get(0).state > 0;
            } catch (IndexOutOfBoundsException e) { // the service reloads the list as it starts
                return false;
            }
        });
        // Returns the same first task the condition accepted, so the caller can read its words and
        // pictures during the countdown.
        return tasks.get(0);
    }

    @Test
    public void failedPostIsRetriedWithItsPicture() throws Exception {
        MainActivity main = signIn();
        devicePictures(1);
        // With the server property on a closed port, the upload fails and the task goes into its
        // retry countdown.
        network(false);
        queuePost(main, "图书馆三楼的猫", true);
        assertTrue(driver.services.contains(PostBlogLaterSevice.class));
        Task task = waitForRetry();
        // The task's words are passed as the failure message so that a mismatch shows what the
        // send box would read.
        assertTrue(task.getWords(), task.getWords().endsWith("秒后重试"));
        // The picture is still marked as not uploaded, so the retry has to upload it along with
        // the text.
        assertFalse(task.getTaskPicList().get(0).isUpload());

        // Network back on; squareBlog first waits for the queue to empty, which only happens once
        // the retry succeeds.
        network(true);
        Blog blog = squareBlog(main, "图书馆三楼的猫");
        assertEquals(1, blog.getImageList().size());
        // An image URL on the server under cc/files/19- shows that the retry uploaded the picture
        // and did not drop it.
        assertTrue(blog.getImageList().get(0).getImageUrl().startsWith(server.getBaseUrl() + "cc/files/19-"));
    }

    @Test
    public void sendBoxShowsProgressAndCancelsAQueuedPost() {
        MainActivity main = signIn();
        network(false);
        queuePost(main, "这条不发了", false);
        waitForRetry();

        // The send box entry is the first left button of the square's action bar, and it must be
        // visible while a task is queued.
        View sendBox = ((ActionBarLayout) square(main).getView().findViewById(R.id.new_actionbar)).getLeftOperateButtonList().get(0);
        assertEquals(View.VISIBLE, sendBox.getVisibility());
        sendBox.performClick();
        SendBoxActivity box = next(SendBoxActivity.class);
        ListView list = box.findViewById(R.id.listview);
        // getView(0, null, list) builds row 0 straight from the adapter, without laying out the
        // ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("这条不发了", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvProgress)).getText().toString().endsWith("秒后重试"));
        // Nothing has been uploaded yet, so the row shows 0%.
        assertEquals("0%", ((TextView) row.findViewById(R.id.tvPercent)).getText().toString());

        // Tapping the row opens a confirm dialog, and its positive button cancels the task.
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(50);
        // The task leaves Presenter's list only after the cancel has run, so the test waits for
        // it.
        waitUntil("the task dropped", () -> Presenter.getTaskList().isEmpty());
        // With no tasks left, row 0 of the same adapter is the hint row with the empty text.
        assertEquals("暂时没有发送任务", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvHint)).getText().toString());

        // The cancelled task is also removed from the local task table, so it cannot be loaded
        // again.
        assertTrue(DbTask.getInstance().loadAll().isEmpty());
        network(true);
        // A server search for the post's text returns [] with the network on, which shows the post
        // never reached the server.
        assertEquals("[]", Network.post(RequestFactoryGeneral.SearchResultGet("这条不发了", 1, 10, 0L)).getDataString());
    }
}
