/*
 * Handles a finished DownloadManager download by asking the system to open the downloaded file as
 * an Android package. This starts the installer for any completed download id that the broadcast
 * carries.
 */
package me.lormetor.xiaoquan.component.update;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to 0 when the broadcast carries no id.
		long downId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri filepath = dManager.getUriForDownloadedFile(downId);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(filepath, "application/vnd.android.package-archive");
            // NEW_TASK is required because a receiver's context is not an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
		}
	}

}
