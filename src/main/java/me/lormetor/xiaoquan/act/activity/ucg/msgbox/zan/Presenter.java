/*
 * Loads the list of likes the user received, ten per page, and posts comments made from that list.
 * Results go into one list that ZanActivity's adapter holds, and outcomes are reported back
 * through IView.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox.zan;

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

public class Presenter extends NewBasePresenter<IView> {

	
	private List<DCBlogMsg> list = new ArrayList<DCBlogMsg>();
	public Presenter(IView view) {
		super(view);
	}

	public void refreshListView(final boolean isMore) {
		long lastItemId = 0;
		// A load-more asks for items after the last item's msgId; a refresh, or a load-more on an
		// empty list, starts from 0.
		if (isMore && list.size() > 0) {
			lastItemId = list.get(list.size() - 1).getMsgId();
		}
		Network.post(RequestFactoryUgc.DCBlogZanListGet(lastItemId, 10), new Handler(), new Callback() {

			@Override
			public void onCommon(Response response, String tip) {
				if (isMore) {
					getView().pullUpComplete();
				} else {
					getView().pullDownComplete();
				}
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip,"获取失败");
			}

			@Override
			public void onSuccess(Response response, String tip) {
				getView().showToast(tip,"");

				// Only the first page is written to the cache and replaces the in-memory list;
				// later pages are appended.
				if (!isMore) {
					SpUtil.saveString(SpKey.BLOG_MSGZAN_LIST_STRING, response.getDataString());
				}
				List<DCBlogMsg> tempList = JsonUtil.string2List(response.getDataString(), DCBlogMsg.class);
				if (!isMore) {
					list.clear();
				}
				list.addAll(tempList);
				
				getView().myNotify();
				// Fewer than 10 items, for example 4, marks the end of the list in the footer.
				if (tempList.size() < 10) {
					getView().showNoMoreData("没有更多消息了");
				}
			}

		});
	}
	public void launchComment(long objUserId, long blogId, long objCmtId, final String commentStr, final WantToCmtEvent.ItemCallback commentListener) {
		// Like the message box presenter, this disables the box and hides the keyboard until the
		// request answers. It then re-enables the box, and on success hides it and passes the text
		// and the response's long value to the callback.
		getView().disableCommentBox();
		getView().hideKeyboard();
		RequestFactoryUgc requestFactory = new RequestFactoryUgc();
		Network.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, commentStr), new Handler(), new Callback() {
			
			@Override
			public void onCommon(Response response, String tip) {
			}
			
			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip,"评论出现未知错误");
				getView().enableCommentBox(false);
			}
			
			@Override
			public void onSuccess(Response response, String tip) {
				getView().showToast(tip,"评论成功");
				getView().enableCommentBox(true);
				getView().hideCommentBox();
				
				if (commentListener != null) {
					commentListener.onSucc(commentStr, response.getDataLong());
				}
			}
		});
	}
	public List<DCBlogMsg> getList() {
		return list;
	}
	/**
	 * The adapter was built on the list that getList returned, so a list set here is not seen by
	 * that adapter.
	 */
	public void setList(List<DCBlogMsg> list) {
		this.list = list;
	}
}
