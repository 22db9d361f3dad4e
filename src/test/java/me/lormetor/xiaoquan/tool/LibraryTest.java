/*
 * Tests the library tool against a separate stub LibraryServer, whose address reaches the app
 * through the "xiaoquan.library" system property. A wrong library password is refused and no
 * screen follows. The right one opens the loans, where each row shows days left or days overdue,
 * and a renew button only where renewing is allowed. Renewing one book and opening the loan
 * history finish the test. All dates are relative to today, so the expected texts are built with
 * LocalDate.now().
 */
package me.lormetor.xiaoquan.tool;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.library.JieYueRecord;
import me.lormetor.xiaoquan.act.activity.tool.library.JieYue_History;
import me.lormetor.xiaoquan.act.activity.tool.library.Library_Main;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import stubs.server.LibraryServer;

import static org.junit.Assert.*;

/** Library: log in with the library password, loans with days left or overdue, renew a book, loan history. */
public class LibraryTest extends ToolTestBase {

    /**
     * Static and started only once, so every test in this class shares one server.
     */
    private static LibraryServer library;

    @Before
    public void startLibrary() {
        if (library == null) {
            library = LibraryServer.start(0);
        }
        // The property is set again before each test, so the app is pointed at this server every
        // time.
        System.setProperty("xiaoquan.library", library.getBaseUrl());
    }

    private static String loan(ListView list, int position) {
        View row = row(list, position);
        Button renew = (Button) row.findViewById(R.id.jieyuerecord_xujie_button);
        // "[hidden]" is appended when the renew button is not visible, so the expected strings
        // also show whether renewing is offered.
        return texts(row) + (renew.getVisibility() == View.VISIBLE ? "" : "[hidden]");
    }

    @Test
    public void loansRenewAndHistory() throws Exception {
        Library_Main main = openTool("do://jump/library", Library_Main.class);
        EditText password = (EditText) main.findViewById(R.id.etLibPassword);
        password.setText("lib999");
        click(main, R.id.btLibLogin);
        waitForToast("图书馆密码错误");
        assertNull(driver.follow(300));

        password.setText("lib123");
        click(main, R.id.btLibLogin);
        JieYueRecord record = next(JieYueRecord.class);
        ListView list = (ListView) record.findViewById(R.id.jieyue_record_array);
        waitUntil("loans", () -> list.getAdapter().getCount() == 4);
        // Borrowed 20 days ago and due in 10, so the row shows 10 days left and the renew button.
        assertEquals("数据结构与算法分析|" + LocalDate.now().minusDays(20) + "|" + LocalDate.now().plusDays(10) + "|还有10天到期|续借|",
                loan(list, 0));
        assertEquals("算法导论|" + LocalDate.now().minusDays(40) + "|" + LocalDate.now().minusDays(5) + "|已超期5天|请及时归还|[hidden]",
                loan(list, 1));
        // A book already renewed shows 已续借 instead of a renew offer.
        assertTrue(loan(list, 2), loan(list, 2).endsWith("|还有3天到期|已续借|"));
        // Not due yet, but the library won't renew it: no renew button, and not overdue.
        assertTrue(loan(list, 3), loan(list, 3).endsWith("|还有20天到期|[hidden]"));

        // Renewing moves the due date 30 days on; the row then shows it, and it can't be renewed again.
        assertTrue(row(list, 0).findViewById(R.id.jieyuerecord_xujie_button).performClick());
        waitForToast("续借成功");
        // The due date was 10 days away; renewing adds 30, so the row now shows 40 days.
        waitUntil("new due date", () -> loan(list, 0).endsWith(LocalDate.now().plusDays(40) + "|还有40天到期|已续借|"));

        ((ActionBarLayout) record.getActionBarM()).getRightOperateButtonList().get(0).performClick();
        JieYue_History history = next(JieYue_History.class);
        ListView old = (ListView) history.findViewById(R.id.jieyue_record_history_array);
        waitUntil("history", () -> old.getAdapter().getCount() == 2);
        // A history row shows the borrow and return dates: 120 and 95 days ago.
        assertEquals("JavaScript高级程序设计|借阅：|" + LocalDate.now().minusDays(120) + "|归还：|" + LocalDate.now().minusDays(95) + "|",
                texts(row(old, 0)));
        assertTrue(texts(row(old, 1)).startsWith("围城|"));
    }
}
