package me.lormetor.xiaoquan.component.imim;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.lormetor.xiaoquan.F;

/**
 * 环信 SDK 初始化与消息事件帮助类
 */
public class HXHelper {
	private final static String TAG = "EM";

	private static HXHelper instance = null;

	protected Context appContext = null;

	protected HXNotifier notifier = null;

	protected HXSetting hxSetting=null;
	
	/**
	 * The newest activity is at index 0, because pushActivity inserts at the front.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	public static HXHelper getInstance() {
		if (instance == null) {
			instance = new HXHelper();
		}

		return instance;		
	}

	
	
	public List<Activity> getActivityList() {
		return activityList;
	}



	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}



	/**
	 * This compares act with the first entry, the newest pushed activity. It throws
	 * IndexOutOfBoundsException on an empty list.
	 */
	public boolean isAppOnForeground(Activity act) {
		
		Activity firstAct = activityList.get(0);
		return firstAct.equals(act);
		
	}



	/**
	 * init helper
	 * 
	 * @param context
	 *            application context
	 */
	public synchronized boolean onInit(Context context) {

		appContext = context;

		int pid = android.os.Process.myPid();

		String processAppName = getAppName(pid);

		// return if process name is not application's name since the package name is the default process name 
		if (processAppName == null || !processAppName.equalsIgnoreCase("me.lormetor.xiaoquan")) {
			Log.e(TAG, "enter the service process!");

			return false;
		}

		EMChat.getInstance().init(context);

		EMChat.getInstance().setAppInited();

		// The listener is registered only after init and setAppInited, and before the options are
		// set.
		EMChatManager.getInstance().registerEventListener(eventListener);// 注册消息事件监听

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(HXSetting.getAcceptInvitationAlways());
		options.setUseRoster(HXSetting.getUseHXRoster());
		options.setRequireAck(HXSetting.getRequireReadAck());
		options.setRequireDeliveryAck(HXSetting.getRequireDeliveryAck());
		options.setNumberOfMessagesLoaded(1);
		return true;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * notify helper class
	 */

	public HXNotifier getNotifier() {
		if (notifier == null) {
			notifier = new HXNotifier();
			// The notifier is bound to F.AppContext, not to the context given to onInit.
			notifier.init(F.AppContext);
		}

		return notifier;
	}

	/**
	 * check the application process name if process name is not qualified,
	 * then we think it is a service process and we will not init SDK
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = appContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					// The label result is discarded; this lookup only throws for a process name
					// that is not an installed package, and that makes the entry be skipped.
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	EMEventListener eventListener = new EMEventListener() {

		@Override
		public void onEvent(EMNotifierEvent event) {
			EMMessage message = null;
			if (event.getData() instanceof EMMessage) {
				message = (EMMessage) event.getData();
			}
			switch (event.getEvent()) {
			case EventNewMessage:
				// Notifications are raised only when no activity is registered, meaning no app
				// screen is open. The list read is the shared instance's, which the screens fill
				// (AppManager registers this listener on an instance of its own).
				if (getInstance().activityList.size()<=0) {

					getInstance().getNotifier().onNewMsg(message);
	                  
				}
				break;
			case EventOfflineMessage:
				if (getInstance().activityList.size()<=0) {

					List<EMMessage> messages = (List<EMMessage>) event.getData();
					
					// For offline messages the list is read but unused; message is null here
					// unless the data is a single EMMessage.
					getInstance().getNotifier().onNewMsg(message);
				}
				break;
				
			default:
				break;
			}

		}
	};

	// registered ActivityList

	public void pushActivity(Activity activity) {
		// Duplicates are ignored, so each activity appears at most once.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}
	
	
}
