/*
 * Fetches one user's profile on its own thread, trying the local database first and the network
 * second. The outcome goes to the single ThreadGetListener held by the owner and to every
 * UpdateUIListener attached so far. Listeners may be added from other threads while run() is
 * active. A listener added after a notification loop has taken its snapshot is not called by that
 * loop.
 */
package me.lormetor.xiaoquan.service;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.JsonUtil;

public class PersonGetThread extends Thread {
	private static final String TAG = "PersonGetThread";

	long objId;
	/**
	 * Filled from other threads while run() iterates it; the list is copy-on-write, so each
	 * iteration works on a snapshot.
	 */
	List<UpdateUIListener> uiListenerList = new CopyOnWriteArrayList<UpdateUIListener>();
	ThreadGetListener threadListener;

	public PersonGetThread(long uid, ThreadGetListener listener) {
		this.objId = uid;
		this.threadListener = listener;
	}

	public void addUIListener(UpdateUIListener uiListener) {
		uiListenerList.add(uiListener);
	}

	public long getObjId() {
		return objId;
	}

	@Override
	public void run() {
		Log.v(TAG, "run");
		// Three attempts: with tryNum starting at 3, the condition passes for 3, 2 and 1, and
		// tryNum is 0 inside the third pass.
		int tryNum = 3;
		while (tryNum-- > 0) {
			User person;
			try {
				Log.v(TAG, "run_先查数据库_" + objId);
				person = DbUser.getInstance().loadUser(objId);
				// A stored user with an empty nickname counts as missing and triggers the network
				// request.
				if (person.getNickName().length() > 0) {
					Log.v(TAG, "run_先查数据库_查到了_" + objId);
					threadListener.onSuccess(person);
					for (UpdateUIListener uiListener : uiListenerList) {
						Log.v(TAG, "run_先查数据库_查到了_更新_" + objId);
						uiListener.onSucc(person);
					}
					return;
				} else {
					// 没查到数据库，就去网上拉一次。
					Log.v(TAG, "run_再去网上拉_" + objId);
					Response response = Network.post(RequestFactoryUser
							.DetailInfoGet(Long.valueOf(objId)));
					if (response.isSucc()) {
						person = JsonUtil.Json2T(response.getDataString(),
								User.class, new User());
						// The fetched user is saved, so the next call for this uid is answered
						// from the database.
						DbUser.getInstance().saveUser(person);
						threadListener.onSuccess(person);
						for (UpdateUIListener uiListener : uiListenerList) {
							uiListener.onSucc(person);
						}
						return;
					} else {
						// Called on every failed attempt, so the owner may drop this thread from
						// its registry while the retries continue.
						threadListener.onFailed(objId, response);
					}
					// UI listeners hear about a network failure only after the last attempt, and
					// they get that attempt's response.
					if (tryNum == 0) {
						for (UpdateUIListener uiListener : uiListenerList) {
							uiListener.onFail(response);
						}
					}
				}
			} catch (Exception e) {
				// Any exception ends the loop without a retry, and UI listeners get an empty new
				// Response.
				threadListener.onInterrupted(objId);
				for (UpdateUIListener uiListener : uiListenerList) {
					uiListener.onFail(new Response());
				}
				return;
			}
		}
	}

	public interface UpdateUIListener {
		public void onSucc(User person);

		public void onFail(Response response);
	}

	public interface ThreadGetListener {
		public void onSuccess(User person);

		public void onFailed(long uid, Response response);

		public void onInterrupted(long uid);
	}

}
