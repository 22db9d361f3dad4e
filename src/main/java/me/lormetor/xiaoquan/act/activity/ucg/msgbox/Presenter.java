/*
 * Loads the blog message list for MsgBoxActivity, first from a JSON string cached in shared
 * preferences and then from the server in pages of 8. It also posts new comments. It keeps one
 * list that the activity's adapter reads directly and reports progress through IView.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.DCBlogMsg;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.UnreadUtil;

public class Presenter extends NewBasePresenter<IView> {
	public List<DCBlogMsg> getList() {
		return list;
	}

	private List<DCBlogMsg> list = new ArrayList<DCBlogMsg>();

	public Presenter(IView view) {
		super(view);
	}

	public void onCreate() {
		// With no unread messages the cached list may be enough, so the network is not forced.
		// With unread messages the view's pull-down refresh is started instead. Either way the
		// unread count is then reset to 0.
		int total = UnreadUtil.loadDynamicMsgUnreadCount();
		if (total == 0) {
			refreshListView(false, false);
		} else {
			getView().doRefreshing();
		}
		UnreadUtil.saveDynamicMsgUnreadCount(0);
	}

	public void refreshListView(final boolean isMore, boolean forceNet) {
		if (list.size() == 0) {
			String localListString = SpUtil.loadString(SpKey.BLOG_MSG_LIST_STRING);
			List<DCBlogMsg> tempList = JsonUtil.string2List(localListString, DCBlogMsg.class);
			list.addAll(tempList);
			getView().notifyDataChanged();
		}

		// For example, if the cache holds 3 items and forceNet is false, no request is made. With
		// an empty cache or a pull gesture, the request goes out.
		if (list.size() == 0 || forceNet) {
			long lastItemId = 0;
			// A load-more asks for items after the last shown msgId; a refresh, or a load-more on
			// an empty list, sends 0.
			if (isMore && list.size() > 0) {
				lastItemId = list.get(list.size() - 1).getMsgId();
			}
			Network.post(RequestFactoryUgc.DCBlogMsgListGet(lastItemId, 8), new Handler(), new Callback() {

				@Override
				public void onCommon(Response response, String tip) {
					if (isMore) {
						getView().onPullUpRefreshComplete();
					} else {
						getView().onPullDownRefreshComplete();
					}
				}

				@Override
				public void onError(Response response, String tip) {
					getView().showToast(tip, "网络出错");
				}

				@Override
				public void onSuccess(Response response, String tip) {
					getView().showToast(tip);
					String listString = response.getDataJobj().getStringValue("BlogMsgList");
					int newZanCount=response.getDataJobj().getIntValue("NewZanCount");
					// Only a first-page result replaces the cache, so the stored string holds the
					// newest page, not the accumulated list.
					if (!isMore) {
						SpUtil.saveString(SpKey.BLOG_MSG_LIST_STRING, listString);
					}
					// NewZanCount from the response becomes the like count that TopZanBar.updateUI
					// reads for its red dot.
					UnreadUtil.saveMsgBoxZanUnreadCount(newZanCount);
					List<DCBlogMsg> tempList = JsonUtil.string2List(listString, DCBlogMsg.class);
					if (!isMore) {
						list.clear();
					}
					list.addAll(tempList);

					getView().notifyDataChanged();
					// A page shorter than 8, for example 5 items, means the server has run out, so
					// the footer switches to no more data.
					if (tempList.size() < 8) {
						getView().showNoMoreData("没有更多消息了");
					}
				}
			});
		}
	}

	public void launchComment(long objUserId, long blogId, long objCmtId, final String commentStr, final WantToCmtEvent.ItemCallback commentListener) {
		// The box stays disabled while the request runs. onError re-enables it with false and
		// onSuccess with true. Success also hides the box and passes the comment text and the
		// response's long value to the item callback.
		getView().disableCommentBox();
		getView().hideKeyboard();
		RequestFactoryUgc requestFactory = new RequestFactoryUgc();
		Network.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, commentStr), new Handler(), new Callback() {

			@Override
			public void onCommon(Response response, String tip) {
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip, "评论出现未知错误");
				getView().enableCommentBox(false);
			}

			@Override
			public void onSuccess(Response response, String tip) {
				getView().showToast(tip, "评论成功");
				getView().enableCommentBox(true);
				getView().hideCommentBox();

				if (commentListener != null) {
					commentListener.onSucc(commentStr, response.getDataLong());
				}
			}
		});
	}
}
