/*
 * Drives the topic detail screen: onInit reads the topic from the intent, runGetTopic fetches its
 * details, runRefresh fetches pages of cards and launchComment posts a comment. The card list is
 * created once and never reassigned, and the adapter holds that same object, so results are
 * written into it in place and updateUI redraws. The loadingBlog and loadingTopic flags let a
 * pull-down refresh end only after both of its requests finish.
 */
package me.lormetor.xiaoquan.act.activity.ucg.topicdetial;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView>{

	private Topic topic;
	
	public Presenter(IView view) {
		super(view);
		topic = new Topic();
		blogList = new ArrayList<Card>();
	}

	public void onInit(Intent it){
		try {
			// A missing extra, or one of the wrong type, leaves an empty Topic and closes the
			// screen, so later calls on topic do not meet null.
			topic = (Topic) it.getSerializableExtra("topic");
			if (topic == null) {
				topic = new Topic();
				getView().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			topic = new Topic();
			getView().finish();
		}
	}
	
	//刷新随想
	private boolean loadingBlog;
	//刷新话题
	private boolean loadingTopic;
	//随想列表
	private List<Card> blogList;
	
	public void runRefresh(final boolean isMore) {
		long lastBID = 0;
		// Paging cursor: the blog id of the last card held, for example 812, is sent with the next
		// page request; a fresh load or an empty list sends 0.
		if (isMore && blogList.size() > 0) {
			lastBID = blogList.get(blogList.size() - 1).getBlog().getBlogId();
		}

		if (!isMore) {
			loadingBlog = true;
		}

		Network.post(RequestFactoryUgc.DCCardListGet(4, lastBID, 10,topic.getName()), new Handler(), new Callback() {
			@Override
			public void onSuccess(Response response, String tip) {
				JSONArray jsonArray = response.getDataJarray();
				// a fresh first page replaces the list instead of being appended again
				if (!isMore) {
					blogList.clear();
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					Card card = new Card(jsonArray.getJSONObjectValue(i));
					if (card.getCardType() == 1 || card.getCardType() == 2) {
						card.getBlog();
						blogList.add(card);
					}
				}
				getView().updateUI();
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip,"获取失败");
			}

			@Override
			public void onCommon(Response response, String tip) {
				// Whichever of the two pull-down requests finishes last ends the indicator: this
				// clears loadingBlog, so if runGetTopic is still loading, loadingTopic is true and
				// completion waits for that request's own onCommon.
				loadingBlog = false;
				if (isMore) {
					getView().onPullUpRefreshComplete();
				} else {
					if (!loadingBlog && !loadingTopic) {
						getView().onPullDownRefreshComplete();
					}
				}
			}
		});
	}
	
	public void runGetTopic() {
		loadingTopic = true;
		Network.post(RequestFactoryUgc.TopicGet(topic.getName()), new Handler(), new Callback() {
			@Override
			public void onSuccess(Response response, String tip) {
				Topic t = JsonUtil.Json2T(response.getDataString(), Topic.class,new Topic());
				// The fetched values are applied to the existing topic object rather than
				// replacing the field, because the adapter was built holding that instance.
				topic.setTopic(t);
				getView().updateUI();
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip,"获取失败");
			}

			@Override
			public void onCommon(Response response, String tip) {
				getView().showToast(tip);
				loadingTopic = false;
				if (!loadingBlog && !loadingTopic) {
					getView().onPullDownRefreshComplete();
				}
			}
		});
	}
	
	public void launchComment(long objUserId, long blogId, long objCmtId, final String content,final WantToCmtEvent.ItemCallback commentListener) {
		// The box is locked and the keyboard hidden before sending. Success unlocks the box with
		// true and passes the content and the returned long to the callback; an error unlocks it
		// with false.
		getView().disableCommentBox();
		getView().hideKeyboard();
		
		new RequestFactoryUgc();
		Network.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, content),new Handler(), new Callback() {
			@Override
			public void onSuccess(Response response, String tip) {
				getView().showToast(tip,"评论成功");
				getView().enableCommentBox(true);
				getView().hideKeyboard();
				if(commentListener!=null){
					commentListener.onSucc(content,response.getDataLong());
				}
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip,"评论出现未知错误");
				getView().enableCommentBox(false);
			}

			@Override
			public void onCommon(Response response, String tip) {
				
			}
		});
	}
	
	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	
	public List<Card> getBlogList() {
		return blogList;
	}
	
	public void onBlogDelete(final long id) {
		// Matches are gathered first and removed afterwards, since removing from blogList inside
		// the for-each loop would throw ConcurrentModificationException; the screen redraws only
		// when a card was removed.
		List<Card> delList = new ArrayList<Card>();
		for (Card sb : blogList) {
			if (sb.getCardType() == 1 && sb.getBlog().getBlogId().equals(id)) {
				delList.add(sb);
			}
		}
		if (delList.size() > 0) {
			blogList.removeAll(delList);
			getView().updateUI();
		}
	}
}
