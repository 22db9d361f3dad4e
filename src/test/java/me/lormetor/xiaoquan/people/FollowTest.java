/*
 * Exercises following: following and unfollowing an organisation from its homepage, the grouped
 * list of followed organisations and people, follower lists, and the organisation wall. The
 * helpers walk from the discover tab to the wall and from the wall to a homepage, waiting for
 * content before they return. rows flattens a list's visible rows into strings, so grouping and
 * order can be asserted by index. Server state is read back with seenBy for a user and an object
 * id. In these tests, followState reads 0 with no follow either way, 2 after following, and 1 when
 * only the other side follows.
 */
package me.lormetor.xiaoquan.people;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.main.newfriend.Act_NewFriend;
import me.lormetor.xiaoquan.act.activity.tool.orgwall.Item_group_wall_two;
import me.lormetor.xiaoquan.act.activity.tool.orgwall.OrgWallActivity;
import me.lormetor.xiaoquan.act.activity.user.follow.FoucsActivity;
import me.lormetor.xiaoquan.act.activity.user.follow.UserItem;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.db.DbUser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follow, unfollow, the people and organisations I follow, followers, the organisation wall.
 * The server lives as long as the class: tests that unfollow 102 undo it, and lists are checked by their rows.
 */
public class FollowTest extends PeopleTest {

    /**
     * Opens the wall from the discover tab and checks for a known organisation's name before
     * returning, so callers get a filled wall.
     */
    OrgWallActivity orgWall(MainActivity main) {
        tab(main, "发现");
        tap(main, "组织墙");
        OrgWallActivity wall = next(OrgWallActivity.class);
        text(wall, "东湖大学教务处");
        return wall;
    }

    /**
     * Taps the organisation by its real name, then waits until the homepage title equals its
     * nickname, so later steps see the loaded profile.
     */
    PersonPageActivity orgPage(MainActivity main, String realName, String nick) {
        tap(orgWall(main), realName);
        PersonPageActivity page = next(PersonPageActivity.class);
        waitUntil("homepage of " + nick, () -> nick.equals(title(page)));
        return page;
    }

    /** The texts of the list's rows, top to bottom (each row's TextViews joined by "|"). */
    List<String> rows(Activity a) {
        // Only rows currently laid out (getChildCount) are read, so rows scrolled out of view are
        // not included.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            // Empty TextViews are skipped so they add no stray separators. A row with no text
            // becomes an empty string.
            for (TextView t : all(list.getChildAt(i), TextView.class, t -> t.getText().length() > 0)) {
                sb.append(sb.length() > 0 ? "|" : "").append(t.getText());
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** Following an organisation from its homepage. */
    @Test
    public void followFromTheHomepage() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        PersonPageActivity page = orgPage(main, "东湖大学学生会", "东湖学生会");
        Button follow = page.findViewById(R.id.btLeft);
        assertEquals("添加关注", follow.getText().toString());
        assertTrue(follow.performClick());
        waitForToast("关注成功");
        assertEquals("已关注", follow.getText().toString());
        assertFalse(follow.isEnabled());
        // After following, the button reads 已关注 and is disabled, and the server reports
        // followState 2.
        assertEquals(2, seenBy("13800000001", 101).getIntValue("followState"));
    }

    /** Following needs a verified identity: a user who has not verified their identity is asked to, and follows no one. */
    @Test
    public void unverifiedUserIsAskedToVerifyInsteadOfFollowing() throws Exception {
        MainActivity main = openMain("13800000002", "123456");
        PersonPageActivity page = orgPage(main, "东湖大学学生会", "东湖学生会");
        assertTrue(page.findViewById(R.id.btLeft).performClick());
        assertEquals("为了享受到更丰富的功能，请先验证你的学生身份.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The verification prompt takes the place of the follow, so followState stays 0.
        assertEquals(0, seenBy("13800000002", 101).getIntValue("followState"));
    }

    /** Unfollowing someone who follows me back leaves them as a follower (3 → 1). */
    @Test
    public void unfollowFromTheHomepageMenu() throws Exception {
        // Making organisation 102 follow user 1 first sets up the mutual case that the unfollow is
        // checked against.
        as("13900000102", "cc/sns/FollowAdd", "objId", 1);
        MainActivity main = openMain("13800000001", "123456");
        PersonPageActivity page = orgPage(main, "东湖大学光影摄影社", "光影摄影社");
        Button follow = page.findViewById(R.id.btLeft);
        waitUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        // The homepage's action menu is what offers 取消关注.
        actionButton(page);
        pick("取消关注");
        waitForToast("取消关注成功");
        assertEquals("添加关注", follow.getText().toString());
        assertEquals(1, seenBy("13800000001", 102).getIntValue("followState"));
        // These two calls restore both relations to how they started, because the server lives as
        // long as the class.
        as("13800000001", "cc/sns/FollowAdd", "objId", 102);
        as("13900000102", "cc/sns/FollowDelete", "objId", 1);
    }

    /** The 我 card's 关注 opens the followed organisations and people, grouped. */
    @Test
    public void theOrganisationsAndPeopleIFollow() {
        MainActivity main = openMain("13800000001", "123456");
        mineCard(main, R.id.rlguanzhu);
        Act_NewFriend list = next(Act_NewFriend.class);
        text(list, "阿芳");
        List<String> rows = rows(list);
        // Order is checked by index: the organisations header is row 0, the followed organisation
        // sits before the people header, and the followed person comes after it. The row list is
        // passed as the message so a failure shows it.
        assertEquals(rows.toString(), 0, rows.indexOf("关注的组织"));
        assertTrue(rows.toString(), rows.indexOf("东湖教务处") > 0 && rows.indexOf("东湖教务处") < rows.indexOf("关注的人"));
        assertTrue(rows.toString(), rows.indexOf("阿芳") > rows.indexOf("关注的人"));
    }

    /** Started again without a connection: the people I follow, from the phone's store, each once. */
    @Test
    public void eachFollowedPersonShowsOnceWhenStartedOffline() throws Exception {
        openMain("13800000001", "123456");
        // Waits until the local store holds user 2 with followState 3, so the follow list is
        // persisted before everything is closed.
        waitUntil("follow list stored", () -> DbUser.getInstance().loadUser(2).getFollowState() == 3);
        driver.closeAll();
        // Sets these static fields to null by reflection, so the relaunch rebuilds the managers
        // and caches from the phone's store instead of reusing memory.
        for (String[] f : new String[][]{{"AccountManager", "instance"}, {"AppManager", "daoMaster", "daoSession", "ottoBus"},
                {"RelationManager", "relationList", "iFollowList", "followMeList"}, {"model.db.DbUser", "instance"}}) {
            for (int i = 1; i < f.length; i++) {
                Field field = Class.forName("me.lormetor.xiaoquan." + f[0]).getDeclaredField(f[i]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // Points the app at port 1 on the local host, where nothing in the test serves, so
        // requests fail and only stored data can fill the list.
        System.setProperty("xiaoquan.server", "http://127.0.0.1:1/");
        driver.launch();
        MainActivity main = next(MainActivity.class);
        mineCard(main, R.id.rlguanzhu);
        Act_NewFriend list = next(Act_NewFriend.class);
        text(list, "阿芳");
        List<String> rows = rows(list);
        // indexOf equal to lastIndexOf means each name occurs at most once, and the earlier text
        // check makes sure the person is present.
        assertEquals(rows.toString(), rows.indexOf("阿芳"), rows.lastIndexOf("阿芳"));
        assertEquals(rows.toString(), rows.indexOf("东湖教务处"), rows.lastIndexOf("东湖教务处"));
    }

    /** My followers from the 我 card, then a follower's own followers from her homepage. */
    @Test
    public void followersOfMeAndOfAnother() {
        MainActivity main = openMain("13800000001", "123456");
        mineCard(main, R.id.rlfans);
        FoucsActivity mine = next(FoucsActivity.class);
        assertEquals("我的粉丝", title(mine));
        tap(mine, "阿芳");
        PersonPageActivity her = next(PersonPageActivity.class);
        tap(her, "粉丝1人");
        FoucsActivity hers = next(FoucsActivity.class);
        assertEquals("他的粉丝", title(hers));
        text(hers, "小明同学");
        // The predicate accepts every UserItem, so this counts all follower rows in the window,
        // which must be exactly one.
        assertEquals(1, all(hers.getWindow().getDecorView(), UserItem.class, u -> true).size());
    }

    /** Organisations by category; unfollow one from the wall after confirming, and follow it again. */
    @Test
    public void organisationWallByCategoryUnfollowAndFollow() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        OrgWallActivity wall = orgWall(main);
        List<String> rows = rows(wall);
        // Each category header must be followed directly by its organisation's row, whose joined
        // text ends with the follow button's label.
        assertEquals(rows.toString(), rows.indexOf("教务机构") + 1, rows.indexOf("东湖大学教务处|职能介绍 : 教务通知发布|已关注"));
        assertEquals(rows.toString(), rows.indexOf("学生会") + 1, rows.indexOf("东湖大学学生会|职能介绍 : 全心全意为同学服务|关注"));
        assertEquals(rows.toString(), rows.indexOf("社团") + 1, rows.indexOf("东湖大学光影摄影社|职能介绍 : 用镜头记录校园|已关注"));

        // Finds the wall row whose tvName matches the club and takes its btFocus button.
        Button follow = find(wall, Item_group_wall_two.class,
                r -> ((TextView) r.findViewById(R.id.tvName)).getText().toString().equals("东湖大学光影摄影社")).findViewById(R.id.btFocus);
        assertTrue(follow.performClick());
        // Unfollowing from the wall asks for confirmation first, and the positive button confirms
        // it.
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("取消关注成功");
        assertEquals("关注", follow.getText().toString());
        // With no follow either way, followState reads 0. Following again from the same button
        // brings it back to 2.
        assertEquals(0, seenBy("13800000001", 102).getIntValue("followState"));

        assertTrue(follow.performClick());
        waitForToast("关注成功");
        assertEquals("已关注", follow.getText().toString());
        assertEquals(2, seenBy("13800000001", 102).getIntValue("followState"));
    }
}
