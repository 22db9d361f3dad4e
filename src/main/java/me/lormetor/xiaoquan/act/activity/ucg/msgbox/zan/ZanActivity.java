/*
 * Shows the likes the user received in a pull-to-refresh list and lets the user reply inline
 * through a comment box, reusing the message box layout. onCreate wires the views, the pull
 * listeners and the Otto bus, then calls doPullRefreshing on the list. The pull listeners ask
 * Presenter for the first or next page, and Presenter answers through the IView methods here.
 * Comment requests come as WantToCmtEvent posts, and the typed text goes back through onSendClick
 * to Presenter.launchComment.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox.zan;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.FastComentActivity;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.push2refresh.FooterLoadingLayout;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

/**
 * 给我的赞
 * 
 * 
 */
public class ZanActivity extends FastComentActivity implements IView {

	private Adapter adapter;
	private PullToRefreshListView listView;
	public CommentBox  makeCmtBox;
	Presenter presenter;
	/**
	 * 标题
	 */
	private ActionBarLayout actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created before the bus registration and the listeners, because both
		// lead to calls on it.
		presenter=new Presenter(this);
		AppManager.getOtto().register(this);
		// Uses the same act_msgbox layout and view ids as MsgBoxActivity, with a different title.
		setContentView(R.layout.act_msgbox);
		actionBar = (ActionBarLayout) findViewById(R.id.msgbox_actionbar);
		listView = (PullToRefreshListView) findViewById(R.id.msgbox_listview);
		makeCmtBox= (CommentBox) findViewById(R.id.commentBox);
		initFastComment();
		
		
		actionBar.addBackButton(this);
		actionBar.setTittle("给我的赞");

		WidgetFactory.setDefaultPullToRefreshListView(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				presenter.refreshListView(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.refreshListView(true);
			}
		});

		// The adapter reads the presenter's list object directly, so items Presenter adds appear
		// once myNotify runs.
		adapter = new Adapter(ZanActivity.this, presenter.getList());
		listView.getRefreshableView().setAdapter(adapter);
		listView.doPullRefreshing(true, 300);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getOtto().unregister(this);
	}
	@Override
	@Subscribe
	public void onBlogDeleteEvent(BlogDeleteEvent event) {
	}
	
	
	@Subscribe
	public void onWantToCommentEvent(WantToCmtEvent event) {
		Log.v("onWantToCommentEvent", "onWantToCommentEvent");
		// Comment mode opens only while the app is in the foreground, and the event's fields are
		// passed through unchanged.
		if (HXHelper.getInstance().isAppOnForeground(this)) {
			toCommentMode(event.getObjBlogId(),event.getObjUserId(), event.getObjCmtId(), event.getObjNick(), event.gettop(), event.getItemCallback());
		}
	}

	
	@Override
	public void myNotify() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
	}


	@Override
	public void pullDownComplete() {
		listView.onPullDownRefreshComplete();
	}


	@Override
	public void pullUpComplete() {
		listView.onPullUpRefreshComplete();
	}


	@Override
	public void showNoMoreData(String text) {
		((FooterLoadingLayout) listView.getFooterLoadingLayout()).setNoMoreDataString(text);
		listView.setHasMoreData(false);
	}


	@Override
	public void onSendClick(String commentStr, long blogId, long objUsrId, long objCmtId,
			WantToCmtEvent.ItemCallback commentListener) {
		// The argument order differs between the two signatures: the blog id and user id swap
		// places, so keep them aligned if either side changes.
		presenter.launchComment(objUsrId, blogId, objCmtId, commentStr, commentListener);
		
	}


	@Override
	public ListView getListView() {
		return listView.getRefreshableView();
	}


	@Override
	public PullToRefreshListView getPTRListView() {
		return listView;
	}


	@Override
	public CommentBox getCommentBox() {
		return makeCmtBox;
	}
	
}
