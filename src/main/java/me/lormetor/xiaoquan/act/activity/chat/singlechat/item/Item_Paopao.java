/*
 * Adds the sender row and send state on top of the base bubble: head image, name, teacher tag and
 * a state icon. updateUI lets the base bind the list and index first, then maps an outgoing
 * message's status to the icon, and starts a send for any other status. The sender's profile is
 * fetched asynchronously and applied on the UI thread only if the view still shows the same
 * message. The show methods share ivState and sendingAnimation, so the spinner is stopped before
 * the icon is swapped.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.ResendMessageEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.service.PersonGetMagic;
import me.lormetor.xiaoquan.service.PersonGetThread;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

/**
 * 
 * 抽象的聊天基类
 * 
 */
public abstract class Item_Paopao extends Item_PaopaoBase {

	// 头像
	protected ImageView ivHead;
	// 状态
	protected ImageView ivState;
	// 名字
	protected TextView tvName;
	// 老师标识
	protected TextView tvTeacher;

	public Item_Paopao(Context context) {
		super(context);
	}

	public Item_Paopao(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		ivHead = (ImageView) findViewById(R.id.ivHead);
		ivState = (ImageView) findViewById(R.id.ivState);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTeacher = (TextView) findViewById(R.id.tvTeacher);
	}

	@Override
	public void updateUI(final List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);

		// 自己发送的消息显示发送状态
		if (getMessage().direct == EMMessage.Direct.SEND) {
			// Success, failure and in-progress only redraw the icon; any other status sends the
			// message from here, which also shows the spinner.
			switch (getMessage().status) {
			case SUCCESS:
				showSucc();
				break;
			case FAIL:
				showRetry();
				break;
			case INPROGRESS:
				showSending();
				break;
			default:
				sendMsgInBackground(getMessage());
				break;
			}
		}

		// 显示对方信息--------------------------------------
		try {
			// Hidden before the lookup so a reused row does not show the previous sender while the
			// new one loads; if the lookup fails they stay hidden.
			tvName.setVisibility(View.INVISIBLE);
			tvTeacher.setVisibility(View.INVISIBLE);
			ivHead.setVisibility(View.INVISIBLE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Captured so the async callback can tell whether this view has since been rebound to
		// another message.
		final EMMessage boundMessage = getMessage();
		PersonGetMagic.callTask(getSendPersonId(), new PersonGetThread.UpdateUIListener() {

			@Override
			public void onSucc(final User user) {

				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Skips the update when the row now shows a different message, for example
						// after scrolling reused this view.
						if (getMessage() != boundMessage) {
							return;
						}
						// 头像
						ivHead.setOnClickListener(ListenerFactory_Person
								.gotoHomePageListener(getContext(),
										user.getUserId()));
						ImageDisplayUtil.displayCircle(ivHead, user
								.getThumbHeadImage().getImageUrl());
						ivHead.setVisibility(View.VISIBLE);

						// Name and teacher tag appear only for left-headed rows in group chats;
						// right-headed rows keep the invisible state set above.
						if (!headRight()) {
							if (getMessage().getChatType() == EMMessage.ChatType.GroupChat) {
								tvName.setVisibility(View.VISIBLE);
								tvName.setText(user.getShowName());
								if (user.isTeacher()) {
									tvTeacher.setVisibility(View.VISIBLE);
								} else {
									tvTeacher.setVisibility(View.GONE);
								}
							} else {
								tvName.setVisibility(View.GONE);
								tvTeacher.setVisibility(View.GONE);
							}
						}
					}
				});
			};

			@Override
			public void onFail(Response response) {

			}
		});
	}

	/**
	 * 前台调用后台发消息,不阻塞主线程
	 */
	public void sendMsgInBackground(final EMMessage message) {
		showSending();

		// Each callback result is posted through runOnUiThread on getContext(), so the context
		// must be an Activity.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (getMessage() == message) {
							showSucc();
						}
					}

				});
			}

			@Override
			public void onError(int code, String error) {

				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The icon changes only if the view still shows this message, but the
						// error toast below is shown either way.
						if (getMessage() == message) {
							showRetry();
						}

						// Two specific error codes each get their own toast; every other code gets
						// a generic one.
						if (message.getError() == -2001) {
							DoUtil.showToast(getContext(), "非法内容");
						} else if (message.getError() == -2000) {
							DoUtil.showToast(getContext(), "你已不在圈子里");
						} else {
							DoUtil.showToast(getContext(), "未知错误");
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}

	public void showSucc() {
		if (sendingAnimation != null)
			sendingAnimation.stop();
		ivState.setImageDrawable(null);
		ivState.setBackgroundColor(0);
		ivState.setVisibility(View.GONE);
	}

	/**
	 * Kept so showSucc and showRetry can stop the spinner started by showSending; it stays null
	 * until the first showSending.
	 */
	protected AnimationDrawable sendingAnimation;

	public void showRetry() {
		if (sendingAnimation != null)
			sendingAnimation.stop();
		ivState.setImageDrawable(null);
		ivState.setBackgroundResource(R.drawable.selector_chatroom_paopao_retry);
		ivState.setVisibility(View.VISIBLE);
		ivState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is read when the icon is tapped, so the event carries the row's binding
				// at that moment.
				AppManager.getOtto().post(new ResendMessageEvent(position));
			}
		});
	}

	public void showSending() {
		ivState.setImageResource(R.drawable.anim_chatroom_paopao_sending);
		ivState.setBackgroundColor(0);
		// The cast requires the sending drawable resource to be an animation list.
		sendingAnimation = (AnimationDrawable) ivState.getDrawable();
		sendingAnimation.start();
		ivState.setVisibility(View.VISIBLE);
	}

	public long getSendPersonId() {
		long specialId = 0;
		try {
			// A non-numeric or missing sender id, or no message at all, leaves the result at 0;
			// for example "12345" gives 12345.
			specialId = Long.valueOf(getMessage().getFrom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return specialId;
	}

	/**
	 * True when the head sits on the right, which keeps the name and teacher tag hidden.
	 */
	public abstract boolean headRight();
}
