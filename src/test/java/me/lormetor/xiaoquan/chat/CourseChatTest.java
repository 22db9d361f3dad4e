/*
 * Runs the course group chat flows end to end as user 1, from server setup through the
 * communication tab, the chat screen and the course detail screen. openMainWithCourses is shared
 * by three tests. Its as calls put the course table and the chosen group memberships on the server
 * before the main screen opens, so the start-up work finds them. openGroup then taps a joined
 * group and returns the chat that tap started. Each test checks both what the screens show and
 * local state in DbCourse, SpUtil and the IM conversation. Most checks wait instead of asserting
 * at once, because these values arrive asynchronously.
 */
package me.lormetor.xiaoquan.chat;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoTxtLeft;
import me.lormetor.xiaoquan.act.activity.main.communication.Item_Unjoin;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.tool.course.CourseDetialActivity;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.activity.tool.course.member.CourseMemberActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.util.SpUtil;

import static org.junit.Assert.*;

/**
 * Course group chat, joining it, its settings and the course loaded on demand, as user 1, whose course
 * table (数据结构 880001, 计算机组成原理 880002, 机器学习导论 880003, 大学体育 880004) his other phone imported.
 */
public class CourseChatTest extends ChatSteps {

    /**
     * From the app's start, with the table imported and the given courses' group chats joined (on the other phone):
     * the start-up work loads the table, and the communication tab lists the course groups.
     */
    private MainActivity openMainWithCourses(long... joined) throws Exception {
        // The table import comes first because the membership updates that follow name course
        // records by id. Both must happen before openMain so the start-up work sees them.
        as("13800000001", "cc/academic/CourseTableGet", "funcId", "2021001", "funcPassword", "jw123456");
        for (long id : joined) {
            // The course id goes as a string. An empty joined list skips this loop and leaves all
            // four courses unjoined, which joinCourseGroupFromCommunicationTab relies on.
            as("13800000001", "cc/academic/CourseRecordIsInGroupUpdate", "courseId", "" + id, "isInGroup", "1");
        }
        MainActivity main = openMain("13800000001", "123456");
        tab(main, "沟通");
        // Four is the size of user 1's table, so this waits for the whole table before judging the
        // tab's lists.
        waitUntil("the course table", () -> CourseManager.getInstance().getCourseList().size() == 4);
        // Either list ends the wait. Unjoined rows exist whenever any of the four courses is
        // unjoined, and the joined list shows course 1's name if it was joined.
        waitUntil("the course list", () -> !views(main.findViewById(R.id.unjoinLayout), Item_Unjoin.class).isEmpty()
                || withText(main.findViewById(R.id.joinedLayout), "数据结构") != null);
        return main;
    }

    /** Taps the joined course group with this name on the communication tab. */
    private ChatActivity openGroup(MainActivity main, String name) {
        // The joined list fills some time after start-up, so a tap made before this wait could
        // find no matching view.
        waitUntil("joined group " + name, () -> withText(main.findViewById(R.id.joinedLayout), name) != null);
        tapText(main.findViewById(R.id.joinedLayout), name);
        // next returns the activity the tap started, so the chat is the one for this group.
        return next(ChatActivity.class);
    }

    @Test
    public void joinCourseGroupFromCommunicationTab() throws Exception {
        MainActivity main = openMainWithCourses();
        // Every unjoined row is scanned, and the one showing the course name is kept; if several
        // matched, the last would win.
        Item_Unjoin row = null;
        for (Item_Unjoin r : views(main.findViewById(R.id.unjoinLayout), Item_Unjoin.class)) {
            if (withText(r, "数据结构") != null) {
                row = r;
            }
        }
        assertNotNull(row);
        // The count reads 0 because the setup joined no group.
        assertEquals("nobody joined yet", "教师: 周老师 0人加入", ((TextView) row.findViewById(R.id.tvMsg)).getText().toString());
        row.findViewById(R.id.btJoin).performClick();
        // The join button only opens a confirmation; the join goes ahead when its positive button
        // is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已加入课程群");
        waitUntil("group listed as joined", () -> withText(main.findViewById(R.id.joinedLayout), "数据结构") != null);
        // The course leaves the unjoined list as it enters the joined one.
        assertNull(withText(main.findViewById(R.id.unjoinLayout), "数据结构"));
        // loadOne looks a course up by course id, here course 1; loadOneByGroupkey below looks it
        // up by group key instead.
        assertEquals(1, (int) DbCourse.getInstance().loadOne(1).getIsInGroup());
    }

    @Test
    public void groupChatWithGreetingAndClassmates() throws Exception {
        // Only course 2 is joined. Its group conversation is keyed 880002, as the lookup further
        // down shows.
        MainActivity main = openMainWithCourses(2);
        ChatActivity chat = openGroup(main, "计算机组成原理");
        // The title is waited for because the course name loads after the chat opens.
        waitUntil("course name", () -> "计算机组成原理".equals(title(chat)));
        // A course group chat hides the lollipop and service entries, while SingleChatTest finds
        // the lollipop visible in a person's chat.
        assertEquals(View.GONE, chat.findViewById(R.id.chatbox_lollipop).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chatbox_service).getVisibility());

        // The greeting panel fills in a greeting made from the profile; it is not offered again.
        View panel = chat.findViewById(R.id.noticePannel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("与同学们打个招呼吧", ((TextView) panel.findViewById(R.id.tvText)).getText().toString());
        click(chat, R.id.btOkay);
        assertEquals(View.GONE, panel.getVisibility());
        // Okay stores the closed flag, which keeps the panel from being offered again.
        assertTrue(SpUtil.loadBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED, false));
        String greeting = edit(chat, R.id.chatbox_edittext).getText().toString();
        // Only the start and end of the greeting are fixed, so the text between them may come from
        // other profile fields.
        assertTrue(greeting, greeting.startsWith("大家好，我是") && greeting.endsWith("2021级的小明同学"));
        click(chat, R.id.chatbox_send);
        // The conversation is fetched once before waiting, so the lambda polls the same object the
        // sends fill.
        EMConversation group = EMChatManager.getInstance().getConversationByType("880002", EMConversation.EMConversationType.GroupChat);
        // Exactly one message with SUCCESS status shows the greeting went out once and was
        // delivered.
        waitUntil("greeting sent", () -> group.getAllMsgCount() == 1 && group.getLastMessage().status == EMMessage.Status.SUCCESS);
        assertEquals(EMMessage.ChatType.GroupChat, group.getLastMessage().getChatType());

        // A classmate's answer shows with the classmate's name.
        otherPhoneSends(4, 880002, true, "欢迎欢迎");
        // Two bubbles means the greeting plus the answer. A left-side bubble shows the answer is
        // drawn as someone else's message.
        waitUntil("answer shown", () -> bubbleCount(chat) == 2 && !views(list(chat), Item_PaopaoTxtLeft.class).isEmpty());
        waitUntil("classmate's name", () -> withText(list(chat), "西山小刘") != null);
    }

    @Test
    public void courseChatSettingsMembersMuteQuit() throws Exception {
        // Course 3 is the only group joined here, so the member bar below shows just user 1.
        MainActivity main = openMainWithCourses(3);
        ChatActivity chat = openGroup(main, "机器学习导论");
        waitUntil("course loaded", () -> "机器学习导论".equals(title(chat)));
        ((ActionBarLayout) chat.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        CourseDetialActivity detail = next(CourseDetialActivity.class);
        assertEquals("机器学习导论", ((TextView) detail.findViewById(R.id.tvCourseName)).getText().toString());

        assertNotNull(withText(detail.findViewById(R.id.memberBar), "1人"));
        click(detail, R.id.memberBar);
        CourseMemberActivity members = next(CourseMemberActivity.class);
        // The members title carries the count and is set only once the list loads.
        waitUntil("members", () -> "群聊成员(1)".equals(title(members)));
        ListView rows = members.findViewById(R.id.listview);
        // getView(0, null, rows) builds the first row straight from the adapter, without needing a
        // layout pass.
        assertNotNull(withText(rows.getAdapter().getView(0, null, rows), "小明同学"));
        members.finish();
        // Running the driver after finish lets the detail screen come back on top before its
        // switches are used.
        driver.run(100);

        // Mute: a tap on the switch.
        DoCombine block = detail.findViewById(R.id.blockBar);
        // The click goes to the switch itself rather than the bar. The mute is then stored as
        // course 3's block flag.
        block.getSwSwitch().performClick();
        waitUntil("muted", () -> DbCourse.getInstance().loadOne(3).getBlock());
        assertTrue(block.isChecked());

        // The quit dialog can be opened again after it was dismissed.
        click(detail, R.id.quiteBar);
        // The dialog is dismissed before the second tap, to check that the quit bar opens it
        // again.
        ShadowDialog.getLatestDialog().dismiss();
        click(detail, R.id.quiteBar);
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.tvQuite)).performClick();
        waitForToast("退出群聊成功");
        // Both the detail screen and the chat it was opened from must finish after the quit.
        waitUntil("settings and chat closed", () -> detail.isFinishing() && chat.isFinishing());
        assertEquals(0, (int) DbCourse.getInstance().loadOne(3).getIsInGroup());
        // The row is matched on part of the course name.
        waitUntil("course offered again", () -> withText(main.findViewById(R.id.unjoinLayout), "机器学习") != null);
    }

    @Test
    public void groupChatLoadsAnUnstoredCourse() {
        // No as calls run here, so this user's table is not imported for this test.
        MainActivity main = openMain("13800000001", "123456");
        // A group chat whose course the phone has not stored (course 5 is not in this user's table).
        assertEquals("", DbCourse.getInstance().loadOneByGroupkey(880005).getName());
        // jumpGroupChat opens the chat straight from its group key, without going through the
        // communication tab.
        ListenerFactory_Chat.jumpGroupChat(main, 880005);
        ChatActivity chat = next(ChatActivity.class);
        waitUntil("course name", () -> "英美文学".equals(title(chat)));
        // After the chat fetches the course, it is stored under that group key.
        assertEquals("英美文学", DbCourse.getInstance().loadOneByGroupkey(880005).getName());
    }
}
