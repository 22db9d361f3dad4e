/*
 * Tests of the settings screen and of the screens it opens: each test signs in, opens settings and
 * taps rows by their titles. row() climbs from a title to its DoCombine, and tip() reads that
 * row's tvTip, which is where masked phone numbers, cache size, update badges and verification
 * state appear. The update tests follow the offered version from the About screen's badge through
 * the dialog, the DownloadManager request, the install intent after the completion broadcast, the
 * locally kept package and the ignored version. Other tests check that notification preferences
 * survive reopening and are applied by the chat notifier, and that the thanks list opens a user's
 * page.
 */
package me.lormetor.xiaoquan.assist;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.check.SystemCheckActivity;
import me.lormetor.xiaoquan.act.activity.assist.AboutUsActivity;
import me.lormetor.xiaoquan.act.activity.assist.bindphone.BindPhoneActivity;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.assist.Thanks.SpecialThanksActivity;
import me.lormetor.xiaoquan.act.activity.assist.remind.RemindSettiingActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.user.alterpass.AlterPassActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.update.UpdateDialog;
import me.lormetor.xiaoquan.component.update.UpdateManager;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.PathUtil;
import me.lormetor.xiaoquan.util.SpUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub, notification preferences, clear the cache, about and self-update, thanks, the offered update downloaded and installed. */
public class SettingsTest extends AssistTest {

    /** From the app's start, signed in as the verified student: 我 › ⚙. */
    private SettingActivity openSettings() {
        // This account is the verified student; the other overload takes the unverified one.
        return openSettings("13800000001");
    }

    private SettingActivity openSettings(String phone) {
        // The user is always signed in with password 123456 before settings opens.
        return settings(openMain(phone, "123456"));
    }

    /** The row (DoCombine) showing this title. */
    private static DoCombine row(Activity a, String title) {
        // The first view showing the title is found depth first; a title not shown under a
        // DoCombine makes this walk fail with an exception.
        View v = findText(a.getWindow().getDecorView(), title);
        while (!(v instanceof DoCombine)) {
            v = (View) v.getParent();
        }
        return (DoCombine) v;
    }

    private static String tip(Activity a, String title) {
        // tvTip is the row's right-hand text: the masked phone, the cache size or the update
        // notice.
        return ((TextView) row(a, title).findViewById(R.id.tvTip)).getText().toString();
    }

    @Test
    public void hubShowsAccountAndUpdateBadgeAndClearsCache() throws Exception {
        File cached = new File(PathUtil.getAppTempPath(), "cached.jpg");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // 3 * 1024 * 1024 / 2 = 1572864 bytes, which the cache row shows as 1.5M.
            f.setLength(3 * 1024 * 1024 / 2);
        }
        SettingActivity settings = openSettings();
        // The tip hides the middle four digits of the bound phone number.
        assertEquals("138****0001", tip(settings, "更换手机号"));
        // The 验证身份 row is not shown at all for a verified user.
        assertNull("a verified student has nothing to verify", findText(settings.getWindow().getDecorView(), "验证身份"));
        assertEquals("1.5M", tip(settings, "清理缓存"));
        // The stand-in offers versions newer than the installed 109.
        waitUntil("update badge", () -> "发现新的版本".equals(tip(settings, "关于校圈")));

        tap(settings, "清理缓存");
        assertEquals("清理缓存成功", lastToast());
        // Clearing the cache deletes the files under the app's temp path and says so in a toast.
        assertFalse(cached.exists());

        tap(settings, "修改登录密码");
        // Finished at once so that settings is in front again for the next tap.
        next(AlterPassActivity.class).finish();
        tap(settings, "更换手机号");
        next(BindPhoneActivity.class);
    }

    @Test
    public void unverifiedUserIsOfferedVerification() {
        SettingActivity settings = openSettings("13800000002");
        // The unverified user sees the row with a tip saying nothing was submitted yet, and the
        // tap opens verification.
        assertEquals("还未提交验证", tip(settings, "验证身份"));
        tap(settings, "验证身份");
        next(SystemCheckActivity.class);
    }

    @Test
    public void aboutOffersNewestVersionDownloadsInstallsAndRemembersIgnore() throws Exception {
        tap(openSettings(), "关于校圈");
        AboutUsActivity about = next(AboutUsActivity.class);
        // The tip combines the installed version name with its version code 109.
        assertEquals("校圈1.0.0.0109版", tip(about, "版本号"));
        TextView badge = row(about, "版本号").findViewById(R.id.tvUnread);
        waitUntil("new badge", () -> badge.getVisibility() == View.VISIBLE);
        // The badge appears once the check finds a newer version and reads "new".
        assertEquals("new", badge.getText().toString());

        tap(about, "版本号");
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本: 1.1.0", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        // The dialog shows the offered version's name and size as given by the server.
        assertEquals("大小: 6.5mb", ((TextView) dialog.findViewById(R.id.tvSize)).getText().toString());
        dialog.findViewById(R.id.btConfirm).performClick();
        assertEquals("正在下载,请稍后", lastToast());
        DownloadManager dm = (DownloadManager) driver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request's URI is the server's base URL plus the offered package's path, which
        // carries version code 112.
        assertEquals(server.getBaseUrl() + "cc/files/xiaoquan-112.apk",
                shadowOf(shadowOf(dm).getRequest(UpdateDialog.downloadId)).getUri().toString());

        // The finished download is offered for installing.
        driver.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, UpdateDialog.downloadId));
        driver.run(100);
        Intent install = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install is an ACTION_VIEW intent with the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // With the package already downloaded, the dialog says so and installs it at once.
        File apk = new File(PathUtil.getAppUpatePath(), "XiaoQuan_1.1.0_112.apk");
        assertTrue(apk.createNewFile());
        tap(about, "版本号");
        waitUntil("update dialog again", () -> ShadowDialog.getLatestDialog() != dialog);
        Dialog local = ShadowDialog.getLatestDialog();
        assertEquals("本地存在更新包,可一秒升级", ((TextView) local.findViewById(R.id.tvTip)).getText().toString());
        local.findViewById(R.id.btConfirm).performClick();
        // Confirming now installs from the local file without a new download.
        assertEquals(Uri.fromFile(apk), shadowOf(driver.app()).getNextStartedActivity().getData());

        tap(about, "版本号");
        waitUntil("update dialog a third time", () -> ShadowDialog.getLatestDialog() != local);
        // Cancelling the dialog stores 112 as the ignored version code.
        ShadowDialog.getLatestDialog().findViewById(R.id.btCancel).performClick();
        assertEquals(112, SpUtil.loadInt(SpKey.VERSION_CODE_IGNORE, 0));
        assertTrue(UpdateManager.isIgnore(112));

        tap(about, "社区规则");
        assertEquals(server.getBaseUrl() + "cc/files/agreement.html", next(WebAcitivity.class).getIntent().getStringExtra("startUrl"));
        // Searched inside R.id.layout only, so the tap reaches the row there and not another view
        // showing the same text.
        tap(about.findViewById(R.id.layout), "关于我们");
        assertEquals(server.getBaseUrl() + "cc/files/about.html", next(WebAcitivity.class).getIntent().getStringExtra("startUrl"));
        tap(about, "新手引导");
        next(GuideActivity.class);
    }

    @Test
    public void newestInstalledIsSaidSoByBothChecks() throws Exception {
        PackageInfo installed = shadowOf(driver.app().getPackageManager()).getInternalMutablePackageInfo(driver.app().getPackageName());
        installed.versionCode = 112;
        // Both the int and the long version code are set to 112, the newest version the server
        // offers.
        installed.setLongVersionCode(112);
        SettingActivity settings = openSettings();
        tap(settings, "关于校圈");
        AboutUsActivity about = next(AboutUsActivity.class);
        tap(about, "版本号");
        waitForToast("您目前是最新版,无需更新~");
        // With nothing newer offered, the tip on the settings row stays empty and the About badge
        // is hidden.
        assertEquals("", tip(settings, "关于校圈"));
        assertEquals(View.GONE, row(about, "版本号").findViewById(R.id.tvUnread).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DoUrl update = new DoUrl();
        update.setAction("do://jump/update");
        ListenerFactory.smartMthod(about, update);
        waitForToast("你已经是最新版本啦");
    }

    @Test
    public void notificationPreferencesAreKeptAndHonouredByTheNotifier() {
        SettingActivity settings = openSettings();
        tap(settings, "新消息通知");
        RemindSettiingActivity remind = next(RemindSettiingActivity.class);
        assertTrue(row(remind, "接收消息通知").isChecked());
        tap(remind, "接收消息通知");
        // Vibration is switched off by clicking the image inside the row's switch.
        row(remind, "震动").getSwSwitch().getImageView().performClick();
        // Finishing and reopening shows that the choices were saved, not only kept on screen;
        // sound was not touched and stays on.
        remind.finish();
        driver.run(50);
        tap(settings, "新消息通知");
        RemindSettiingActivity again = next(RemindSettiingActivity.class);
        assertFalse(row(again, "接收消息通知").isChecked());
        assertFalse(row(again, "震动").isChecked());
        assertTrue(row(again, "声音").isChecked());

        // The chat notifier reads them: no notification and no vibration now.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("在吗"));
        // The chat notifier gets a text message directly, as if one had just arrived.
        HXHelper.getInstance().getNotifier().onNewMsg(message);
        NotificationManager nm = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications switched off, nothing is posted and the phone does not vibrate.
        assertEquals(0, shadowOf(nm).size());
        assertFalse(shadowOf((Vibrator) driver.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Notifications back on: the next message shows.
        tap(again, "接收消息通知");
        HXHelper.getInstance().getNotifier().onNewMsg(message);
        // With notifications on again, the same message posts exactly one notification.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void specialThanksListsThankedUsersAndOpensTheirPage() {
        tap(openSettings(), "特别感谢");
        SpecialThanksActivity thanks = next(SpecialThanksActivity.class);
        // Both the group number text and the thanked users' names are shown.
        assertNotNull(findText(thanks.getWindow().getDecorView(), "我们的校圈用户群号是：123456789"));
        assertNotNull(findText(thanks.getWindow().getDecorView(), "阿芳"));
        tap(thanks, "小明同学");
        // Tapping a thanked user passes their id as personId; the user shown here has id 1.
        assertEquals(1L, next(PersonPageActivity.class).getIntent().getLongExtra("personId", 0));
    }
}
