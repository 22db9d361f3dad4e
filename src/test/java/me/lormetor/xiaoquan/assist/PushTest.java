package me.lormetor.xiaoquan.assist;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.component.getui.JumpActivity;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.UnreadUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A push message raises a notification that opens its do:// target; the Umeng update check (do://jump/update). */
public class PushTest extends AssistTest {

    /** Hands a pass-through message to the app as the push service does: action 10001 with the payload bytes. */
    private void push(String json) {
        Bundle b = new Bundle();
        b.putInt("action", 10001);
        b.putByteArray("payload", json.getBytes());
        // setPackage keeps the broadcast to this app's receivers; the extras carry the action and
        // the payload as the receiver reads them.
        driver.app().sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_APP_KEY").setPackage(driver.app().getPackageName()).putExtras(b));
        driver.run(100);
    }

    @Test
    public void pushRaisesNotificationWhoseTapOpensItsTarget() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        // Read before the push so the test holds whatever count earlier state left behind.
        int unread = UnreadUtil.loadDynamicMsgUnreadCount();
        push("{\"type\":\"3\",\"title\":\"新表单\",\"ticker\":\"学生会发来表单\",\"content\":\"请填写选修课意见\","
                + "\"dourl\":{\"action\":\"do://jump/form/one\",\"paramList\":[\"2\"]}}");
        NotificationManager nm = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push message is posted under notification id 1315, so later pushes replace it
        // instead of adding more.
        Notification n = shadowOf(nm).getNotification(1315);
        assertNotNull(n);
        assertEquals("新表单", shadowOf(n).getContentTitle().toString());
        assertEquals("请填写选修课意见", shadowOf(n).getContentText().toString());
        // Each push adds one to the stored unread count of dynamic messages.
        assertEquals(unread + 1, UnreadUtil.loadDynamicMsgUnreadCount());
        // The square tab's badge follows.
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        // Only the tab whose label is 广场 is checked; its tvUnread must show the new count as text,
        // e.g. 4 when the count was 3.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (findText(tabs.getChildAt(i), "广场") != null) {
                assertEquals("" + (unread + 1), ((TextView) tabs.getChildAt(i).findViewById(R.id.tvUnread)).getText().toString());
            }
        }

        // Sending the content intent stands for the user tapping the notification: JumpActivity
        // starts first and opens the dourl target, form 2.
        n.contentIntent.send();
        next(JumpActivity.class);
        FormFillActivity form = next(FormFillActivity.class);
        waitUntil("form 2", () -> findText(form.getWindow().getDecorView(), "选修课意见征集") != null);

        // After the tap the count starts again: one message shows its own title, two are summed up.
        String comment = "{\"type\":\"0\",\"title\":\"新评论\",\"ticker\":\"t\",\"content\":\"c\",\"dourl\":{\"action\":\"do://jump/blog/msg\",\"paramList\":[]}}";
        push(comment);
        assertEquals("新评论", shadowOf(shadowOf(nm).getNotification(1315)).getContentTitle().toString());
        push(comment);
        // A second message before any tap turns the title into a summary with the count of new
        // messages, here 2.
        assertEquals("你有2条新消息", shadowOf(shadowOf(nm).getNotification(1315)).getContentTitle().toString());
    }

    private DoUrl doUrl(String action) {
        DoUrl d = new DoUrl();
        d.setAction(action);
        // An empty parameter list, since the update jump takes no arguments.
        d.setParamList(Arrays.asList(new String[0]));
        return d;
    }

    @Test
    public void umengUpdateCheckOnWifiOffersNewestVersion() {
        MainActivity main = openMain("13800000001", "123456");
        // On mobile data the agent checks only on wifi.
        ListenerFactory.smartMthod(main, doUrl("do://jump/update"));
        // With no wifi connection the check stops at once and only shows this tip.
        waitForToast("没有wifi连接， 只在wifi下更新");

        ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_WIFI network is set as active so that the second check goes through.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ListenerFactory.smartMthod(main, doUrl("do://jump/update"));
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the newest version's change notes, as the server reports them.
        assertEquals("新增表单功能;优化课程表", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(50);
        DownloadManager dm = (DownloadManager) driver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the dialog queues exactly one download with the DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
