/*
 * Screen showing one topic's header and cards in a pull-to-refresh list with quick comments.
 * onCreate registers on the Otto bus, builds the presenter, then the adapter over the presenter's
 * list and topic, then wires the views. Pull-down calls runGetTopic and runRefresh(false), pull-up
 * calls runRefresh(true), and the presenter answers through updateUI and the two completion
 * methods. The scroll distance of the first visible row fades the header and tints the action bar
 * and status bar.
 */
package me.lormetor.xiaoquan.act.activity.ucg.topicdetial;

import android.content.Context;
import android.content.Intent;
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
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.MathUtil;

public class TopicDetailActivity extends FastComentActivity implements IView {

	private PullToRefreshListView listView;
	private Adapter adapter;
	private Presenter presenter;
	
	private ActionBarLayout actionBar;
	private CommentBox makeCmtBox;
	
	@Subscribe
	public void onWantToCommentEvent(WantToCmtEvent event){
		// Comment requests from the bus are acted on only while HXHelper reports the app in the
		// foreground.
		if(HXHelper.getInstance().isAppOnForeground(this)){
			toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(),event.gettop(),event.getItemCallback());
		}
	}
	
	@SuppressWarnings("static-access")
	public static Intent createIntent(Context ctx,Topic topic){
		Intent it = new Intent(ctx, TopicDetailActivity.class);
		// The key "topic" matches the one Presenter.onInit reads.
		it.putExtra("topic", topic);
		return it;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getOtto().register(this);
		setContentView(R.layout.act_topicdetail);
		
		presenter = new Presenter(this);
		// onInit must run before the adapter is built, because the adapter keeps the topic and
		// list it gets from the presenter at that moment.
		presenter.onInit(this.getIntent());
		
		adapter = new Adapter(this,presenter.getBlogList(),presenter.getTopic());
		
		listView = (PullToRefreshListView) findViewById(R.id.topic_listview);
		actionBar = (ActionBarLayout) findViewById(R.id.topic_actionbar);
		makeCmtBox = (CommentBox) findViewById(R.id.topic_commentBox);
		
		// Called after the fields that getListView, getPTRListView and getCommentBox return have
		// been assigned.
		this.initFastComment();

		actionBar.addBackButton(this);
		actionBar.showLogo(false);
		actionBar.setTittle(presenter.getTopic().getName());
		// Initial tint with scroll position 0, using 225dp as the start bound before any scroll
		// event arrives.
		updateActionbarAlpha(DensityUtil.dip2px(225.0f), DensityUtil.getActBarHeight(), 0);
		
		WidgetFactory.setDefaultPullToRefreshListView(listView);
		listView.getRefreshableView().setAdapter(adapter);
		listView.addOnScrollListener(OnScrollDistanceListener.build(new OnScrollDistanceListener.OnDistanceChangeListner() {
			@Override
			public void onChange(View firstView, int firstHeight, int firstVisibleHeight) {
				// The header is faded only when it is the first visible row.
				if (firstView != null && firstView instanceof TopPanel) {
					((TopPanel) firstView).onScroll(firstHeight, DensityUtil.getActBarHeight(), firstVisibleHeight);
				}
				updateActionbarAlpha(firstHeight, DensityUtil.getActBarHeight(), firstVisibleHeight);
			}
		}));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.runGetTopic();
				presenter.runRefresh(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.runRefresh(true);
			}
		});
		updateUI();
		listView.doPullRefreshing(true, 300);
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onSendClick(String text, long objBlogId, long objUserId,
			long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
		presenter.launchComment(objUserId, objBlogId, objCmtId, text, commentListener);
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

	@Subscribe
	public void onBlogDeleteEvent(final BlogDeleteEvent event) {
		// Removes the deleted blog's cards from the presenter's list, which redraws only if one
		// matched.
		presenter.onBlogDelete(event.id);
	}
	
	@Override
	public void onPullUpRefreshComplete() {
		listView.onPullUpRefreshComplete();
	}

	@Override
	public void onPullDownRefreshComplete() {
		listView.onPullDownRefreshComplete();
	}
	
	@Override
	public void updateUI() {
		// The adapter reads the presenter's list directly, so notifying is enough to redraw.
		adapter.notifyDataSetChanged();
	}
	
	public void updateActionbarAlpha(int start, int end, int now) {
		// alpha, r, g and b come from the same inputs, each with 0 as its first value and its
		// target as its second; the title takes alpha/255 to fit the 0–1 range of setAlpha, so an
		// alpha of 127.5 gives 0.5.
		float alpha = MathUtil.getMagicValue2(start, end, 0.0f, 255f, now);
		// 71,136,242,
		int r = (int) MathUtil.getMagicValue2(start, end, 0.0f, 71f, now);
		int g = (int) MathUtil.getMagicValue2(start, end, 0.0f, 136f, now);
		int b = (int) MathUtil.getMagicValue2(start, end, 0.0f, 242f, now);
		setStatusbarColor(Color.rgb(r, g, b));
		actionBar.setBackgroundColor(Color.argb((int) alpha, 71, 136, 242));
		actionBar.getTvTitle().setAlpha(alpha / 255.0f);
	}
}
