/*
 * Shows an update prompt for a Version and, when confirmed, either installs a matching APK already
 * on disk or downloads it through DownloadManager. The usual order is to construct the dialog and
 * then call updateUI, which returns the dialog so show can be chained. Both paths derive the APK
 * location from getFileByVersion. A download therefore lands where a later dialog will find it,
 * and that dialog installs from local storage. Cancelling records the version number with
 * UpdateManager so that version is ignored later.
 */
package me.lormetor.xiaoquan.component.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.PathUtil;

public class UpdateDialog extends Dialog {
	private TextView tvName, tvSize, tvIntro, tvTip;
	private Button btCancel, btConfirm;

	/**
	 * Static, so the id of the most recent enqueue is shared by all dialog instances.
	 */
	public static long downloadId;

	public UpdateDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_update);

		tvName = (TextView) findViewById(R.id.tvName);
		tvSize = (TextView) findViewById(R.id.tvSize);
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		tvTip = (TextView) findViewById(R.id.tvTip);
		btCancel = (Button) findViewById(R.id.btCancel);
		btConfirm = (Button) findViewById(R.id.btConfirm);
	}

	public UpdateDialog updateUI(final Version version, final boolean forceUpdate) {
		tvName.setText("版本: " + version.getShowName());

		// Divides by 1024 and rounds to two decimals. For example, 5300 becomes 5.17578, then
		// 517.578 times is rounded to 518, and the result is 5.18.
		float size = ((float) version.getTotalSize() / 1024);
		size = Math.round(100 * size) / 100f;
		tvSize.setText("大小: " + size + "mb");

		if (getFileByVersion(version).exists()) {
			tvTip.setText("本地存在更新包,可一秒升级");
		}

		tvIntro.setText(version.getInfo());
		if (forceUpdate) {
			btCancel.setVisibility(View.GONE);
			setCancelable(false);
			// Overwrites the local-package tip set above, so forced updates always show this text.
			tvTip.setText("此版本改动较大,需要升级才可顺利体验\n由此带来的不便,敬请谅解");
		}

		// operations
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving verNum makes UpdateManager.isIgnore return true for this version and any
				// lower one.
				UpdateManager.saveIgnoreVerisonCodeToSP(version.getVerNum());
				dismiss();
			}
		});
		btConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getFileByVersion(version).exists()) {
					// has local version installation pack
					updateFromLocal(getFileByVersion(version));
				} else {
					updateFromRomote(version);
				}

				// Under forced update the dialog stays open after confirm and cannot be cancelled.
				if (!forceUpdate) {
					dismiss();
				}
			}
		});

		return this;
	}

	/**
	 * 获取版本在本地的File句柄 file_name = app_name_showName_verNum.apk
	 */
    private File getFileByVersion(Version vsersion) {
		String fileName = F.getAppName() + "_" + vsersion.getShowName() + "_"
				+ vsersion.getVerNum() + ".apk";
		File f = new File(PathUtil.getAppUpatePath(), fileName);
		return f;
	}

	void updateFromLocal(File apkFile) {
        Uri filepath = Uri.fromFile(apkFile);
        Intent it = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install activity start from the dialog's context.
        it.setDataAndType(filepath, "application/vnd.android.package-archive");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(it);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
	}

	void updateFromRomote(Version version) {
        String downUrl = version.getDownUrl();

		File apkFile = getFileByVersion(version);
		Uri uri = Uri.parse(downUrl);
		DownloadManager.Request req = new DownloadManager.Request(uri);
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		req.setTitle("校圈");
		req.setDescription("正在下载新版校圈");
		req.setAllowedOverRoaming(false);
		// Saves to the same path that getFileByVersion checks, so the finished file enables the
		// local install branch.
		req.setDestinationUri(Uri.fromFile(apkFile));
		DownloadManager dManager = (DownloadManager) getContext()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Returns right after enqueueing; DownLoadCompleteReceiver opens the file once the system
		// reports completion.
		downloadId = dManager.enqueue(req);

		DoUtil.showToast(getContext(), "正在下载,请稍后");
	}

}
