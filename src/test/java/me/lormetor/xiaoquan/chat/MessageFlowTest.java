package me.lormetor.xiaoquan.chat;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.junit.Test;

import java.util.Arrays;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.remind.RemindSettiingActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.act.activity.main.communication.Item_Conversation;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

import static org.junit.Assert.*;

/** A message from one user's chat screen reaches the other user: the conversation list, the chat and notifications. */
public class MessageFlowTest extends ChatSteps {

    /**
     * Returns null when the notification has no such extra.
     */
    private static String text(Notification n, String key) {
        CharSequence s = n.extras.getCharSequence(key);
        return s == null ? null : s.toString();
    }

    /** The user leaves the app: the home screen (no activity of the app) comes on top. */
    private Activity home() {
        // The home intent names a component outside the app, so no app activity stays on top and
        // the user counts as away.
        return driver.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName("android", Activity.class.getName())));
    }

    @Test
    public void messageReachesTheOtherUsersListChatAndNotification() throws Exception {
        // User 1 writes to user 2 from the chat screen: 11 full pieces and a short one.
        MainActivity main = openMain("13800000001", "123456");
        ChatActivity chat = chatWith(main, 2);
        // 11 × 1024 + 6 = 11270 characters, which go as 11 pieces of 1024 and one of 6, so 12
        // messages.
        char[] text = new char[11 * 1024 + 6];
        Arrays.fill(text, '好');
        send(chat, new String(text));
        EMConversation sent = EMChatManager.getInstance().getConversationByType("2", EMConversation.EMConversationType.Chat);
        // All 12 must be sent before logging out, or user 2 would see fewer.
        waitUntil("12 pieces sent", () -> sent.getAllMsgCount() == 12
                && sent.getAllMessages().stream().allMatch(m -> m.status == EMMessage.Status.SUCCESS));
        chat.finish();
        // Closes the screen that opened the chat too, so the relogin starts from the main screen.
        driver.top().finish();

        // User 2 logs in on the same phone: the conversation is listed with its 12 unread pieces.
        MainActivity main2 = relogin(main, "13800000002");
        tab(main2, "沟通");
        // The single tab lists one-to-one conversations only.
        main2.findViewById(R.id.singleTab).performClick();
        waitUntil("conversation listed", () -> !views(main2.findViewById(R.id.conversationLayout), Item_Conversation.class).isEmpty());
        Item_Conversation row = views(main2.findViewById(R.id.conversationLayout), Item_Conversation.class).get(0);
        waitUntil("sender's name", () -> withText(row, "小明同学") != null);
        assertEquals("12", ((TextView) row.findViewById(R.id.tvUnread)).getText().toString());
        // The preview shows the newest piece, the 6-character tail.
        assertEquals("好好好好好好", ((TextView) row.findViewById(R.id.tvMsg)).getText().toString());

        // The chat opens on the newest pieces (the one loaded at login and a page of 10); pulling down loads the rest.
        row.performClick();
        ChatActivity chat2 = next(ChatActivity.class);
        waitUntil("partner's name", () -> "小明同学".equals(title(chat2)));
        // 11 = the piece loaded at login plus a page of 10; the oldest is still unloaded.
        waitUntil("newest pieces", () -> bubbleCount(chat2) == 11);
        ((PullToRefreshListView) chat2.findViewById(R.id.lvPaopao)).doPullRefreshing(false, 0);
        waitUntil("older piece loaded", () -> bubbleCount(chat2) == 12);
        chat2.finish();
        // Gives the list time to refresh after the chat, now read, closes.
        driver.run(300);
        waitUntil("all read", () -> views(main2.findViewById(R.id.conversationLayout), Item_Conversation.class).get(0)
                .findViewById(R.id.tvUnread).getVisibility() == View.GONE);

        // User 2 is in another chat (feedback) when user 1 writes again: a notification, which opens that chat.
        SettingActivity settings = settings(main2);
        assertTrue(settings.getWindow().getDecorView().findViewWithTag("意见反馈").performClick());
        next(ChatActivity.class);
        assertTrue(notifications().isEmpty());
        // User 1 writes to user 2 while user 2 is in the feedback chat.
        otherPhoneSends(1, 2, false, "收到了吗");
        // Being in a different chat does not suppress the notification.
        waitUntil("notification", () -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals("小明同学", text(n, Notification.EXTRA_TITLE));
        assertEquals("收到了吗", text(n, Notification.EXTRA_TEXT));
        n.contentIntent.send();
        ChatActivity opened = next(ChatActivity.class);
        waitUntil("the chat with user 1", () -> "小明同学".equals(title(opened)));
        // 13 = the 12 earlier pieces plus the new message.
        waitUntil("new message shown", () -> bubbleCount(opened) == 13);
    }

    @Test
    public void notificationsFollowTheSettingsAndMutedGroups() throws Exception {
        // The muted group of 大学体育 (joined and muted on the other phone), fetched through the tab's course table guide.
        MainActivity main = openMain("13800000001", "123456");
        // These changes happen after the app started, so only the guide's fetch brings them in.
        as("13800000001", "cc/academic/CourseTableGet", "funcId", "2021001", "funcPassword", "jw123456");
        as("13800000001", "cc/academic/CourseRecordIsInGroupUpdate", "courseId", "4", "isInGroup", "1");
        // Mutes course 4, 大学体育 (group 880004).
        as("13800000001", "cc/academic/CourseBlockUpdate", "courseId", "4", "isblock", "1");
        tab(main, "沟通");
        click(main, R.id.btGuide);
        // Closing the course table returns to the tab, which then lists the fetched groups.
        next(Act_CourseTable.class).finish();
        waitUntil("muted group joined", () -> withText(main.findViewById(R.id.joinedLayout), "大学体育") != null);
        // The mute is stored under the group key the messages arrive with.
        assertTrue(DbCourse.getInstance().loadOneByGroupkey(880004).getBlock());

        // Notifications switched off: nothing shows while the user is away.
        SettingActivity settings = settings(main);
        assertTrue(settings.getWindow().getDecorView().findViewWithTag("新消息通知").performClick());
        RemindSettiingActivity remind = next(RemindSettiingActivity.class);
        DoCombine receive = remind.findViewById(R.id.itemRemind);
        receive.getSwSwitch().performClick();
        assertFalse(receive.getSwSwitch().isChecked());
        // Away from the app, so any notification would be shown.
        Activity home = home();
        otherPhoneSends(4, 1, false, "第一条");
        assertTrue(notifications().isEmpty());

        // Switched on again: a message while away is notified; a muted course group's is not, and counts as read.
        home.finish();
        // The home screen is closed first so the remind screen is on top when the switch is tapped
        // again.
        driver.run(200);
        receive.getSwSwitch().performClick();
        home();
        otherPhoneSends(4, 1, false, "第二条");
        waitUntil("notification", () -> notifications().size() == 1);
        assertEquals("第二条", text(notifications().get(0), Notification.EXTRA_TEXT));
        otherPhoneSends(3, 880004, true, "今天体育课取消");
        EMConversation muted = EMChatManager.getInstance().getConversationByType("880004", EMConversation.EMConversationType.GroupChat);
        // The muted group's message is stored but counted as read.
        assertEquals(1, muted.getAllMsgCount());
        assertEquals(0, muted.getUnreadMsgCount());
        // The muted message neither adds nor replaces a notification.
        assertEquals("第二条", text(notifications().get(0), Notification.EXTRA_TEXT));

        notifications().get(0).contentIntent.send();
        ChatActivity chat = next(ChatActivity.class);
        waitUntil("the chat with the sender", () -> "西山小刘".equals(title(chat)));
        // Two bubbles: 第一条, received while notifications were off, is stored too.
        assertEquals(2, bubbleCount(chat));

        // Read, so the next one is counted afresh.
        home();
        otherPhoneSends(4, 1, false, "第三条");
        assertEquals("第三条", text(notifications().get(0), Notification.EXTRA_TEXT));
    }
}
