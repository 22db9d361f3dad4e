/*
 * Loads the hot card list from the network, keeps the blog cards in a list shared with the
 * Adapter, and posts comments, reporting back through IView. A successful refresh replaces the
 * whole list and keeps only card types 1 and 2. Deleting a blog removes its type 1 cards locally
 * and redraws.
 */
package me.lormetor.xiaoquan.act.activity.ucg.hotblog;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;

public class Presenter extends NewBasePresenter<IView> {

	private List<Card> blogList = new ArrayList<Card>();

	public Presenter(IView view) {
		super(view);
	}

	/**
	 * Checked before a request is posted and reset to false in onCommon.
	 */
	boolean isRefreshing;
	public void runRefresh() {
		// The pull indicator ends at once, and the action bar progress bar shows loading until
		// onCommon hides it.
		getView().onPullDownRefreshComplete();
		getView().showLoading(true);
		if (!isRefreshing)
			Network.post(RequestFactoryUgc.DCCardListGet(2, 0L,10,""), new Handler(),new Callback() {
				@Override public void onCommon(Response response, String infoStr) {
					getView().showLoading(false);
					isRefreshing=false;
				}

				@Override public void onError(Response response, String infoStr) {
					getView().showToast(infoStr,"获取失败");
				}

				@Override public void onSuccess(Response response, String infoStr) {
					JSONArray jarray=response.getDataJarray();
					// The list is cleared only on success, so after a failed refresh the old cards
					// stay on screen.
					blogList.clear();
					for(int i=0;i<jarray.size();i++){
						Card c=new Card(jarray.getJSONObjectValue(i));
						// Example: returned types 1, 4, 2 keep the first and third cards, so type
						// 4 banners never reach the Adapter from here.
						if(c.getCardType()==1||c.getCardType()==2){
							c.getBlog();
							blogList.add(c);
						}
					}
					getView().updateUI();
				}
	
			});
	}

	public void launchComment(long sendToUserId,long sendToBlogId,long replyToCmtId,final String content,final WantToCmtEvent.ItemCallback commentListener) {
		// The box stays disabled while the request runs, and is enabled again with true on success
		// or false on error.
		getView().disableCommentBox();
		new RequestFactoryUgc();
		
		Network.post(RequestFactoryUgc.BlogCommentAdd(sendToUserId, sendToBlogId, replyToCmtId, content),new Handler(), 
		new Callback() {
			@Override public void onCommon(Response response, String infoStr) {
			}
			
			@Override public void onError(Response response, String infoStr) {
				getView().showToast(infoStr,"评论出现未知错误");
				getView().enableCommentBox(false);
			}

			@Override public void onSuccess(Response response, String infoStr) {
				getView().showToast(infoStr,"评论成功");
				getView().enableCommentBox(true);
				getView().hideKeyboard();
				// The callback is optional and gets the sent text and the id read from
				// response.getDataLong().
				if (commentListener != null) 
					commentListener.onSucc(content, response.getDataLong());
			}

		});
	}

	public List<Card> getBlogList() {
		return blogList;
	}

	public void onBlogDelete(long id) {
		// Matches are gathered first and removed afterward, because removing inside the for-each
		// loop would throw ConcurrentModificationException. Only type 1 cards are matched.
		List<Card> delList=new ArrayList<Card>();
		for(Card sb:blogList){
			if(sb.getCardType()==1 && sb.getBlog().getBlogId().equals(id))
				delList.add(sb);
		}
		// Redraws only when at least one card was removed.
		if(delList.size()>0){
			blogList.removeAll(delList);
			getView().updateUI();
		}
	}

}
