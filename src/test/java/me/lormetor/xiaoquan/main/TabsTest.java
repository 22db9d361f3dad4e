/*
 * Drives the main screen's tabs against the stub server: each test signs in with openMain, opens a
 * tab, polls with waitUntil until content has loaded, then asserts what is shown and, with next,
 * which screen a tap opens. The static helpers turn the square's pager pages into Card lists and
 * then into blog id lists, so feed order and paging can be compared as plain numbers. One test
 * edits the stub server's seed through reflection and restores it in a finally block, so the tests
 * that follow still see the seeded tiles.
 */
package me.lormetor.xiaoquan.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.check.SystemCheckActivity;
import me.lormetor.xiaoquan.act.activity.main.communication.Item_Conversation;
import me.lormetor.xiaoquan.act.activity.main.discover.TopicLayout;
import me.lormetor.xiaoquan.act.activity.main.discover.TopicLayoutItem;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.main.mine.ProfileCardLayout;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.activity.tool.news.NewsActivity;
import me.lormetor.xiaoquan.act.activity.ucg.mycollect.MyCollectActivity;
import me.lormetor.xiaoquan.act.activity.ucg.topicdetial.TopicDetailActivity;
import me.lormetor.xiaoquan.act.widget.CombineEditText;
import me.lormetor.xiaoquan.act.widget.toolicon.BigSquareToolIcon;
import me.lormetor.xiaoquan.act.widget.toolicon.ShortLineToolIcon;
import me.lormetor.xiaoquan.component.auptr.PullToRefreshLayout;
import me.lormetor.xiaoquan.component.banner.BannerGroup;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.util.IMUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

import stubs.server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of the main screen: square, discover, service tiles, mine, communication. */
public class TabsTest extends MainSteps {

    /** The list of the square's page i (the pager makes all three at once, in order). */
    private static PullToRefreshListView page(View square, int i) {
        // Takes the first ViewPager under the square and returns its child i. The test uses 0 for
        // the latest feed, 1 for following and 2 for neighbouring schools, and the cast assumes
        // every child is a PullToRefreshListView.
        return (PullToRefreshListView) views(square, ViewPager.class).get(0).getChildAt(i);
    }

    /**
     * Reads the adapter items behind the refreshable ListView as Cards, so the test checks the
     * data that is bound to the list rather than the rows that are laid out.
     */
    private static List<Card> cards(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        List<Card> out = new ArrayList<>();
        // Footer views come after the items, so subtracting their count keeps a load-more footer
        // from being cast to Card. With an empty feed and one footer, the loop runs zero times.
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.add((Card) lv.getItemAtPosition(i));
        }
        return out;
    }

    /**
     * Keeps only blog cards and drops banner and topic-group cards, giving the feed's blog ids in
     * display order.
     */
    private static List<Long> blogIds(PullToRefreshListView list) {
        List<Long> out = new ArrayList<>();
        for (Card c : cards(list)) {
            if (c.getCardType() == Card.TYPE_BLOG) {
                out.add(c.getBlog().getBlogId());
            }
        }
        return out;
    }

    /**
     * The latest feed starts with a banner card, then a topic-group card, each rendered exactly
     * once, and then the seeded blogs newest first as 3, 2, 1.
     */
    @Test
    public void squareShowsThreeFeedsRefreshesAndLoadsMore() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        View square = main.findViewById(R.id.fragmentLayout);
        PullToRefreshListView latest = page(square, 0);
        waitUntil("the latest feed", () -> blogIds(latest).size() == 3);
        assertEquals(Card.TYPE_BANNER, cards(latest).get(0).getCardType());
        assertEquals(Card.TYPE_TOPIC_GROUP, cards(latest).get(1).getCardType());
        assertEquals(1, views(latest, BannerGroup.class).size());
        assertEquals(1, views(latest, TopicLayout.class).size());
        assertEquals(List.of(3L, 2L, 1L), blogIds(latest));

        // Classmates post 13 more; a pull down shows the newest 15, a pull up past the end the rest after them.
        String token = tokenOf("13800000002");
        for (int i = 1; i <= 13; i++) {
            post("cc/ugc/BlogAddWithExt", "token", token, "transId", "0", "content", "{\"string\":\"第" + i + "条\"}");
        }
        // The pull down shows 15 blogs. Those are the 13 new posts and then blogs 3 and 2, so
        // index 14 is blog 2, and the next page adds blog 1 at index 15.
        drag(latest, 100, 900);
        waitUntil("the pulled-down feed", () -> blogIds(latest).size() == 15);
        assertEquals(2, blogIds(latest).get(14).longValue());
        // Upward drags repeat, up to 30 times, because one drag may not reach the list's end and
        // trigger loading more. The loop stops as soon as a 16th blog is present.
        for (int i = 0; i < 30 && blogIds(latest).size() < 16; i++) {
            drag(latest, 900, 100);
        }
        waitUntil("the next page", () -> blogIds(latest).size() == 16);
        assertEquals(1, blogIds(latest).get(15).longValue());

        // 关注: the people user 1 follows (and user 1); 邻校: other schools only.
        tapText(square, "关注");
        // The following page is fetched from the pager only after its tab is tapped. It is
        // expected to hold a full page of 15 blogs.
        PullToRefreshListView following = page(square, 1);
        waitUntil("the following feed", () -> blogIds(following).size() == 15);
        tapText(square, "邻校");
        PullToRefreshListView near = page(square, 2);
        // Blog 4 must reach the neighbouring-schools feed, while blog 1 from the latest feed must
        // not.
        waitUntil("the nearby feed", () -> blogIds(near).contains(4L));
        assertFalse(blogIds(near).contains(1L));
    }

    /**
     * Waits for the three topic boards and then for the search hint before counting the banner,
     * the two big tiles and the 组织墙 entry.
     */
    @Test
    public void discoverShowsBannersTilesTopicBoardsAndHotSearch() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        View discover = tab(main, "发现");
        waitUntil("the topic boards", () -> views(discover, TopicLayoutItem.class).size() == 3);
        waitUntil("the hot search hint", () -> "热门搜索: 考研".equals(
                "" + ((CombineEditText) discover.findViewById(R.id.tvSearch)).getEditText().getHint()));
        assertEquals(1, views(discover, BannerGroup.class).size());
        assertEquals(2, views(discover, BigSquareToolIcon.class).size());
        assertNotNull(withText(discover, "组织墙"));

        // Boards show how many blogs are new to the user; opening one clears its count, also in the stored list.
        assertNotNull(withText(views(discover, TopicLayoutItem.class).get(0), "2"));
        // Someone posts there; pulled down, the board counts it.
        as("13800000004", "cc/ugc/BlogAddWithExt", "transId", "0", "topic", "校园生活", "content", "{\"string\":\"操场见\"}");
        // A downward drag on the tab's first pull-to-refresh layout reloads the boards, and the
        // first board's count goes from 2 to 3.
        drag(views(discover, PullToRefreshLayout.class).get(0), 100, 900);
        waitUntil("the new count", () -> withText(views(discover, TopicLayoutItem.class).get(0), "3") != null);
        tapText(discover, "校园生活");
        next(TopicDetailActivity.class);
        // Once TopicDetailActivity is reached, the first board no longer shows 3.
        assertNull(withText(views(discover, TopicLayoutItem.class).get(0), "3"));
        // The board list that SpUtil keeps under TOPICGROUP_LIST_STRING is parsed back into
        // Topics. It must still hold three boards, and the first must have zero new content.
        List<Topic> stored = JsonUtil.string2List(SpUtil.loadString(SpKey.TOPICGROUP_LIST_STRING), Topic.class);
        assertEquals(3, stored.size());
        assertEquals(0, (int) stored.get(0).getNewContentCount());
    }

    /**
     * An available tile opens NewsActivity. An unavailable one only shows a toast and does not
     * navigate.
     */
    @Test
    public void serviceTilesOpenTheirToolOrTellWhyNot() {
        MainActivity main = openMain("13800000001", "123456");
        View discover = tab(main, "发现");
        waitUntil("the service tiles", () -> withText(discover, "新闻汇") != null);
        tapText(discover, "新闻汇");
        next(NewsActivity.class);
        tapText(discover, "二手市场");
        assertEquals("二手市场即将上线，敬请期待", lastToast());
    }

    /** Five small tiles end with a blank that can't be tapped, still so once the topic boards redraw the tab. */
    @Test
    public void anOddRowOfSmallTilesEndsWithADisabledBlank() throws Exception {
        // The server's private seed is reached by reflection, and its discovery.normal array is
        // edited in place, so the running server serves the change.
        Field seed = StubServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JSONArray normal = ((JSONObject) seed.get(server)).getJSONObject("discovery").getJSONArray("normal");
        // A copy of every entry is taken before the edit, so the finally block can put the array
        // back exactly.
        List<Object> all = new ArrayList<>(normal);
        // subList(5, 7) removes two entries in place, which leaves the five small tiles the test
        // expects.
        normal.subList(5, 7).clear();
        try {
            MainActivity main = openMain("13800000001", "123456");
            View discover = tab(main, "发现");
            waitUntil("the topic boards", () -> views(discover, TopicLayoutItem.class).size() == 3);
            List<ShortLineToolIcon> tiles = views(discover, ShortLineToolIcon.class);
            assertEquals(6, tiles.size());
            assertFalse(tiles.get(5).isEnabled());
        } finally {
            normal.clear();
            normal.addAll(all);
        }
    }

    /**
     * The second account is the unverified one.
     */
    @Test
    public void unverifiedUserIsAskedToVerifyBeforeAStudentTool() {
        MainActivity main = openMain("13800000002", "123456");
        View discover = tab(main, "发现");
        waitUntil("the service tiles", () -> views(discover, BigSquareToolIcon.class).size() == 2);
        // The click goes to the tile's ripple child, and performClick must return true, meaning a
        // click listener ran.
        assertTrue(views(discover, BigSquareToolIcon.class).get(0).findViewById(R.id.ripple).performClick());
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertEquals("为了享受到更丰富的功能，请先验证你的学生身份.", shadowOf(gate).getMessage().toString());
        // Confirming the verification dialog's positive button must lead to SystemCheckActivity.
        assertTrue(gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        next(SystemCheckActivity.class);
    }

    /**
     * Waits for the services list, then checks the profile card's name and signature and its
     * counters, which read 3 followed and 1 follower.
     */
    @Test
    public void mineShowsProfileCountersAndServices() {
        MainActivity main = openMain("13800000001", "123456");
        View mine = tab(main, "我");
        waitUntil("my services", () -> withText(mine, "学生会招新报名") != null);
        ProfileCardLayout card = views(mine, ProfileCardLayout.class).get(0);
        assertNotNull(withText(card, "小明同学"));
        assertNotNull(withText(card, "热爱编程的计科学生"));
        assertEquals("3", ((TextView) card.findViewById(R.id.tvFocusNum)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tvBeingFocus)).getText().toString());
        // Each entry name is passed as the assertion message, so a missing entry is reported by
        // name.
        for (String name : new String[]{"意见反馈", "切换学校", "收藏", "话题", "分享"}) {
            assertNotNull(name, withText(mine, name));
        }
        tapText(mine, "收藏");
        next(MyCollectActivity.class);
    }

    /**
     * The login callbacks are empty because nothing waits on the result.
     */
    @Test
    public void communicationShowsChatsAndCourses() throws Exception {
        // Before user 1 signs in, user 2 writes to them.
        EMChatManager.getInstance().login("2", "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Sends to user id 1 while signed in as user 2, then logs out before the app signs in as
        // user 1. User 1 therefore starts with one unread conversation.
        IMUtil.sendTxtMsg(1, "晚上一起自习吗", null, false);
        EMChatManager.getInstance().logout();

        MainActivity main = openMain("13800000001", "123456");
        View chats = tab(main, "沟通");
        waitUntil("the conversation", () -> withText(chats, "晚上一起自习吗") != null);
        // Expects exactly one conversation row with an unread count of 1, and a 1 in the bottom
        // tab bar.
        assertEquals(1, views(chats, Item_Conversation.class).size());
        assertEquals("1", ((TextView) chats.findViewById(R.id.tvSingleUnread)).getText().toString());
        assertNotNull(withText(main.findViewById(R.id.tabLayout), "1"));

        // No timetable yet: the course side guides to importing one; after the import it lists the course groups.
        // A refresh (start-up work still answering) turns the tab back to the unread chat: tap 课程 until it stays.
        waitUntil("the course side", () -> {
            // Tapping only when the guide is absent avoids switching away from it when it is
            // already shown. The lambda succeeds once the guide is present after a possible tap.
            if (withText(chats, "导入课表") == null) {
                tapText(chats, "课程");
            }
            return withText(chats, "导入课表") != null;
        });
        tapText(chats, "导入课表");
        Act_CourseTable table = next(Act_CourseTable.class);
        // The course table raises its password dialog asynchronously, so the test polls until the
        // latest dialog is a JiaowuPasswordDialog.
        waitUntil("the password dialog", () -> ShadowDialog.getLatestDialog() instanceof JiaowuPasswordDialog);
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.etJiaowuPassword)).setText("jw123456");
        assertTrue(pwd.findViewById(R.id.btJiaowuConfirm).performClick());
        // The dialog closing is taken as the import having finished.
        waitUntil("the table imported", () -> !pwd.isShowing());
        // Finishing the table and running the driver brings the main screen back to the front
        // before 课程 is tapped again.
        table.finish();
        driver.run(200);
        tapText(chats, "课程");
        // After the import, the course side lists four groups not yet joined and hides the guide.
        waitUntil("the course groups", () -> withText(chats, "未加入的群聊 ( 4 )") != null);
        assertEquals(View.GONE, chats.findViewById(R.id.guideLayout).getVisibility());
    }
}
