/*
 * Asks the server for versions newer than the installed version code and tells the caller whether
 * to update. It also stores and checks a version code that the user chose to skip. Results come
 * back through CheckVersionCallback, and the request is posted with the caller's Handler.
 */
package me.lormetor.xiaoquan.component.update;

import android.os.Handler;

import java.util.List;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class UpdateManager {

	public static boolean isIgnore(int latestVersionCode) {
		int saved = SpUtil.loadInt(SpKey.VERSION_CODE_IGNORE, 0);
		// The saved code defaults to 0. For example, with 12 saved, version 12 is ignored and
		// version 13 is not.
		return latestVersionCode <= saved;
	}

	public static void saveIgnoreVerisonCodeToSP(int verisonCode) {
		SpUtil.saveInt(SpKey.VERSION_CODE_IGNORE, verisonCode);
	}

	public static void checkIsLatest(Handler handler, final CheckVersionCallback callback) {
		Network.post(RequestFactoryGeneral.UnupdateVersionListGet("YOUR_APP_KEY",
				F.getVersionCode()), handler, new Callback() {

			@Override
			public void onSuccess(Response response, String messge) {
				List<Version> items = JsonUtil.string2List(response.getDataString(), Version.class);
				if (items.size() > 0) {
					// Only the first item's verNum decides isIgnore, but the full list is passed
					// on.
					callback.needtoUpdate(isIgnore(items.get(0).getVerNum()), items);
				} else {
					callback.dontNeedToUpdate("您目前是最新版,无需更新~");
				}
			}

			@Override
			public void onError(Response response, String messge) {
				callback.onError(messge);
			}

			@Override
			public void onCommon(Response response, String messge) {

			}
		});
	}

	public interface CheckVersionCallback {
		/**
		 * server error
		 */
		public void onError(String msg);

		public void dontNeedToUpdate(String msg);

		public void needtoUpdate(boolean isIgnore, List<Version> items);
	}
}
