/*
 * Checks homepages through the UI: the user's own page and a follower's, remark names, the daily
 * lollipop quota, the lollipop history page and an organisation's call link. Each test signs in,
 * reaches the page through the 我 card, the followers list or the organisation wall, and waits for
 * known page text. It then asserts the screen and, after a write, the server's view through
 * seenBy.
 */
package me.lormetor.xiaoquan.people;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.tool.orgwall.OrgWallActivity;
import me.lormetor.xiaoquan.act.activity.user.follow.FoucsActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Homepages, remark names, lollipops, lollipop history, calling an organisation. */
public class HomepageTest extends PeopleTest {

    @Test
    public void myHomepageAndAFansHomepage() {
        MainActivity main = openMain("13800000001", "123456");
        PersonPageActivity me = myHomepage(main);
        text(me, "计算机学院  计算机科学与技术 / 2021级");
        text(me, "兴趣爱好: 篮球");
        text(me, "个人签名: 热爱编程的计科学生");
        text(me, "图书馆的位置又被占满了");
        assertEquals("小明同学", title(me));
        // On the user's own page the follow button is not shown.
        assertFalse(me.findViewById(R.id.btLeft).isShown());

        tap(me, "粉丝1人");
        FoucsActivity fans = next(FoucsActivity.class);
        assertEquals("我的粉丝", title(fans));
        tap(fans, "阿芳");
        PersonPageActivity her = next(PersonPageActivity.class);
        text(her, "有没有一起备考的同学");
        assertEquals("阿芳", title(her));
        // On a follower's page, the follow button reads 已关注 and is disabled.
        assertEquals("已关注", ((android.widget.Button) her.findViewById(R.id.btLeft)).getText().toString());
        assertFalse(her.findViewById(R.id.btLeft).isEnabled());
    }

    /** A remark name shows as the name; an empty one is refused (the code sends it, the server refuses it). */
    @Test
    public void remarkNameShowsAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = openMain("13800000002", "123456");
        mineCard(main, R.id.rlfans);
        tap(next(FoucsActivity.class), "小明同学");
        PersonPageActivity page = next(PersonPageActivity.class);
        text(page, "图书馆的位置又被占满了");
        actionButton(page);
        pick("添加备注");
        // The remark dialog's custom view is the EditText itself.
        EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        name.setText("明哥");
        confirm();
        waitForToast("添加备注成功");
        assertEquals("明哥", title(page));
        assertEquals("明哥", seenBy("13800000002", 1).getString("remarkName"));

        actionButton(page);
        pick("添加备注");
        name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Reopening the dialog prefills the current remark.
        assertEquals("明哥", name.getText().toString());
        name.setText("");
        confirm();
        // The previous toast was the success text, so the wait ends once the last toast is
        // something else. The title and the server must both keep the old remark.
        waitUntil("refused", () -> !"添加备注成功".equals(lastToast()));
        assertEquals("明哥", title(page));
        assertEquals("明哥", seenBy("13800000002", 1).getString("remarkName"));
    }

    /** Lollipops are given until the day's quota (5) runs out. */
    @Test
    public void lollipopsUntilTheDaysQuotaRunsOut() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        mineCard(main, R.id.rlfans);
        tap(next(FoucsActivity.class), "阿芳");
        PersonPageActivity her = next(PersonPageActivity.class);
        text(her, "有没有一起备考的同学");
        TextView count = her.findViewById(R.id.tvBangBangNum);
        // Counts down from 4 because each gift's toast reports how many remain, so five gifts use
        // up the quota.
        for (int left = 4; left >= 0; left--) {
            assertTrue(her.findViewById(R.id.ivBangbang).performClick());
            assertEquals("确定要送她一个棒棒糖吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            confirm();
            waitForToast("赠送成功,你今天还剩下" + left + "根棒棒糖哦");
        }
        // The counter shows 5 received. The sixth attempt is refused and leaves both the counter
        // and the server's lollipopCount at 5.
        assertEquals("5", count.getText().toString());
        assertTrue(her.findViewById(R.id.ivBangbang).performClick());
        confirm();
        waitForToast("你今天的棒棒糖已全部送完");
        assertEquals("5", count.getText().toString());
        assertEquals(5, seenBy("13800000001", 2).getIntValue("lollipopCount"));
    }

    /** The lollipop history page, from the 我 card and from my homepage's lollipop icon. */
    @Test
    public void lollipopHistoryOpensTheWebPage() {
        MainActivity main = openMain("13800000001", "123456");
        mineCard(main, R.id.rlweibo);
        WebAcitivity web = next(WebAcitivity.class);
        // The 我 card entry opens a WebAcitivity whose startUrl is the server base followed by
        // cc/files/lollipop.html.
        assertEquals(server.getBaseUrl() + "cc/files/lollipop.html", web.getIntent().getStringExtra("startUrl"));
        // Finishing the web page and running the driver brings the main screen back before the
        // homepage is opened.
        web.finish();
        driver.run(100);

        PersonPageActivity me = myHomepage(main);
        text(me, "图书馆的位置又被占满了");
        assertTrue(me.findViewById(R.id.ivBangbang).isShown());
        // On the user's own page the lollipop icon opens the same history page instead of offering
        // a gift.
        assertTrue(me.findViewById(R.id.ivBangbang).performClick());
        web = next(WebAcitivity.class);
        assertEquals(server.getBaseUrl() + "cc/files/lollipop.html", web.getIntent().getStringExtra("startUrl"));
    }

    /** An organisation: its homepage from the organisation wall, and tapping its phone dials. */
    @Test
    public void organisationHomepageCallsItsPhone() {
        MainActivity main = openMain("13800000001", "123456");
        tab(main, "发现");
        tap(main, "组织墙");
        tap(next(OrgWallActivity.class), "东湖大学学生会");
        PersonPageActivity org = next(PersonPageActivity.class);
        text(org, "组织介绍 : 全心全意为同学服务");
        assertEquals("东湖学生会", title(org));
        tap(org, "联系方式  13900000101");
        // Tapping the contact line must start an ACTION_CALL intent with a tel: URI for that
        // number, read as the app's next started activity.
        Intent call = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());
    }
}
