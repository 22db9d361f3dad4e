package me.lormetor.xiaoquan.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * 打开app时需要做的事情
 *  1.获取并且存储app基本配置（键值对的形式）
 *  2.上报打开app
 */
public class OnOpenAppService extends IntentService {

	public static String GET_APP_CONFIG_ACTION = "GET_APP_CONFIG_ACTION";
    public static String ONPEN_APP_ACTION = "ONPEN_APP_ACTION";
	List<String> actionList;
	Response response;

	public OnOpenAppService(String name) {
		super(name);
	}

	public OnOpenAppService() {
		super("OnOpenAppService");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent paramIntent) {

		// A new list for each intent, so every start runs both steps again.
		actionList = new ArrayList<String>();
		actionList.add(GET_APP_CONFIG_ACTION);
        actionList.add(ONPEN_APP_ACTION);
		// Up to three passes; a step leaves the list when it is done.
		for (int num = 0; num < 3 && actionList.size() > 0; num++) {
			if (actionList.contains(GET_APP_CONFIG_ACTION)) {
				getAppConfig();
			}
            if (actionList.contains(ONPEN_APP_ACTION)) {
                onOpenApp();
            }
		}
	}

	/**
	 * 获取基础配置并存储
	 */
	private void getAppConfig() {
		response = Network.post(RequestFactoryGeneral.AppConfigGet());
		if (response.isSucc()) {
			Log.v("fdsjkfklds",JsonUtil.string2JsonObject(response.getDataString()).getStringValue("key"));
            AppConfig.saveSP(response.getDataString());
			// Removed only on success, so a failed config fetch is retried in the next pass.
			actionList.remove(GET_APP_CONFIG_ACTION);
		}
	}

    private void onOpenApp() {
        DataUploadUtil.uploadData(ActionDataFactory.createOpenApp());
        // Removed without checking any result, so the upload is handed to DataUploadUtil once per
        // intent.
        actionList.remove(ONPEN_APP_ACTION);
    }
}
