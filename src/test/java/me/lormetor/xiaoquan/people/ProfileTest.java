/*
 * Drives the profile editors and the picture pickers from my own homepage, which is reached from
 * the 我 tab, and checks the result in two places: the account the app keeps and the server's
 * answer through seenBy. Each editor or picker is started from the homepage. When it finishes, its
 * result code and intent are handed to the homepage with handResult, and only after that is the
 * homepage checked. Native graphics mode lets picture() encode a real JPEG file for the crop
 * screen to read.
 */
package me.lormetor.xiaoquan.people;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgcrop.ImgCropActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.editinfo.EditInfoOrgActivity;
import me.lormetor.xiaoquan.act.activity.user.editinfo.EditInfoUserActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile (a student's and an organisation's), changing my avatar and homepage background. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends PeopleTest {

    /** The editor finishes; the system hands its result to the homepage that started it. */
    void back(Activity editor, PersonPageActivity page) {
        // Finishing the editor fixes its result. Running the looper first lets the finish
        // complete, so the shadow reports the result code and intent the editor set.
        editor.onBackPressed();
        driver.run(100);
        // The editor's own starting intent is passed as the request. That is how the homepage's
        // shadow matches this result to the start it made.
        handResult(page, editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** A student edits nickname, hobby, department and major, and love state; the homepage shows them. */
    @Test
    public void studentEditsProfile() throws Exception {
        // This student is the user with objId 1, so every later seenBy(..., 1) reads this account.
        MainActivity main = openMain("13800000001", "123456");
        PersonPageActivity page = myHomepage(main);
        text(page, "图书馆的位置又被占满了");
        actionButton(page);
        EditInfoUserActivity editor = next(EditInfoUserActivity.class);
        // A nickname of only a space has to be refused as empty, so the nickname is checked after
        // blanks are dropped.
        type(editor, R.id.etNick, " ");
        actionButton(editor);
        waitForToast("昵称不能为空");

        type(editor, R.id.etNick, "明明");
        type(editor, R.id.etHobby, "羽毛球");
        // Department and major come from two list dialogs in a row. Each pick waits for the list
        // holding its item, so the major list is only tapped once it shows 日语.
        click(editor, R.id.tvDepMaj);
        pick("外国语学院");
        pick("日语");
        click(editor, R.id.tvLoveState);
        pick("恋爱中");
        actionButton(editor);
        waitForToast("更新成功");
        // Each seenBy is a separate server request, made after the 更新成功 toast, so these lines
        // check what was really stored.
        assertEquals("外国语学院", seenBy("13800000001", 1).getString("depName"));
        assertEquals("日语", seenBy("13800000001", 1).getString("majName"));
        assertEquals("恋爱中", seenBy("13800000001", 1).getString("loveState"));
        assertEquals("明明", AccountManager.getUser().getNickName());

        // The homepage only shows the new values once the editor's result has been handed back to
        // it.
        back(editor, page);
        assertEquals("明明", title(page));
        text(page, "兴趣爱好: 羽毛球");
        // The line has two spaces between department and major, then the year, which was not
        // edited.
        text(page, "外国语学院  日语 / 2021级");
    }

    /** An organisation edits its name and introduction (a name under 3 characters is refused). */
    @Test
    public void organisationEditsProfile() throws Exception {
        // This organisation account has objId 102, which is the number seenBy reads below.
        MainActivity main = openMain("13900000102", "123456");
        PersonPageActivity page = myHomepage(main);
        text(page, "组织介绍 : 用镜头记录校园");
        actionButton(page);
        EditInfoOrgActivity editor = next(EditInfoOrgActivity.class);
        // "光 影" is three characters counting the space, yet it is expected to be refused as too
        // short.
        type(editor, R.id.etNick, "光 影");
        actionButton(editor);
        waitForToast("昵称太短");
        type(editor, R.id.etNick, "光影摄影协会");
        type(editor, R.id.etIntro, "每周五活动");
        actionButton(editor);
        // No toast is checked for the organisation's save. The editor finishing is the sign that
        // the save went through.
        waitUntil("saved", editor::isFinishing);
        // The name is read as the student sees it, so the change must be visible to other users
        // too.
        assertEquals("光影摄影协会", seenBy("13800000001", 102).getString("nickName"));
        back(editor, page);
        assertEquals("光影摄影协会", title(page));
        text(page, "组织介绍 : 每周五活动");
    }

    /** A picture as the device's gallery would hold it. */
    String picture(String name, int w, int h) throws Exception {
        // The file is written to the app's cache directory, and its absolute path is what the
        // picker's result carries.
        File f = new File(driver.app().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A single solid colour keeps the picture's content the same on every run.
        bmp.eraseColor(Color.rgb(0x27, 0xae, 0x60));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Taps the view, lets the picker hand back the picture and the crop screen crop it; returns the crop screen. */
    ImgCropActivity chooseAndCrop(PersonPageActivity page, int viewId, String picture) {
        // Checks the homepage has its content before the picture view is tapped.
        text(page, "热爱编程的计科学生");
        assertTrue(page.findViewById(viewId).performClick());
        // The picker screen is never driven. Its start intent is taken from the app's queue of
        // started activities and answered directly.
        Intent choose = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(ImgChooseActivity.class.getName(), choose.getComponent().getClassName());
        // maxCount 1 means the picker was asked for a single picture.
        assertEquals(1, choose.getIntExtra("maxCount", 0));
        Bundle b = new Bundle();
        // The answer takes the shape the homepage reads: a "pathList" ArrayList inside a Bundle
        // under "bundle".
        b.putStringArrayList("pathList", new ArrayList<>(java.util.Collections.singletonList(picture)));
        handResult(page, choose, Activity.RESULT_OK, new Intent().putExtra("bundle", b));
        ImgCropActivity crop = next(ImgCropActivity.class);
        actionButton(crop);
        // Confirming the crop must finish the crop screen; otherwise it would have no result to
        // hand back.
        assertTrue(crop.isFinishing());
        handResult(page, crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The crop screen is returned so callers can check the aspect extras it was started with.
        return crop;
    }

    /** A new avatar (cropped 1:1) and homepage background (3:2) are uploaded and put on my account. */
    @Test
    public void avatarAndBackgroundChange() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        PersonPageActivity page = myHomepage(main);
        // A 300x200 picture is used for the avatar, so the crop screen is what makes it square
        // (aspectX 1).
        ImgCropActivity crop = chooseAndCrop(page, R.id.ivHead, picture("head.jpg", 300, 200));
        assertEquals(1, crop.getIntent().getIntExtra("aspectX", 0));
        // The upload runs asynchronously. The wait ends once the avatar URL holds the
        // "/cc/files/3-" part, and the background wait below looks for "4-" instead.
        waitUntil("head changed", () -> AccountManager.getUser().getThumbHeadImage().getImageUrl().contains("/cc/files/3-"));
        assertEquals(AccountManager.getUser().getThumbHeadImage().getImageUrl(),
                seenBy("13800000001", 1).getJSONObject("thumbHeadImage").getString("imageUrl"));

        // A 600x300 picture is used for the background, to be cropped at 3:2.
        crop = chooseAndCrop(page, R.id.ivBackground, picture("back.jpg", 600, 300));
        assertEquals(3, crop.getIntent().getIntExtra("aspectX", 0));
        assertEquals(2, crop.getIntent().getIntExtra("aspectY", 0));
        waitUntil("background changed", () -> AccountManager.getUser().getBackgroundImage().getImageUrl().contains("/cc/files/4-"));
        assertEquals(AccountManager.getUser().getBackgroundImage().getImageUrl(),
                seenBy("13800000001", 1).getJSONObject("backgroundImage").getString("imageUrl"));
    }
}
