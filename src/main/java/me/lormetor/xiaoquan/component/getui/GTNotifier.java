package me.lormetor.xiaoquan.component.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SoundUtil;

public class GTNotifier {
	protected static int newMessageNotifyID = 1315;
	private static GTNotifier instance = null;
	protected NotificationManager notificationManager = null;
	protected Vibrator vibrator;
	protected AudioManager audioManager;

	protected int newBlogMsgNum = 0;
	protected long lastNotifyTime = 0;

	protected Context appContext = F.AppContext;

	public GTNotifier() {
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static GTNotifier getInstance() {
		if (instance == null) {
			instance = new GTNotifier();
		}
		return instance;
	}

	public String getTicker(String GTString) {
		JSONObject jo = JsonUtil.string2JsonObject(GTString);
		String ticker = jo.getStringValue("ticker");
		return ticker;
	}

	public String getContent(String GTString) {
		JSONObject jo = JsonUtil.string2JsonObject(GTString);
		String content = jo.getStringValue("content");
		return content;
	}

	public String getTitle(String GTString) {
		JSONObject jo = JsonUtil.string2JsonObject(GTString);
		// 判断新消息的数量
		String title;
		if (newBlogMsgNum == 1) {
			title = jo.getStringValue("title");
		} else {
			title = "你有" + newBlogMsgNum + "条新消息";
		}
		return title;
	}

	public String getType(String GTString) {
		JSONObject jo = JsonUtil.string2JsonObject(GTString);
		String type = jo.getStringValue("type");
		return type;
	}

	public String getDourl(String GTString) {
		JSONObject jo = JsonUtil.string2JsonObject(GTString);
		String dourl = jo.getStringValue("dourl");
		return dourl;
	}

	public void resetCount() {
		newBlogMsgNum = 0;
	}

	public synchronized void onNewMsg(String GTString) {
		String dourl = getDourl(GTString);
		Intent huDiaoTiaoIntent = new Intent(appContext, JumpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("dourl", dourl);
		huDiaoTiaoIntent.putExtras(bundle);
		PendingIntent pendingIntent = null;
		// 配置通知
		switch (getType(GTString)) {
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
		case "9":
		case "0":
			newBlogMsgNum++;
			pendingIntent = PendingIntent.getActivity(appContext, newMessageNotifyID, huDiaoTiaoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}

		// 通知+声音
		viberateAndPlayTone();

		// 构建消息
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext).setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis());
		mBuilder.setContentTitle(getTitle(GTString));
		mBuilder.setTicker(getTicker(GTString));
		mBuilder.setContentText(getContent(GTString));
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.build();

		// 通知提示
		switch (getType(GTString)) {
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
		case "9":
		case "0":
			notificationManager.notify(newMessageNotifyID, notification);
			break;
		}

	}

	/**
	 * 手机声音提示
	 */
	private void viberateAndPlayTone() {
		if (System.currentTimeMillis() - lastNotifyTime < 1000) {
			// 短时间内不再提示
			return;
		}

		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			return;
		}

		try {
			lastNotifyTime = System.currentTimeMillis();
			SoundUtil.play();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
