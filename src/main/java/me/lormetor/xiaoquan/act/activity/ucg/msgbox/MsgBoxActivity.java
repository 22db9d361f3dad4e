/*
 * Shows a pull-to-refresh list of blog messages and lets the user reply to one inline through a
 * comment box. The activity builds the views and passes list and comment work to Presenter.
 * Presenter calls back through the IView methods here to redraw the adapter, close the pull
 * indicators and set the footer to no more data. Comment requests arrive as WantToCmtEvent posts
 * on the app's Otto bus, so the activity stays registered from onCreate until onDestroy.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
 * 消息盒子
 * 
 * 
 */
public class MsgBoxActivity extends FastComentActivity implements IView {

	private PullToRefreshListView listView;
	public CommentBox  makeCmtBox;
	/**
	 * 标题
	 */
	private ActionBarLayout actionbar;
	private Adapter adapter;
	private Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msgbox);
		// This registration is paired with the unregister in onDestroy; without it, WantToCmtEvent
		// would never reach onWantToCommentEvent.
		AppManager.getOtto().register(this);
		presenter = new Presenter(this);

		// The adapter wraps the presenter's own list object, so Presenter's in-place clear and
		// addAll show up after notifyDataChanged without passing a new list.
		adapter = new Adapter(MsgBoxActivity.this, presenter.getList());
		actionbar = (ActionBarLayout) findViewById(R.id.msgbox_actionbar);
		listView = (PullToRefreshListView) findViewById(R.id.msgbox_listview);
		makeCmtBox= (CommentBox) findViewById(R.id.commentBox);
		initFastComment();
		
		this.actionbar.setTittle("消息盒子");
		this.actionbar.addOperateButton(R.drawable.icon_actionbar_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				MsgBoxActivity.this.finish();
			}
		}, true);

		WidgetFactory.setDefaultPullToRefreshListView(listView);
		listView.getRefreshableView().setAdapter(adapter);
		// Pulling down reloads the first page and pulling up asks for the page after the last
		// item. Both pass forceNet true, so the network is used even when cached items are already
		// shown.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				presenter.refreshListView(false,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.refreshListView(true,true);
			}
		});
		// This runs after the adapter and listeners are in place, because Presenter.onCreate may
		// fill the list at once or start a pull refresh.
		presenter.onCreate();
		
	}

	
	
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}
	
	@Override
	@Subscribe
	public void onBlogDeleteEvent(BlogDeleteEvent event) {
	}
	
	/**
	 * 监听到点击评论事件
	 * 
	 * @param event
	 */
	@Subscribe
	public void onWantToCommentEvent(WantToCmtEvent event) {
		// Comment mode opens only while the app is in the foreground, and the event's fields and
		// item callback are passed through unchanged.
		if (HXHelper.getInstance().isAppOnForeground(this)) {
			toCommentMode(event.getObjBlogId(),event.getObjUserId(), event.getObjCmtId(), event.getObjNick(), event.gettop(), event.getItemCallback());
		}
	}



	@Override
	public void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}



	@Override
	public void doRefreshing() {
		listView.doPullRefreshing(true, 300);
	}



	@Override
	public void onPullDownRefreshComplete() {
		listView.onPullDownRefreshComplete();
	}



	@Override
	public void onPullUpRefreshComplete() {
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
	public void hide() {
		// The keyboard is hidden only when the window's soft input mode is not
		// SOFT_INPUT_STATE_HIDDEN and some view has focus, because the window token comes from the
		// focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
