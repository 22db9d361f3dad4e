/*
 * Checks browsing screens: the hot ranking, a topic page, search with its see-more paging, links
 * in blog text that open the web screen, and the registration agreement. Server state is seeded
 * through as(...) before sign-in, and next(...) picks up each activity started in turn. The post
 * helper builds a blog whose text holds a magic link tag, and tapLink fires that link's
 * ClickableSpan as a touch would. The search helper types a query and submits it with the search
 * editor action.
 */
package me.lormetor.xiaoquan.ugc;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Test;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.account.register.RegisterActivity;
import me.lormetor.xiaoquan.act.activity.commom.search.SearchActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogDetialActivity;
import me.lormetor.xiaoquan.act.activity.ucg.hotblog.HotBlogActivity;
import me.lormetor.xiaoquan.act.activity.ucg.topicdetial.TopicDetailActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.act.widget.CombineEditText;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Hot ranking, a topic page, search, links in the web screen (and the registration agreement). */
public class BrowseTest extends UgcTest {

    @Test
    public void hotRankingPutsTheMostLikedFirst() throws Exception {
        // Two other users like blog 3, so it must lead the ranking with hot rank 1 and a visible
        // hot badge.
        as("13800000002", "cc/ugc/BlogZanAdd", "blogId", 3);
        as("13800000004", "cc/ugc/BlogZanAdd", "blogId", 3);
        MainActivity main = openMain("13800000001", "123456");
        tab(main, "发现");
        tap(main, "热门动态");
        HotBlogActivity hot = next(HotBlogActivity.class);
        Item_Blog first = find(hot, Item_Blog.class, c -> true);
        assertEquals(3L, (long) blogOf(first).getBlogId());
        assertEquals(1, (int) blogOf(first).getHotRank());
        assertTrue(first.findViewById(R.id.ivHot).isShown());
        // Blog 1 must still appear further down the ranking.
        card(hot, b -> b.getBlogId() == 1);
    }

    @Test
    public void topicPageShowsItsHeaderAndBlogs() {
        MainActivity main = openMain("13800000001", "123456");
        // Tapping the topic label on blog 1's card opens that topic's page.
        card(main, b -> b.getBlogId() == 1).findViewById(R.id.content_topic).performClick();
        TopicDetailActivity topic = next(TopicDetailActivity.class);
        text(topic, "#校园生活#");
        // The header's count of 2 matches the two blogs, 4 and 1, looked for below.
        text(topic, "2条动态");
        text(topic, "吃喝玩乐学");
        card(topic, b -> b.getBlogId() == 4);
        card(topic, b -> b.getBlogId() == 1);
    }

    @Test
    public void searchFindsUsersTopicsAndBlogsAndAnEmptySearchUsesTheHint() {
        MainActivity main = openMain("13800000001", "123456");
        tab(main, "发现");
        CombineEditText box = find(main, CombineEditText.class, b -> b.getId() == R.id.tvSearch);
        // The search box's hint is filled in asynchronously with a hot term, so the test waits
        // until it ends with 考研; the search screen must then show that term as its hint.
        waitUntil("the hot search", () -> ("" + box.getEditText().getHint()).endsWith("考研"));
        box.getEditText().performClick();
        SearchActivity search = next(SearchActivity.class);
        EditText field = search.findViewById(R.id.etSearch);
        assertEquals("考研", field.getHint().toString());

        // An empty query searches for the hint, so topic results such as 考研交流 must show.
        search(field, "");
        text(search, "相关话题");
        text(search, "考研交流");
        search(field, "阿芳");
        text(search, "相关用户");
        search(field, "图书馆");
        text(search, "相关微博");
        // Tapping a blog result opens its detail, which must show blog 2.
        tap(search, "有没有一起备考的同学？每天早上七点图书馆见");
        BlogDetialActivity detail = next(BlogDetialActivity.class);
        card(detail, b -> b.getBlogId() == 2);
    }

    @Test
    public void searchMoreListsOneKindAndLoadsItsNextPage() throws Exception {
        // Seven blogs share the search word, so the results run past one page.
        for (int i = 1; i <= 7; i++) {
            as("13800000002", "cc/ugc/BlogAddWithExt", "content", "{\"string\":\"自习室" + i + "\"}");
        }
        MainActivity main = openMain("13800000001", "123456");
        tab(main, "发现");
        find(main, CombineEditText.class, b -> b.getId() == R.id.tvSearch).getEditText().performClick();
        SearchActivity search = next(SearchActivity.class);
        search(search.findViewById(R.id.etSearch), "自习室");
        tap(search, "查看更多");
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.mListView)).getRefreshableView();
        // After see-more, the adapter holds the category's own header row plus a first page of 5
        // blogs; rows() subtracts only the list's header and footer views, giving 1 + 5 = 6.
        assertEquals(1 + 5, ReadBlogTest.rows(list));
        show(list, 5);
        // Scrolling to position 5 and reporting the idle scroll state to the list's listener is
        // what makes the screen load its next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("the next page", () -> ReadBlogTest.rows(list) > 6);
        // The extra 300 ms lets any further page load settle, so the final count shows each of the
        // seven blogs exactly once: 1 + 7 = 8.
        driver.run(300);
        assertEquals("the header and the seven blogs, none twice", 1 + 7, ReadBlogTest.rows(list));
    }

    @Test
    public void linksOpenInTheWebScreenUnlessForbidden() throws Exception {
        // A page served by the test server, expected to load in the web view unchanged.
        String home = server.getBaseUrl() + "cc/files/home.html";
        post("首页", home);
        // A link the web screen must refuse to open.
        post("禁地", "http://blocked.example/x");
        MainActivity main = openMain("13800000001", "123456");
        tapLink(main, "首页");
        WebAcitivity web = next(WebAcitivity.class);
        WebView page = find(web, WebView.class, w -> true);
        assertEquals(home, shadowOf(page).getLastLoadedUrl());
        // a link of the page to the app's router, as the web view hands it to its client
        String hot = "http://js.app.example/?dourl=" + java.net.URLEncoder.encode("{\"action\":\"do://jump/blog/hot\",\"paramList\":[]}", "UTF-8");
        // A true return means the client took over the load instead of the web view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, hot));
        // The router's jump opens the hot blog screen, which is closed again together with the web
        // screen.
        next(HotBlogActivity.class).finish();
        web.finish();
        driver.run(100);

        tapLink(main, "禁地");
        web = next(WebAcitivity.class);
        // The refused link shows the toast and finishes the web screen straight away.
        assertEquals("该网页不允许打开", lastToast());
        assertTrue(web.isFinishing());
    }

    @Test
    public void registrationAgreementOpensInTheWebScreen() {
        LoginActivity login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity reg = next(RegisterActivity.class);
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        // The school name is a text deep inside a list row; walking up its parents finds the row
        // that is a direct child of the ListView, so performItemClick gets the row's real position
        // and id.
        View school = text(choose, "西山理工学院");
        while (!(school.getParent() instanceof ListView)) {
            school = (View) school.getParent();
        }
        ListView list = (ListView) school.getParent();
        int pos = list.getPositionForView(school);
        list.performItemClick(school, pos, list.getItemIdAtPosition(pos));
        // Picking a school finishes the chooser and returns to the registration screen.
        waitUntil("the school picked", choose::isFinishing);
        driver.run(100);
        click(reg, R.id.tv_agree);
        WebAcitivity web = next(WebAcitivity.class);
        assertEquals(server.getBaseUrl() + "cc/files/agreement.html", shadowOf(find(web, WebView.class, w -> true)).getLastLoadedUrl());
    }

    /** Another user posts a blog with a magic link to the url. */
    static void post(String label, String url) throws Exception {
        // The tag wraps JSON whose dourl action opens the web screen with the url as its one
        // parameter, plus an empty color; the label between the tags is the visible text.
        String link = "<magic=" + JSONObject.of("dourl", JSONObject.of("action", "do://jump/web/one", "paramList", new String[]{url}), "color", "")
                + ">" + label + "</magic>";
        // The blog text is 看 followed by the link, posted as user 13800000002.
        as("13800000002", "cc/ugc/BlogAddWithExt", "content", JSONObject.of("string", "看" + link).toString());
    }

    /** Taps the link in a blog card's text, as LinkMovementMethod does on a touch. */
    void tapLink(MainActivity main, String label) {
        TextView content = card(main, b -> b.getRealContent().contains(label)).findViewById(R.id.content_content);
        // The lazy .*? stops the opening-tag match at the first "}>", so stripping both tags must
        // leave just 看 and the label.
        assertEquals("看" + label, content.getText().toString().replaceAll("<magic=.*?\\}>|</magic>", ""));
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Each posted card carries exactly one link, so exactly one span is expected.
        assertEquals(1, spans.length);
        spans[0].onClick(content);
    }

    void search(EditText field, String text) {
        field.setText(text);
        field.requestFocus();
        shadowOf((android.app.Activity) field.getContext()).setCurrentFocus(field); // Robolectric keeps the focus Activity reports apart
        // IME_ACTION_SEARCH is handed to the field's editor action listener as the keyboard's
        // search key would do, and the 500 ms run lets the results arrive.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.run(500);
    }
}
