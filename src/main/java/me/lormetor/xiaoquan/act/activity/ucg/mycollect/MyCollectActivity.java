/*
 * Shows the user's collected posts in a pull-to-refresh list and lets the user reply inline. The
 * activity builds a Presenter and gives the Adapter the presenter's card list. Pull-down reloads
 * that list from the start and pull-up pages it; the presenter edits the list in place and calls
 * updateUI so the adapter is notified. Otto events for comment requests and post deletion reach
 * the activity, which forwards them to the comment box or the presenter. Registering on the bus in
 * onCreate is paired with unregistering in onDestroy.
 */
package me.lormetor.xiaoquan.act.activity.ucg.mycollect;

import android.os.Bundle;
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
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

public class MyCollectActivity extends FastComentActivity implements IView{
	
	private ActionBarLayout actionbar;
    private CommentBox commentBox;
    private PullToRefreshListView listview;
    private Adapter adapter;
    private Presenter presenter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must happen before any event can be handled and must stay balanced by the unregister in
        // onDestroy.
        AppManager.getOtto().register(this);

		setContentView(R.layout.act_mycollect);

        presenter = new Presenter(this);
        // The adapter is given the presenter's list object itself, which the presenter clears and
        // refills in place rather than replacing.
        adapter = new Adapter(this, presenter.getBlogList());

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        commentBox = (CommentBox) findViewById(R.id.commentBox);

        initFastComment();

        actionbar.addBackButton(this);
        actionbar.setTittle("我的收藏");

        // PullToRefresh 设置
        WidgetFactory.setDefaultPullToRefreshListView(listview);
        listview.getRefreshableView().setAdapter(adapter);

        // 设置PullToRefresh回调
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// false means a full reload: on success the presenter clears its list and requests
            	// from the first entry.
            	presenter.runRefresh(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// true means paging: the presenter requests entries after the blog id of the last
            	// loaded card.
            	presenter.runRefresh(true);
            }
        });

        // 更新UI
        updateUI();
        
        // 刷新
        listview.doPullRefreshing(true, 300);

	}

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSendClick(String text, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
        // The presenter takes the user id before the blog id, the reverse of this method's order.
        presenter.launchComment(objUserId, objBlogId, objCmtId, text, commentListener);
    }

    //-------------------------触发事件------------------------------

    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event) {
        // The event comes over the shared bus, so only an activity in the foreground opens its
        // comment box for it.
        if (HXHelper.getInstance().isAppOnForeground(this)) {
            toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(), event.gettop(), event.getItemCallback());
        }
    }

    
    //-------------------IView-----------------

    @Override
    public ListView getListView() {
        return listview.getRefreshableView();
    }

    @Override
    public CommentBox getCommentBox() {
        return commentBox;
    }

    @Override
    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event) {
        // This is both an IView method and a bus subscriber; the presenter redraws only if a card
        // was actually removed.
        presenter.onBlogDelete(event.id);
    }

    @Override
    public void onPullDownRefreshComplete() {
    	listview.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpRefreshComplete() {
    	listview.onPullUpRefreshComplete();
    }

    @Override
    public PullToRefreshListView getPTRListView() {
        return listview;
    }
    
    @Override
    public void updateUI() {
        // The adapter shows the presenter's shared list, so this is the only step needed after the
        // list changes.
        adapter.notifyDataSetChanged();
    }

}
