/*
 * Tests the academic tools: the course table, exams and grades, each opened from the discover
 * tab's tiles. Each tool first shows JiaowuPasswordDialog, and with some accounts the dialog adds
 * a captcha step. The helpers fill and confirm that dialog and read its tip. They also read its
 * private captcha cookie by reflection, so the stub server can give the answer for that round. A
 * tool's content is checked after the dialog closes, and a later dialog is told apart from an
 * earlier one with waitDialog.
 */
package me.lormetor.xiaoquan.tool;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.widget.ListView;

import java.lang.reflect.Field;

import java.util.HashSet;
import java.util.Set;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.UnitView;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kscx.Act_Exam;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade.Act_Grade;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.CourseTable;

import static org.junit.Assert.*;

/** Course table, exams, grades: the academic tools behind the password dialog (and its captcha round). */
public class AcademicTest extends ToolTestBase {

    /** Types the password (and captcha) into the shown password dialog and confirms. */
    private void confirm(Dialog d, String password, String captcha) {
        ((EditText) d.findViewById(R.id.etJiaowuPassword)).setText(password);
        // A null captcha leaves the captcha field alone, as in a first round where it is hidden.
        if (captcha != null) {
            ((EditText) d.findViewById(R.id.etJiaowuCaptcha)).setText(captcha);
        }
        // performClick returns true only when a click listener ran, so this also checks the
        // confirm button is wired up.
        assertTrue(d.findViewById(R.id.btJiaowuConfirm).performClick());
    }

    private static String tip(Dialog d) {
        TextView tv = (TextView) d.findViewById(R.id.tvJiaowuTip);
        // A hidden tip reads as "", so checks can compare it even when no message shows.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    /** The cookie of the captcha round the dialog keeps for its next confirm. */
    private static String cookie(Dialog d) {
        try {
            // The field is private, so it is read by reflection. Any failure becomes an
            // AssertionError, which fails the test.
            Field f = JiaowuPasswordDialog.class.getDeclaredField("cookie");
            f.setAccessible(true);
            return (String) f.get(d);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private UnitView unit(Act_CourseTable table, String name) {
        // Matches a substring of the joined texts, so "计组" finds a unit whose texts contain it.
        // The first matching unit wins.
        for (UnitView u : views(table.findViewById(R.id.courseLayout), UnitView.class)) {
            if (texts(u).contains(name)) {
                return u;
            }
        }
        // If no unit shows the name, the test fails here.
        throw new AssertionError("no unit " + name);
    }

    @Test
    public void courseTableImportWeekAndDetail() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        Act_CourseTable table = tile(main, "do://jump/course", Act_CourseTable.class);
        // Nothing imported yet: the stored table is asked for, and the password dialog opens.
        waitUntil("the password dialog", () -> ShadowDialog.getLatestDialog() instanceof JiaowuPasswordDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The password dialog appears only after the stored table has been asked for, which is why
        // the wait checks both its type and that it is showing.
        Dialog pwd = ShadowDialog.getLatestDialog();
        confirm(pwd, "wrong1", null);
        // A wrong password keeps the dialog open and shows a tip in it, so the user can type
        // again.
        waitUntil("wrong password told", () -> tip(pwd).equals("密码错误，请重新输入"));
        assertTrue(pwd.isShowing());

        confirm(pwd, "jw123456", null);
        waitUntil("table imported", () -> !pwd.isShowing());
        waitForToast("课程表导入成功");
        TextView title = (TextView) table.findViewById(R.id.tvMyTitle);
        // After the import the title shows week 5 marked as the current week.
        assertEquals("第5周(当前周)", title.getText().toString());
        assertEquals(5, views(table.findViewById(R.id.courseLayout), UnitView.class).size());
        int grey = table.getResources().getColor(R.color.grey3);
        assertNotEquals(grey, unit(table, "机器学习").getBackColor());

        // Week 1: the course of weeks 5-16 is greyed out.
        title.performClick();
        // The week list is a new dialog, newer than the password dialog; item 0 of its 18 items is
        // week 1.
        AlertDialog weeks = (AlertDialog) waitDialog(pwd);
        assertEquals(18, weeks.getListView().getCount());
        weeks.getListView().performItemClick(null, 0, 0);
        driver.run(100);
        assertEquals("第1周", title.getText().toString());
        assertEquals(grey, unit(table, "机器学习").getBackColor());

        // A course's detail: teacher, time and place, and a lead to its group chat (any of the lead texts).
        Set<String> leads = new HashSet<String>();
        // Starting from null, each waitDialog(detail) needs a dialog other than the last one, so
        // each tap must open a fresh detail dialog.
        Dialog detail = null;
        // The lead text varies between taps. Forty taps collect the different texts, and the test
        // expects every entry of CourseChatLendtoList to turn up.
        for (int i = 0; i < 40; i++) {
            assertTrue(unit(table, "计组").performClick());
            detail = waitDialog(detail);
            assertEquals("计算机组成原理", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
            leads.add(((TextView) detail.findViewById(R.id.tvLead)).getText().toString());
            detail.dismiss();
        }
        // The last detail dialog still holds its views after being dismissed, so its info text is
        // read from it.
        String info = ((TextView) detail.findViewById(R.id.tvInfo)).getText().toString();
        assertTrue(info, info.contains("教师：周老师") && info.contains("时间：周二3-4节") && info.contains("地点：教二楼105"));
        assertEquals(table.getResources().getStringArray(R.array.CourseChatLendtoList).length, leads.size());

        // Refresh from the menu: the saved password is filled in.
        ((ActionBarLayout) table.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        // Item 0 of the action bar's menu refreshes the table, and the refresh reopens the same
        // password dialog instance.
        AlertDialog menu = (AlertDialog) waitDialog(detail);
        menu.getListView().performItemClick(null, 0, 0);
        Dialog again = waitDialog(menu);
        assertSame(pwd, again);
        assertEquals("jw123456", ((EditText) pwd.findViewById(R.id.etJiaowuPassword)).getText().toString());
        // The saved password is confirmed without retyping and must import the same five courses
        // again.
        assertTrue(pwd.findViewById(R.id.btJiaowuConfirm).performClick());
        waitUntil("table refreshed", () -> !pwd.isShowing());
        assertEquals(5, views(table.findViewById(R.id.courseLayout), UnitView.class).size());

        // In a new process of the app the table comes from the stored copy, and still knows the current week.
        table.finish();
        // Both calls clear what the running app holds in memory, so the reopened screen's week
        // title has to come from what was stored.
        CourseManager.setCourseTable(null);
        new CourseTable().setStartDate(0);
        table = tile(main, "do://jump/course", Act_CourseTable.class);
        assertEquals("第5周(当前周)", ((TextView) table.findViewById(R.id.tvMyTitle)).getText().toString());
    }

    /** Student 2021002's academic system asks for a captcha: a wrong one brings a new picture, the right one gets the exams. */
    @Test
    public void captchaRound() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        // Switching the student id to 2021002 picks the stub account whose academic system asks
        // for a captcha.
        AccountManager.getInstance().setFuncId("2021002");
        Act_Exam exam = tile(main, "do://jump/exam", Act_Exam.class);
        Dialog pwd = waitDialog(null);
        confirm(pwd, "jw654321", null);
        // The captcha row shows only after the first confirm answers that a captcha is needed.
        waitUntil("captcha asked", () -> pwd.findViewById(R.id.llJiaowuCaptcha).getVisibility() == View.VISIBLE);
        // The cookie identifies this captcha round, and the stub server keys its answer by it.
        String first = cookie(pwd);
        assertNotNull(server.getCaptcha(first));

        confirm(pwd, "jw654321", "abcd");
        // A wrong answer starts a new round with a new cookie, so the answer has to be looked up
        // again below.
        waitUntil("a new captcha", () -> !first.equals(cookie(pwd)));
        assertEquals("请输入验证码", tip(pwd));

        // The answer is fetched for the current cookie, not the first one.
        confirm(pwd, "jw654321", server.getCaptcha(cookie(pwd)));
        waitUntil("exams shown", () -> !pwd.isShowing());
        ListView list = (ListView) exam.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("英美文学"));
    }

    /** The academic tools are for verified students: someone not verified is asked to verify first. */
    @Test
    public void notVerifiedIsSentToVerify() throws Exception {
        // This is ToolTestBase.tap(main, action); the user 13800000002 has not verified as a
        // student.
        tap(openMain("13800000002", "123456"), "do://jump/score");
        Dialog ask = waitDialog(null);
        assertEquals("为了享受到更丰富的功能，请先验证你的学生身份.",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Only the message dialog appears; no new screen is expected to follow.
        assertNull(driver.follow(300));
    }

    @Test
    public void examArrangements() throws Exception {
        Act_Exam exam = openTool("do://jump/exam", Act_Exam.class);
        Dialog pwd = waitDialog(null);
        confirm(pwd, "jw123456", null);
        waitUntil("exams shown", () -> !pwd.isShowing());
        ListView list = (ListView) exam.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        String first = texts(row(list, 0));
        // The row's texts are joined with '|', so each check is a substring test on one string.
        assertTrue(first, first.contains("2024年06月20日") && first.contains("数据结构") && first.contains("09:00-11:00")
                && first.contains("教一楼201") && first.contains("座位号18") && first.contains("必过"));
        assertTrue(texts(row(list, 1)).contains("大学英语"));
    }

    @Test
    public void gradesPerTerm() throws Exception {
        Act_Grade grade = openTool("do://jump/score", Act_Grade.class);
        Dialog pwd = waitDialog(null);
        confirm(pwd, "jw123456", null);
        waitUntil("grades shown", () -> !pwd.isShowing());
        ListView list = (ListView) grade.findViewById(R.id.listview);
        // The newest term: its GPA and rank, then its courses.
        assertEquals("2022-2023学年 第2学期 ▼|", texts(row(list, 0)));
        assertEquals("本学期绩点 3.70|排名 8|", texts(row(list, 1)));
        assertEquals("离散数学|88|", texts(row(list, 2)));
        // Three rows: the term header, the GPA and rank, and one course.
        assertEquals(3, list.getAdapter().getCount());

        // Tapping the header opens the term list, and item 0 there switches to the term with two
        // courses.
        assertTrue(row(list, 0).performClick());
        AlertDialog terms = (AlertDialog) waitDialog(pwd);
        terms.getListView().performItemClick(null, 0, 0);
        driver.run(100);
        assertEquals("本学期绩点 3.52|排名 12|", texts(row(list, 1)));
        assertEquals("程序设计基础|92|", texts(row(list, 2)));
        assertEquals("高等数学|81|", texts(row(list, 3)));

        // A course's detail.
        assertTrue(row(list, 3).performClick());
        AlertDialog detail = (AlertDialog) waitDialog(terms);
        assertEquals("课程编号：MA101\n平时分数：85\n期末分数：79\n最终分数：81\n绩点：3.0\n学分：5",
                ((TextView) detail.findViewById(android.R.id.message)).getText().toString());
    }
}
