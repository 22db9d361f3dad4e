/*
 * Shows a pull-to-refresh list of hot blog cards under an action bar, and lets the user comment on
 * them through the fast comment box from FastComentActivity. onCreate wires the views, registers
 * on the Otto bus, hands the presenter's card list to the Adapter and starts a refresh. The
 * Presenter calls back through IView to end the pull indicator, toggle the progress bar and
 * redraw. Scrolling fades the top panel's image and the action bar together, driven by the first
 * visible row's heights.
 */
package me.lormetor.xiaoquan.act.activity.ucg.hotblog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.FastComentActivity;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.listener.OnScrollDistanceListener;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.MathUtil;

public class HotBlogActivity extends FastComentActivity implements IView {

	private ActionBarLayout actionbar;
	private PullToRefreshListView listview;

	private Presenter presenter;
	private Adapter adapter;

	private CommentBox commentBox;

	@Subscribe
	public void onWantToCommentEvent(WantToCmtEvent event) {
		// Acts only when HXHelper reports the app in the foreground, so an event posted while it
		// is in the background opens no comment box.
		if (HXHelper.getInstance().isAppOnForeground(this))
			toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(),
					event.gettop(), event.getItemCallback());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unregistered in onDestroy, so both @Subscribe methods get events only between these two
		// points.
		AppManager.getOtto().register(this);

		setContentView(R.layout.act_hotblog);
		// The presenter must exist before the adapter, which takes the presenter's list when it is
		// built.
		presenter = new Presenter(this);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		commentBox=(CommentBox) findViewById(R.id.commentBox);

		initFastComment();

		setStatusbarColor(Color.rgb(233, 82, 51));
		actionbar.addBackButton(this);
		actionbar.setTittle("实时热门榜");
		WidgetFactory.setDefaultPullToRefreshListView(listview);

		// Pull-up loading is off and onPullUpToRefresh is empty, so only a pull down reaches
		// presenter.runRefresh.
		listview.setScrollLoadEnabled(false);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.runRefresh();
			}
			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		

		distanceChangeListner=new OnScrollDistanceListener.OnDistanceChangeListner() {
			@Override
			public void onChange(View firstView, int firstHeight, int firstVisibleHeight) {
				// Only the TopPanel row fades its image, but the action bar is updated on every
				// change, whatever the first row is.
				if(firstView!=null && firstView instanceof TopPanel)
					((TopPanel)firstView).onScroll(firstHeight, DensityUtil.getActBarHeight(), firstVisibleHeight);
				updateactionbarAlpha(firstHeight, DensityUtil.getActBarHeight(), firstVisibleHeight);
			}
		};
		listview.addOnScrollListener(OnScrollDistanceListener.build(distanceChangeListner));
		
		// The adapter holds the presenter's own list object, so the presenter's clear and add
		// calls show once updateUI calls notifyDataSetChanged.
		adapter = new Adapter(this, presenter.getBlogList());
		listview.getRefreshableView().setAdapter(adapter);		
		// Starts a pull-down refresh as soon as the screen opens, which reaches
		// presenter.runRefresh through the listener above.
		listview.doPullRefreshing(true, 300);
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onSendClick(String text, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
		presenter.launchComment(objUserId,objBlogId,objCmtId,text,commentListener);
	}
	
	/**
	 * Assigned in onCreate and wrapped by OnScrollDistanceListener.build before being added to the
	 * list.
	 */
	OnScrollDistanceListener.OnDistanceChangeListner distanceChangeListner;
	
	@Override
	public ListView getListView() {
		return listview.getRefreshableView();
	}
	
	@Override
	public PullToRefreshListView getPTRListView() {
		return listview;
	}
	
	@Override
	public CommentBox getCommentBox(){
		return commentBox;
	}

	@Override
	@Subscribe
	public void onBlogDeleteEvent(BlogDeleteEvent event) {
		presenter.onBlogDelete(event.id);
	}

	@Override
	public void onPullDownRefreshComplete() {
		listview.onPullDownRefreshComplete();
	}

	@Override
	public void updateUI() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showLoading(boolean isShow) {
		actionbar.showProgressBar(isShow);
	}
	
	public void updateactionbarAlpha(int firstHeight,int barHeight,int firstVisibleHeight) {
        // The same scroll inputs map to 0 to 255 for the background alpha, in the same color as
        // the status bar, and to 0 to 1 for the title. The bar and its title therefore fade in
        // together, while TopPanel maps the same inputs from 1 down to 0.
        float alpha = MathUtil.getMagicValue2(firstHeight, barHeight, 0, 255, firstVisibleHeight);
        actionbar.setBackgroundColor(Color.argb((int) alpha, 233, 82, 51));
        float alpha2 = MathUtil.getMagicValue2(firstHeight, barHeight, 0, 1, firstVisibleHeight);
        actionbar.getTvTitle().setAlpha(alpha2);
    }
}
