package me.lormetor.xiaoquan.component.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.UnreadUtil;

public class GeTuiReceiver extends BroadcastReceiver {
	// 处理未读的Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				// 未读数发生改变
				AppManager.getOtto().post(new UnreadCountUpdateEvent());
				break;
			}
		};
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// 个推透传消息
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String GTString = new String(payload);
				Log.v("asdf", "asdf==" + GTString);
				// 通知
				GTNotifier.getInstance().onNewMsg(GTString);
				// 更新未读数
				switch (getType(GTString)) {
				case "1":
				case "2":
				case "3":
				case "4":
				case "5":
				case "6":
				case "7":
				case "8":
				case "0":
				case "9":
					UnreadUtil.saveDynamicMsgUnreadCount(UnreadUtil.loadDynamicMsgUnreadCount() + 1);
					handler.sendEmptyMessage(0x01);
					handler.sendEmptyMessage(0x03);
					break;
				}
			}
			break;
		}
	}

	public String getType(String GTString) {
		JSONObject jo = JsonUtil.string2JsonObject(GTString);
		String type = jo.getStringValue("type");
		return type;
	}
}
