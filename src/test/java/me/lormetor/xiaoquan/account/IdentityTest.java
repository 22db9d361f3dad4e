/*
 * Drives two identity-verification flows through the app's screens against the test server: an old
 * student who registers and passes the academic-system check, and a signed-in user who submits
 * student-card photos for manual review. Each test reads the result from AccountManager's user
 * afterwards. galleryWithTwoPhotos must run before the photo picker opens, because it sets up the
 * gallery the picker shows. cookie reads the captcha cookie out of the check screen's presenter,
 * so the server can return the answer that matches that captcha.
 */
package me.lormetor.xiaoquan.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld.SelectNewOrOldActivity;
import me.lormetor.xiaoquan.act.activity.account.check.SystemCheckActivity;
import me.lormetor.xiaoquan.act.activity.account.manulcheck.ManCheckActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.model.enumtype.UserIdentityState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Verify the identity through the academic system (after registering as an old student), manual verification. */
public class IdentityTest extends AccountSteps {

    @Test
    public void oldStudentVerifiesThroughAcademicSystem() throws Exception {
        SelectNewOrOldActivity select = register("东湖", "东湖大学(主校区)", "老同学甲", "13700000021");
        click(select, R.id.llOld);
        SystemCheckActivity check = next(SystemCheckActivity.class);
        View screen = check.getWindow().getDecorView();
        // The systems load after the screen opens; the dialog lists only what has loaded, so this
        // waits for the first system's name.
        waitUntil("the school's first system", () -> withText(screen, "东湖大学本科教务系统") != null);
        // The system dialog lists the school's systems; each sets its own hints.
        click(check, R.id.dcSystem);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("请输入研究生学号", edit(check, R.id.deStudyId).getHint().toString());
        // Picking item 1 and then item 0 shows that the hint follows the choice, and it leaves the
        // first system selected for the checks below.
        click(check, R.id.dcSystem);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("请输入学号", edit(check, R.id.deStudyId).getHint().toString());

        tap(check, R.id.btSystemCheck);
        // Empty fields are refused with no request, so the toast can be read at once; the wrong
        // password needs a server reply, hence the waitForToast at 154.
        assertEquals("您还没有输入学号呢", lastToast());
        type(check, R.id.deStudyId, "2021001");
        tap(check, R.id.btSystemCheck);
        assertEquals("您还没有输入密码呢", lastToast());
        type(check, R.id.deSystemPassword, "wrong99");
        tap(check, R.id.btSystemCheck);
        waitForToast("学号或密码错误");

        // This student's system asks for a captcha first; the answer goes back with the cookie it came with.
        type(check, R.id.deStudyId, "2021002");
        type(check, R.id.deSystemPassword, "jw654321");
        tap(check, R.id.btSystemCheck);
        waitForToast("请输入验证码");
        assertEquals(View.VISIBLE, check.findViewById(R.id.rlCapthcha).getVisibility());
        // The cookie is read only after the captcha prompt has arrived, because it is the cookie
        // that came with that captcha.
        type(check, R.id.deCaptcha, server.getCaptcha(cookie(check)));
        tap(check, R.id.btSystemCheck);
        waitForToast("验证成功");
        next(MainActivity.class);
        // The int cast makes both arguments primitive, so JUnit compares numbers through
        // assertEquals(long, long).
        assertEquals(UserIdentityState.PASSED_FORMAL, (int) AccountManager.getUser().getIdentifyState());
        // The real name is set by the successful verification, not by registration.
        assertEquals("王芳", AccountManager.getUser().getRealName());
    }

    @Test
    public void manualVerificationFromSettings() throws Exception {
        // This must come before the picker is opened at 186.
        galleryWithTwoPhotos();
        SettingActivity settings = settings(openMain("13800000002", "123456"));
        View screen = settings.getWindow().getDecorView();
        // The same decor view is checked again at 194, so the settings screen must update its
        // status row when the flow returns to it.
        assertNotNull(withText(screen, "还未提交验证"));
        tapSetting(settings, "验证身份");
        SystemCheckActivity check = next(SystemCheckActivity.class);
        click(check, R.id.rlManCheck);
        ManCheckActivity man = next(ManCheckActivity.class);

        tap(man, R.id.btSubmit);
        assertEquals("您还没有输入学号呢", lastToast());
        type(man, R.id.deStudyId, "2021002");
        tap(man, R.id.btSubmit);
        // A student number alone is refused; both card photos are required.
        assertEquals("请选择学生证正反面照片", lastToast());
        photo(man, R.id.ivFront, 1);
        photo(man, R.id.ivBack, 2);
        tap(man, R.id.btSubmit);
        waitForToast("已提交,请等待人工审核");

        deliver(man, check);
        deliver(check, settings);
        assertEquals(UserIdentityState.TOPASS_FAKEFROMAL, (int) AccountManager.getUser().getIdentifyState());
        assertNotNull(withText(screen, "已提交验证，等待审核"));
    }

    /** Taps a photo of the card and picks the gallery's picture at position (1 = newest; 0 is the camera). */
    private void photo(ManCheckActivity man, int id, int position) {
        click(man, id);
        ImgChooseActivity img = next(ImgChooseActivity.class);
        GridView grid = img.findViewById(R.id.gvImages);
        // The view is built by the adapter and not taken from the grid's laid-out children, and
        // the item id passed is the position itself.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        deliver(img, man);
    }

    /** The device's gallery (its media store) holds two photos of the student card. */
    private static void galleryWithTwoPhotos() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        String[] photos = {new File(dcim, "card-front.png").getPath(), new File(dcim, "card-back.png").getPath()};
        for (String photo : photos) {
            // The files are real 64x40 PNGs, so any code that decodes the chosen path gets a valid
            // image.
            ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", new File(photo));
        }
        // The provider stands in for the media store: query ignores the uri, projection, selection
        // and order, and each call returns both paths in the DATA column, front first. insert,
        // update and delete change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (String photo : photos) {
                    c.addRow(new Object[]{photo});
                }
                return c;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The cookie the academic system gave with its captcha, as the screen keeps it for the answer. */
    private static String cookie(SystemCheckActivity check) throws Exception {
        // Both field names are looked up by their exact strings, so renaming presenter or mcookie
        // makes this throw NoSuchFieldException.
        Field f = SystemCheckActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        Object presenter = f.get(check);
        Field c = presenter.getClass().getDeclaredField("mcookie");
        c.setAccessible(true);
        return (String) c.get(presenter);
    }
}
