/*
 * Drives the app's screens to check what happens to a blog when the signed-in user collects,
 * uncollects, deletes or reports it. Each result is then checked against the server. Each test
 * signs in as 13800000001 with openMain and reaches a blog card through card(...) or an activity
 * picked up by next(...). It acts through taps and list-dialog choices, waits for the toast, and
 * queries the server through as(...). The collection helper reads that user's collection (card
 * list type 7), so tests can assert it is empty.
 */
package me.lormetor.xiaoquan.ugc;

import android.widget.ListView;

import com.alibaba.fastjson2.JSONArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogDetialActivity;
import me.lormetor.xiaoquan.act.activity.ucg.mycollect.MyCollectActivity;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

import static org.junit.Assert.*;

/** Collect and uncollect, my collection, delete my blog, report. */
public class BlogActionsTest extends UgcTest {

    @Test
    public void collectedBlogIsInMyCollectionUntilUncollected() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        card(main, b -> b.getBlogId() == 2).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        // The detail screen's header card is the only Item_Blog the test needs there, so the
        // predicate accepts any card; tapping its collect control must produce the success toast.
        find(detail, Item_Blog.class, c -> true).findViewById(R.id.header_collect).performClick();
        waitForToast("收藏成功");
        detail.finish();
        // Finishing the detail and running the driver for 100 ms brings the main screen back to
        // the front before the tab switch.
        driver.run(100);

        tab(main, "我");
        tap(main, "收藏");
        MyCollectActivity mine = next(MyCollectActivity.class);
        Item_Blog card = card(mine, b -> b.getBlogId() == 2);
        // The header arrow opens the blog's list dialog, and choose then picks the uncollect item
        // from it.
        card.findViewById(R.id.llHeader_arrow).performClick();
        choose("取消收藏");
        waitForToast("已取消收藏");
        // The server-side collection must already be empty; the screen is then pull-refreshed so
        // its list is rebuilt from the server.
        assertEquals(0, collection("13800000001").size());
        ((PullToRefreshListView) mine.findViewById(R.id.listview)).doPullRefreshing(true, 0);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
        // An empty list still counts its footer rows in the adapter, so emptiness means the
        // adapter count equals the footer count, e.g. a count of 1 with 1 footer means no cards.
        waitUntil("empty collection", () -> list.getAdapter().getCount() == list.getFooterViewsCount());
    }

    @Test
    public void deletedBlogLeavesEveryList() throws Exception {
        // The blog is created under the topic 校园生活 and collected on the server before sign-in, so
        // it can appear in the feed, the collection and the topic list; the new id comes back as a
        // Number.
        long id = ((Number) as("13800000001", "cc/ugc/BlogAddWithExt", "content", "{\"string\":\"马上删掉\"}", "topic", "校园生活")).longValue();
        as("13800000001", "cc/ugc/DCBlogCollectionAdd", "blogId", id);
        MainActivity main = openMain("13800000001", "123456");
        // Waiting for the card here makes sure the feed has loaded it before the collection is
        // opened.
        card(main, b -> b.getBlogId() == id);
        tab(main, "我");
        tap(main, "收藏");
        MyCollectActivity mine = next(MyCollectActivity.class);
        card(mine, b -> b.getBlogId() == id).findViewById(R.id.llHeader_arrow).performClick();
        choose("删除");
        waitForToast("删除动态成功");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
        waitUntil("gone from my collection", () -> list.getAdapter().getCount() == list.getFooterViewsCount());
        mine.finish();
        driver.run(100);
        // Deleting from the collection screen must also remove the card from the main feed,
        // checked after that screen finishes.
        assertTrue(all(root(main), Item_Blog.class, c -> blogOf(c).getBlogId() == id).isEmpty());

        assertEquals(0, collection("13800000001").size());
        // Each pair is a card-list type and its param, with type 4 given the topic name; the
        // serialized JSON of every list must not contain the deleted text.
        for (Object[] list2 : new Object[][]{{1, ""}, {2, ""}, {4, "校园生活"}}) {
            JSONArray cards = (JSONArray) as("13800000001", "cc/ugc/DCCardListGet", "cardListType", list2[0], "param", list2[1], "objCount", 50);
            assertFalse(cards.toString(), cards.toString().contains("马上删掉"));
        }
    }

    @Test
    public void reportOfAnothersBlogReachesTheServer() {
        MainActivity main = openMain("13800000001", "123456");
        card(main, b -> b.getBlogId() == 2).findViewById(R.id.llHeader_arrow).performClick();
        choose("举报");
        waitForToast("举报成功");
        assertEquals(1, records("report").size());
        // The single report record must carry type 1 and id 2, joined as "1/2" so both are
        // compared in one assertion.
        assertEquals("1/2", records("report").get(0).getString("type") + "/" + records("report").get(0).getString("id"));

        card(main, b -> b.getBlogId() == 2).performClick();
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        // On the detail screen the action bar's more icon opens a dialog whose delete_tv row reads
        // 举报 for another user's blog, and its delete_img sends the report.
        barButton(detail, R.drawable.hp_icon_more);
        assertEquals("举报", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_img).performClick();
        // The second report is polled with waitUntil, so the request may land after the click
        // returns.
        waitUntil("the second report", () -> records("report").size() == 2);
    }

    static JSONArray collection(String phone) throws Exception {
        // Card list type 7 with at most 20 objects.
        return (JSONArray) as(phone, "cc/ugc/DCCardListGet", "cardListType", 7, "objCount", 20);
    }
}
