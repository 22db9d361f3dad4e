/*
 * Sends queued blog posts in the background: onHandleIntent reloads the task list from Presenter
 * and works through it from the front, driving each Task by its state field. A positive state is a
 * countdown in seconds, -1 means uploading pictures and then the post, -2 means sent, and -3 or
 * below means cancelled. A failed upload or post sets the state to 5, which starts a new countdown
 * for the same task. Progress is shown in notification 1000 and announced on the Otto bus through
 * handler.
 */
package me.lormetor.xiaoquan.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.SendBoxActivity;
import me.lormetor.xiaoquan.act.event.BlogPostLaterUpdateEvent;
import me.lormetor.xiaoquan.model.db.DbTask;
import me.lormetor.xiaoquan.model.db.DbTaskPic;
import me.lormetor.xiaoquan.model.dbmodel.Task;
import me.lormetor.xiaoquan.model.dbmodel.TaskPic;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryFile;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class PostBlogLaterSevice extends IntentService {

	NotificationCompat.Builder mBuilder;
	NotificationManager mNotificationManager;
	PendingIntent pendingIntent;
	Task task;
	List<Task> taskList;

	public PostBlogLaterSevice() {
		super("PostBlogLaterSevice");
	}

	public PostBlogLaterSevice(String name) {
		super(name);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public void updateNotification() {
		// Skipped while the state is 3; otherwise it sets noticed, so the finishing notification
		// is shown at the end.
		if (task.state != 3) {
			noticed = true;
			mBuilder.setContentTitle("点击进入发送箱")
					.setContentText(StringUtil.removeTextTag(StringUtil.getRealContent(task.getContent())))
					.setTicker("正在发表:" + StringUtil.removeTextTag(StringUtil.getRealContent(task.getContent())));
			mNotificationManager.notify(1000, mBuilder.build());
		}
	}

	/**
	 * Created when the service is constructed, so handleMessage runs on that thread's looper, not
	 * on the worker thread that runs onHandleIntent; every message just posts a
	 * BlogPostLaterUpdateEvent.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AppManager.getOtto().post(new BlogPostLaterUpdateEvent());
		}

	};

	void notifyAdapter() {
		handler.sendEmptyMessage(1);
	}

	public void changeToAllFinish() {
		String msg;
		// Reads the state of the last task handled, so the title says cancelled if that task was
		// cancelled.
		if (task.state <= -3) {
			msg = "取消发送";
		} else {
			msg = "发送成功！";
		}
		mBuilder.setContentTitle(msg).setTicker(msg).setOngoing(false).setProgress(100, 100, false);

		handler.sendEmptyMessage(1);

		mNotificationManager.notify(1000, mBuilder.build());
		// The final title stays visible for about one second before the notification is removed.
		DoUtil.sleep(1000);
		mNotificationManager.cancel(1000);
	}

	boolean noticed = false; // 是否曾经发出过提示

	@Override
	protected void onHandleIntent(Intent intent) {
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SendBoxActivity.class), 0);

		// 显示 Notification
		// 获取 NotificationManager 引用
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher);

		Presenter.reloadTaskList();
		taskList = Presenter.getTaskList();

		// Each sent or cancelled task is removed from index 0; a failed one stays there and is
		// retried.
		while (taskList.size() > 0) {
			task = taskList.get(0);
			updateNotification();

			// 每秒倒数一次，直到进入上传状态 (-1) 或被取消 (-3)
			while (task.state > -1) {
				notifyAdapter();
				if (task.state == -3) {
					break;
				}
				DoUtil.sleep(1000);
				task.state--;
			}

			if (task.state == -1) {
				// 正在上传
				while (!task.picUploadFinished() && task.state == -1) {
					notifyAdapter();
					String imagePath = task.getUplodingPicPath();
					if (imagePath != null) {
						// Drops a five-character prefix from the stored path before the file is
						// read.
						imagePath = imagePath.substring(5);
						BmpUtil.DefinationLevel dLevel = BmpUtil.DefinationLevel
								.int2enum(task.getUploadingTaskPic().getDefination());
						String filePath = "";
						try {
							Bitmap bitmap = BmpUtil.compressImageFromFile(imagePath, dLevel);
							filePath = BmpUtil.compressBmpToFile(bitmap, dLevel);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Response response;
						// A cancelled task gets a success response without a network call.
						if (task.state == -3) {
							response = Response.createSucc();
						} else {
							response = Network.uploadFile(RequestFactoryFile.UploadBlogImage(filePath));
						}
						if (response.isSucc()) {
							TaskPic taskPic = task.getUploadingTaskPic();
							JSONArray jsonArray = JsonUtil.string2JArray(response.getDataString());
							// Stores the first name the server returned with a name= prefix; the
							// five-character substring at publish time removes it again.
							taskPic.setPath("name=" + jsonArray.get(0));
							DbTaskPic.getInstance().saveOne(taskPic);
						} else {
							if (task.state != -3) {
								// Forces a new countdown from 5, which ends this loop and skips
								// the publish step.
								task.state = 5;
							}
						}
					}
				}

				if (task.state == -1) {
					// 可以发布博客了。
					notifyAdapter();

					JSONArray jArr = new JSONArray();
					// Only pictures marked as uploaded are sent with the post.
					for (TaskPic item : task.getTaskPicList()) {
						if (item.isUpload()) {
							jArr.add(item.getPath().substring(5));
						}
					}
					Response response;
					if (task.state == -3) {
						response = Response.createSucc();
					} else {
						response = Network.post(RequestFactoryUgc.BlogAddWithExt(task.getTranId(),
								task.getExt(), task.getContent(), jArr.toJSONString(), task.getTopic()));
					}
					if (response.isSucc()) {
						// The sent task keeps state -2 for 1.5 s before it is deleted from the
						// database and the list.
						task.state = -2;
						DoUtil.sleep(1500);
						DbTask.getInstance().delete(task.getId());
						taskList.remove(0);
					} else {
						if (task.state != -3) {
							task.state = 5;
						}
					}
				}
			}

			if (task.state <= -3) {
				DbTask.getInstance().delete(task.getId());
				taskList.remove(0);
			}

		}

		// The finishing notification appears only if updateNotification showed one during this
		// run.
		if (noticed) {
			changeToAllFinish();
		}
		notifyAdapter();
	}

}
