/*
 * Robolectric tests that fill an organisation's form through its screens, as a user would, and
 * read back the receipt. Each test signs in, reaches FormFillActivity either from the 我 tab's
 * service row or from the union's homepage, and asserts that the submit button is enabled only
 * when every required item has a value. The Gallery provider gives the image chooser one real
 * photo; its static path must be set before the provider is registered. Do-URL jumps with an
 * unknown id check the tips that the form and receipt screens show.
 */
package me.lormetor.xiaoquan.assist;

import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.detial.FormDetailActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.item.EditText_Item;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Fill and submit an organisation's form, view the receipt and its progress. */
public class FormTest extends AssistTest {

    /** From the app's start: 我 › the form service row. */
    private FormFillActivity openForm() {
        MainActivity main = openTab("13800000001", "我");
        // The service rows appear only after the tab's data arrives, so the tap waits until the
        // row's text can be found.
        waitUntil("my services", () -> findText(main.getWindow().getDecorView(), "学生会招新报名") != null);
        tap(main, "学生会招新报名");
        FormFillActivity form = next(FormFillActivity.class);
        // The submit button sits under linearParent with the items, so finding it there shows that
        // the items have been built.
        waitUntil("form items", () -> findText(form.findViewById(R.id.linearParent), "提交") != null);
        return form;
    }

    private Button submit(FormFillActivity form) {
        // Looked up by its text on each call rather than kept in a field; the cast expects the
        // view showing 提交 to be a Button.
        return (Button) findText(form.findViewById(R.id.linearParent), "提交");
    }

    @Test
    public void fillSubmitAndViewReceipt() throws Exception {
        // A real 40x30 JPEG is written so that the picked photo is a decodable file, not only a
        // path.
        File photo = new File(driver.app().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Gallery.query returns this static path, so it must be set before the chooser asks
        // MediaStore for images.
        Gallery.path = photo.getAbsolutePath();
        // Registering Gallery under MediaStore's authority sends the chooser's image queries to
        // it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        FormFillActivity form = openForm();
        LinearLayout items = form.findViewById(R.id.linearParent);
        assertNotNull(findText(form.findViewById(R.id.applyformactionbar), "学生会招新报名表"));
        // Name and phone are filled in from the profile (bind types 1 and 3); sex and departments wait.
        assertNotNull(findText(items, "李明"));
        assertNotNull(findText(items, "13800000001"));
        // The name and phone come prefilled, but sex and the departments are required and still
        // empty, so submit starts disabled.
        assertFalse(submit(form).isEnabled());

        tap(items, "女");
        tap(items, "宣传部");
        tap(items, "文艺部");
        assertTrue(submit(form).isEnabled());

        // Child 4 is the date item; tapping its text opens a DatePickerDialog, which is then taken
        // as the latest dialog.
        items.getChildAt(4).findViewById(R.id.form_textview).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 appears as 5 in the receipt's date.
        date.updateDate(2024, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Setting the date leaves the time item (child 5) untouched: its button still shows the
        // prompt.
        assertEquals("选择时间", ((Button) items.getChildAt(5).findViewById(R.id.form_choose)).getText().toString());
        items.getChildAt(5).findViewById(R.id.form_textview).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(findText(items, "14:05"));

        GridView grid = items.findViewById(R.id.form_gridview);
        // Cell 0 of the photo grid is the add cell; its view is built straight from the adapter
        // and clicked to open the chooser.
        grid.getAdapter().getView(0, null, grid).performClick();
        ImgChooseActivity chooser = next(ImgChooseActivity.class);
        GridView gv = chooser.findViewById(R.id.gvImages);
        // Selects the chooser's item at position 1 before confirming.
        gv.performItemClick(null, 1, 1);
        chooser.findViewById(R.id.btConfirm).performClick();
        // Carries the chooser's confirmed result back into the form; afterwards the grid holds the
        // photo plus the add cell.
        deliver(chooser, form);
        assertEquals("one photo and the add cell", 2, grid.getAdapter().getCount());

        // The progress bar counts filled items, so it reads 7 once every item has a value.
        assertEquals("every item filled", 7, ((ProgressBar) form.findViewById(R.id.textprogressbar)).getProgress());
        submit(form).performClick();
        FormDetailActivity detail = next(FormDetailActivity.class);
        // Submitting opens the receipt and finishes the form, so Back does not return to it.
        assertTrue(form.isFinishing());
        ListView list = detail.findViewById(R.id.listview);
        waitUntil("receipt rows", () -> list.getAdapter() != null);
        // Each receipt row is built from the adapter into a detached layout, so findText can
        // search every row whatever the list has laid out.
        LinearLayout rows = new LinearLayout(detail);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addView(list.getAdapter().getView(i, null, list));
        }
        // Multiple choices are shown with a space after each value, hence the trailing spaces in
        // "女 " and "宣传部 文艺部 ".
        for (String shown : new String[]{"学生会招新报名表", "服务进程", "已提交", "表单详情", "李明", "女 ", "宣传部 文艺部 ",
                "2024-5-20", "14:05", "13800000001"}) {
            assertNotNull("receipt shows " + shown, findText(rows, shown));
        }
        // The organiser is one tap away: the call button dials the form's creator.
        rows.getChildAt(0).findViewById(R.id.detail_call).performClick();
        assertEquals("tel:13900000101", shadowOf(driver.app()).getNextStartedActivity().getDataString());
        // The photo row shows the uploaded picture, not "没有上传".
        assertNull(findText(rows, "没有上传"));
        // The second-to-last row is the photo row; its image layout is visible because a picture
        // was uploaded.
        assertEquals(View.VISIBLE, rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.detial_formImageLayout).getVisibility());
    }

    private static DoUrl doUrl(String action, String param) {
        DoUrl d = new DoUrl();
        d.setAction(action);
        d.setParamList(Arrays.asList(param));
        return d;
    }

    /** The device's pictures as MediaStore gives them to the image chooser: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test can only hand it the
         * path through this field.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single-column, single-row cursor, whatever the projection,
            // selection or order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        /**
         * Returning true reports that the provider started; the write methods do nothing because
         * the chooser only reads.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void requiredItemLeftEmptyKeepsSubmitOff() {
        // This time through the union's homepage (a service tile to it): its service panel hands the form over whole.
        ListenerFactory.smartMthod(openMain("13800000001", "123456"), doUrl("do://jump/hp/one", "101"));
        PersonPageActivity page = next(PersonPageActivity.class);
        waitUntil("the union's forms", () -> findText(page.getWindow().getDecorView(), "学生会招新报名表") != null);
        tap(page, "学生会招新报名表");
        FormFillActivity form = next(FormFillActivity.class);
        LinearLayout items = form.findViewById(R.id.linearParent);
        tap(items, "男");
        tap(items, "外联部");
        // Here the name and phone are prefilled as well, so sex and one department are enough to
        // enable submit.
        assertTrue(submit(form).isEnabled());
        // Unticking the only department and clearing the prefilled name each count as a missing required item again.
        tap(items, "外联部");
        assertFalse(submit(form).isEnabled());
        // Ticked again, so that after the next step the name is the only missing item.
        tap(items, "外联部");
        EditText_Item name = (EditText_Item) items.getChildAt(1);
        ((android.widget.EditText) name.findViewById(R.id.form_edittext)).setText("");
        assertFalse(submit(form).isEnabled());
        // Clicking the disabled button starts nothing: follow is expected to find no new activity
        // within 500 ms.
        submit(form).performClick();
        assertNull("nothing submitted", driver.follow(500));
        ((android.widget.EditText) name.findViewById(R.id.form_edittext)).setText("王五");
        submit(form).performClick();
        FormDetailActivity detail = next(FormDetailActivity.class);
        waitUntil("receipt", () -> ((ListView) detail.findViewById(R.id.listview)).getAdapter() != null);
    }

    @Test
    public void unknownFormOrReceiptShowsServerTip() {
        MainActivity main = openMain("13800000001", "123456");
        // Id 404 is unknown to the server for both the form and the receipt; each screen still
        // opens and then shows the server's tip as a toast.
        ListenerFactory.smartMthod(main, doUrl("do://jump/form/one", "404"));
        next(FormFillActivity.class);
        waitForToast("表单不存在");
        ListenerFactory.smartMthod(main, doUrl("do://jump/receipt/one", "404"));
        next(FormDetailActivity.class);
        waitForToast("回执不存在");
    }
}
