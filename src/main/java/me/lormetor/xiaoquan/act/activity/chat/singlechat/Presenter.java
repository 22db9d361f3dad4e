/*
 * Drives a one-to-one or group chat screen on top of an Easemob conversation. It reads the chat
 * target from the session, opens the matching conversation and pages older messages in from the
 * local database. It also builds outgoing text, voice and image messages and routes incoming ones.
 * initData must run first, because the other methods use the conversation and target it sets. Most
 * changes go through refreshListView, which rebuilds the shared msgList on a worker and posts the
 * redraw back through the handler.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat;

import android.os.Handler;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.ResendMessageEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.constants.GSession;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.InterChat;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryForm;
import me.lormetor.xiaoquan.service.CourseGetMagic;
import me.lormetor.xiaoquan.service.CourseGetThread;
import me.lormetor.xiaoquan.service.PersonGetMagic;
import me.lormetor.xiaoquan.service.PersonGetThread;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SoundUtil;
import me.lormetor.xiaoquan.util.StringUtil;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class Presenter extends NewBasePresenter<IView> {

	/**
	 * Number of messages requested from the database by each loadOlderMessage call.
	 */
	public static final int PAGE_SIZE = 10;
	/** 会话类型 */
	public EMConversationType chatType;
	/** 会话对象ID */
	public long objId;
	/** 会话对象个人信息 */
	public User objPerson;
	/** 会话对象群信息 */
	public Course objCourse;
	/** 用户当前的会话 */
	public EMConversation conversation;
	/** 会话消息列表数据 */
	public List<EMMessage> msgList = new ArrayList<EMMessage>();

	/**
	 * Built with the presenter, so it is bound to the Looper of the constructing thread; worker
	 * callbacks post through it to reach the view.
	 */
	Handler handler = new Handler();

	public Presenter(IView view) {
		super(view);
	}

	/**
	 * The target id serves as the user id, as the group key and, in string form, as the
	 * conversation name. A chat type other than single or group closes the screen, and so does any
	 * exception.
	 */
	public void initData() {
		try {
			InterChat interForm = GSession.getSession().getInterChat();
			chatType = interForm.getChatType();
			objId = interForm.getObjId();

			if (chatType == EMConversationType.Chat) {
				objPerson = new User();
				objPerson.setUserId(objId);
			} else if (chatType == EMConversationType.GroupChat) {
				objCourse = new Course();
				objCourse.setGroupkey(objId);
			} else {
				getView().finish();
			}

			conversation = EMChatManager.getInstance().getConversationByType(
					objId + "", chatType);
			loadOlderMessage();
		} catch (Exception e) {
			e.printStackTrace();
			getView().finish();
		}
	}

	/**
	 * The User or Course that initData builds holds only an id, so an empty nickname or name
	 * triggers a fetch. On success the data is copied into that same object and the redraw is
	 * posted to the handler. A failure leaves the placeholder as it is.
	 */
	public void onCreate() {
		if (chatType == EMConversationType.Chat) {
			if (objPerson.getNickName().length() == 0) {
				PersonGetMagic.callTask(objId, new PersonGetThread.UpdateUIListener() {
					@Override
					public void onSucc(User user) {
						objPerson.setUser(user);
						handler.post(new Runnable() {
							@Override
							public void run() {
								getView().notifyDataChanged();
							}
						});
					}

					@Override
					public void onFail(Response response) {

					}
				});
			}
		} else if (chatType == EMConversationType.GroupChat) {
			if (objCourse.getName().length() == 0) {

				CourseGetMagic.callTask(objId,
						new CourseGetThread.UpdateUIListener() {
							@Override
							public void onSucc(Course course) {
								objCourse.setCourse(course);
								handler.post(new Runnable() {
									@Override
									public void run() {
										getView().notifyDataChanged();
									}
								});
							}

							@Override
							public void onFail(Response response) {

							}
						});
			}
		}

	}

	/**
	 * Fetches the profile unconditionally, unlike onCreate. It relies on objPerson, which initData
	 * sets only for single chats.
	 */
	public void reGetPerson() {
		PersonGetMagic.callTask(objId, new PersonGetThread.UpdateUIListener() {
			@Override
			public void onSucc(User user) {
				objPerson.setUser(user);
				handler.post(new Runnable() {
					@Override
					public void run() {
						getView().notifyDataChanged();
					}
				});
			}

			@Override
			public void onFail(Response response) {

			}
		});
	}

	/**
	 * <PRE>
	 * 作用 : 加载更早的消息记录，返回新增的条数
	 * </PRE>
	 */
	public int loadOlderMessage() {
		int count = 0;
		// 设置会话所有消息为已读
		conversation.markAllMessagesAsRead();
		// Announces on the app's Otto bus that unread counts changed, right after everything was
		// marked read.
		AppManager.getOtto().post(new UnreadCountUpdateEvent());

		List<EMMessage> msgPast = conversation.getAllMessages();
		if (msgPast != null) {
			int oPast = msgPast.size();
			// Compares the messages held in memory with the total stored. Example: with 25 of 40
			// in memory, up to PAGE_SIZE = 10 messages older than the first one are loaded, the
			// size goes from 25 to 35, and 10 is returned. With 40 of 40, nothing loads and 0 is
			// returned.
			boolean canLoadMore = msgPast.size() < conversation
					.getAllMsgCount();
			if (canLoadMore) {
				String msgId = null;
				if (msgPast.size() > 0) {
					msgId = msgPast.get(0).getMsgId();
				}
				if (chatType == EMConversationType.Chat) {
					conversation.loadMoreMsgFromDB(msgId, PAGE_SIZE);
				} else if (chatType == EMConversationType.GroupChat) {
					conversation.loadMoreGroupMsgFromDB(msgId, PAGE_SIZE);
				}
			}
			// The count is re-read from the conversation, so the result reflects what the load
			// actually added; msgList is not touched here.
			int oFocus = conversation.getAllMessages().size();
			count = oFocus - oPast;
		}
		return count;
	}

	public void sendText(String content) {
		// Sends only when the helper reports non-blank text, cutting it into messages of at most
		// 1024 characters. For example, 2500 characters become 1024, 1024 and 452, and each chunk
		// gets its own upload record and refresh. The sound plays even when nothing was sent.
		if (StringUtil.StringLengthExceptSpaceLine(content) > 0) {
			while (content.length() > 0) {
				int length = 1024;
				if (content.length() < 1024) {
					length = content.length();
				}
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.TXT);
				message.setChatType(getMessageType());
				message.setReceipt(getObjId());
				TextMessageBody txtBody = new TextMessageBody(
						content.substring(0, length));

				content = content.substring(length, content.length());
				message.addBody(txtBody);
				conversation.addMessage(message);

				// 添加数据收集
				DataUploadUtil.uploadData(ActionDataFactory
						.createChatMsgSend());

				getView().clearEditText();
				refreshListView(true, -2);
			}
		}
		SoundUtil.play();
	}

	public void sendVoice(String filePath, int length) {
		// A missing file sends nothing and plays no sound; errors while building the message are
		// printed and the sound still plays.
		if (new File(filePath).exists()) {
			try {
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.VOICE);
				message.setChatType(getMessageType());
				message.setReceipt(getObjId());
				VoiceMessageBody body = new VoiceMessageBody(new File(filePath),
						length);
				message.addBody(body);
				conversation.addMessage(message);

				// 添加数据收集
				DataUploadUtil.uploadData(ActionDataFactory
						.createChatMsgSend());

				refreshListView(true, -2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SoundUtil.play();
		}
	}

	public void sendpicture(String path) {
		String filePath = path.replace("file://", "");
		if (new File(filePath).exists()) {
			try {
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.IMAGE);
				message.setChatType(getMessageType());
				message.setReceipt(getObjId());
				ImageMessageBody body = new ImageMessageBody(new File(filePath));
				message.addBody(body);
				conversation.addMessage(message);

				// 添加数据收集
				DataUploadUtil.uploadData(ActionDataFactory
						.createChatMsgSend());

				refreshListView(true, -2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SoundUtil.play();
		}
	}

	public void resendMessage(ResendMessageEvent event) {
		// The event's index selects the message, which is reset to CREATE and redrawn without
		// rebuilding msgList.
		EMMessage msg = conversation.getMessage(event.getPosotion());
		msg.status = EMMessage.Status.CREATE;
		getView().notifyDataChanged();
		SoundUtil.play();
	}

	public void deleteMessage(String msgId) {
		conversation.removeMessage(msgId);
		refreshListView(true, -1);
		SoundUtil.play();
	}

	/**
	 * <PRE>
	 * 作用 : 处理收到的新消息
	 * </PRE>
	 */
	public void dealNewMessage(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: 
			// Whether the message belongs to this screen is decided by comparing it with
			// getObjId's string form.
			EMMessage message = (EMMessage) event.getData();
			String username = null;
			// 群组消息
			if (message.getChatType() == ChatType.GroupChat
					|| message.getChatType() == ChatType.ChatRoom) {
				username = message.getTo();
			} else {
				// 单聊消息
				username = message.getFrom();
			}
			// 如果是当前会话的消息，刷新聊天页面
			if (username.equals(getObjId())) {
				refreshListView(true, -2);
				// 声音和震动提示有新消息
				HXHelper.getInstance().getNotifier()
						.viberateAndPlayTone(message);
			} else {
				// 如果消息不是和当前聊天ID的消息
				HXHelper.getInstance().getNotifier().onNewMsg(message);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When regetData is true, msgList is cleared and refilled from the conversation on a
	 * ThreadUtil worker. Either way the redraw and the scrollTo(scrollPostion, 300) run on the
	 * handler's thread.
	 */
	public void refreshListView(final boolean regetData, final int scrollPostion) {
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				if (regetData) {
					msgList.clear();
					msgList.addAll(conversation.getAllMessages());
					for (int i = 0; i < msgList.size(); i++) {
						conversation.getMessage(i);
					}
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						getView().notifyDataChanged();
						getView().scrollTo(scrollPostion, 300);
					}
				});
			}
		});

	}

	/**
	 * <PRE>
	 * 作用 : 获取会话对象的表单列表
	 * </PRE>
	 */

	public void getFormList() {
		// Shadows the field. Handler() needs a Looper on the calling thread, so this method must
		// run on such a thread.
		Handler handler = new Handler();
		Network.post(
				RequestFactoryForm.FormListGet(objPerson.getUserId(),
						0, 100, 0), handler, new Callback() {

					@Override
					public void onSuccess(Response response, String tip) {
						// Forms are parsed from the data string inside the response's data object.
						// Error and common outcomes are ignored.
						List<Form> forms = JsonUtil.string2List(response
								.getDataJobj().getStringValue("data"),
								Form.class);
						getView().InitService(forms);
					}

					@Override
					public void onError(Response response, String tip) {

					}

					@Override
					public void onCommon(Response response, String tip) {

					}
				});
	}

	public String getObjId() {
		// The decimal string form of objId, used for the receipt and for matching incoming
		// messages.
		return objId + "";
	}

	public ChatType getMessageType() {
		// Any conversation type other than Chat maps to GroupChat.
		return (chatType == EMConversationType.Chat) ? ChatType.Chat
				: ChatType.GroupChat;
	}

}
