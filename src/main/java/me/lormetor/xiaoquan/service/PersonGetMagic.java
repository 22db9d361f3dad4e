/*
 * Deduplicates user-profile fetches. callTask looks in a shared list, guarded by lock, for a
 * running PersonGetThread with the same uid. If one exists, it only attaches the UI listener to
 * it; otherwise it creates, registers and starts a new thread. The ThreadGetListener given to each
 * new thread removes that thread from the list when it reports success, failure or an exception,
 * so a later call for the same uid starts a fresh fetch.
 */
package me.lormetor.xiaoquan.service;

import android.util.Log;

import java.util.LinkedList;

import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Response;

public class PersonGetMagic {
	private static final String TAG = "PersonGetMagic";

	/**
	 * Guards each read and write of list, since the callbacks run on the fetch threads while
	 * callTask runs on the caller's thread.
	 */
	private static Object lock = new Object();
	private static LinkedList<PersonGetThread> list = new LinkedList<PersonGetThread>();

	/**
	 * 同一个 uid 只开一个线程去取用户信息，已有线程时只追加界面监听。
	 */
	public static void callTask(long uid, PersonGetThread.UpdateUIListener uiListener) {
		// A null listener returns before any lookup, so no thread is started for it.
		if (uiListener == null)
			return;
		Log.v(TAG, "callTask_uid==" + uid);

		PersonGetThread getPersonInfoThread = null;
		synchronized (lock) {
			for (PersonGetThread thread : list) {
				if (thread.getObjId() == uid) {
					getPersonInfoThread = thread;
				}
			}
		}

		if (getPersonInfoThread == null) {
			Log.v(TAG, "callTask_open_new_thread_" + uid);
			getPersonInfoThread = new PersonGetThread(uid,
					new PersonGetThread.ThreadGetListener() {

						@Override
						public void onSuccess(User user) {
							// Any exception raised while removing is caught and printed here, so
							// it does not reach the fetch thread's run().
							try {
								synchronized (lock) {
									for (PersonGetThread thread : list) {
										// Matches by the returned user's id rather than by the uid
										// that was requested.
										if (thread.getObjId() == user
												.getUserId()) {
											list.remove(thread);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed(long uid, Response response) {
							try {
								synchronized (lock) {
									for (PersonGetThread thread : list) {
										if (thread.getObjId() == uid) {
											list.remove(thread);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onInterrupted(long uid) {
							try {
								synchronized (lock) {
									for (PersonGetThread thread : list) {
										if (thread.getObjId() == uid) {
											list.remove(thread);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
			getPersonInfoThread.addUIListener(uiListener);
			synchronized (lock) {
				list.add(getPersonInfoThread);
			}
			getPersonInfoThread.start();
		} else {
			Log.v(TAG, "callTask_thread_already_exits_" + uid);
			getPersonInfoThread.addUIListener(uiListener);
		}
	}

}
