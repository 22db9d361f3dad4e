/*
 * Tests two tools opened from the discover tab. In the roll-call tool, an empty course list leads
 * to the course table import; after it, the list shows the imported courses and each course opens
 * its roll book. In the news tool, the entries are listed and one of them is opened in the web
 * screen. The pull-to-refresh lists wrap their adapters, so rows are read through inner(), which
 * leaves out the added header rows.
 */
package me.lormetor.xiaoquan.tool;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.course.dianming.DianmingActivity;
import me.lormetor.xiaoquan.act.activity.tool.course.mycourse.MyCourseActivity;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.activity.tool.news.NewsActivity;
import me.lormetor.xiaoquan.act.widget.toolicon.NewsToolIcon;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;

import static org.junit.Assert.*;

/** Course list and roll call, campus news. */
public class CourseNewsTest extends ToolTestBase {

    @Test
    public void courseListAndRollCall() throws Exception {
        MyCourseActivity courses = openTool("do://jump/rollbook", MyCourseActivity.class);
        assertEquals("我的点名册", title(courses));
        // The refreshable view is the ListView inside the pull-to-refresh widget.
        ListView list = ((PullToRefreshListView) courses.findViewById(R.id.listView)).getRefreshableView();
        // No table yet: the empty list leads to the course table import.
        click(courses, R.id.btOperate);
        Act_CourseTable table = next(Act_CourseTable.class);
        Dialog pwd = waitDialog(null);
        ((EditText) pwd.findViewById(R.id.etJiaowuPassword)).setText("jw123456");
        pwd.findViewById(R.id.btJiaowuConfirm).performClick();
        waitUntil("table imported", () -> !pwd.isShowing());
        // Coming back from the table screen refreshes the course list, which then holds the four
        // imported courses.
        table.onBackPressed();
        driver.run(200);
        assertEquals(4, inner(list).getCount());
        assertEquals("数据结构|周一1-2节 周三5-6节 |", texts(inner(list).getView(0, null, list)));

        // A course's roll book: every student of the course.
        inner(list).getView(0, null, list).performClick();
        DianmingActivity roll = next(DianmingActivity.class);
        ListView students = (ListView) roll.findViewById(R.id.listview);
        // Four rows: a header with the course and its head count, then the three students.
        waitUntil("roll book", () -> students.getAdapter().getCount() == 4);
        assertEquals("数据结构", title(roll));
        assertEquals("数据结构（CS201）\n共3人|", texts(row(students, 0)));
        assertEquals("1. 李明|2021001  计算机科学与技术  计科2101|", texts(row(students, 1)));
        // Row 3 is the third student, numbered "3." and followed by the student id.
        assertTrue(texts(row(students, 3)).startsWith("3. 赵强|2021003"));
    }

    @Test
    public void campusNews() throws Exception {
        NewsActivity news = openTool("do://jump/news", NewsActivity.class);
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.listview)).getRefreshableView();
        // The news entries tested here sit at positions 1 and 2 of the inner adapter.
        waitUntil("news", () -> inner(list).getCount() == 3);
        NewsToolIcon first = (NewsToolIcon) inner(list).getView(1, null, list);
        assertTrue(texts(first).contains("教务新闻"));
        assertTrue(texts(inner(list).getView(2, null, list)).contains("学生工作"));

        first.findViewById(R.id.ripple).performClick();
        WebAcitivity web = next(WebAcitivity.class);
        // The web screen is given a page on the stub server, built from its base URL.
        assertEquals(server.getBaseUrl() + "cc/files/news-jw.html", web.getIntent().getStringExtra("startUrl"));
    }
}
