/*
 * Shows a pull-to-refresh list of a given user's follows (type 1) or fans (type 2). createIntent
 * packs type and userId into the intent, and onCreate reads them back and picks a title. onCreate
 * then wires the adapter to the presenter's list and starts a pull-down refresh, and the pull-down
 * listener asks the Presenter to load the list. When the Presenter replaces its list it calls
 * updateUI, which rebinds the adapter to the new list and redraws it.
 */
package me.lormetor.xiaoquan.act.activity.user.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.UserInfoChangedEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

/**
 * 我关注的 他的关注，谁是我的粉丝
 */
public class FoucsActivity extends ParentActivity implements IView {
    private PullToRefreshListView listView;
    private FocusAdapter focusAdapter;
    private Presenter presenter;
    private int type;//1 关注 2粉丝
    public long userId;
    private ActionBarLayout actionBar;

    /**
     * type should be 1 or 2. Any other value leaves the title unset and loads with whatever
     * direction the Presenter last used.
     */
    public static Intent createIntent(Context ctx, int type, long objId) {
        Intent it = new Intent(ctx, FoucsActivity.class);
        it.putExtra("type", type);
        it.putExtra("userId", objId);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_ptrlistview);
        presenter = new Presenter(FoucsActivity.this);
        // Missing extras fall back to type -1, which matches neither title branch, and to userId
        // 0.
        type = getIntent().getIntExtra("type", -1);
        userId = getIntent().getLongExtra("userId", 0);
        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionBar.addBackButton(this);
        if (type == 1) {
            // The id comparison chooses between the own-user title and the other-user title. For
            // example, type 2 with the signed-in user's own id gives 我的粉丝.
            if (userId == AccountManager.getInstance().getUser().getUserId()) {
                actionBar.setTittle("我关注的");
            } else {
                actionBar.setTittle("他的关注");
            }
        } else if (type == 2) {
            if (userId == AccountManager.getInstance().getUser().getUserId()) {
                actionBar.setTittle("我的粉丝");
            } else {
                actionBar.setTittle("他的粉丝");
            }
        }
        focusAdapter = new FocusAdapter(this);
        // The adapter starts on the Presenter's initial empty list. Because the Presenter later
        // swaps in a new list object, updateUI must call setList again.
        focusAdapter.setList(presenter.list);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = WidgetFactory.setDefaultPullToRefreshListView(listView);
        // Only pull-down is used: scroll loading is off, and onPullUpToRefresh does nothing.
        listView.setScrollLoadEnabled(false);
        listView.setOnRefreshListener(mOnRefreshListener);
        listView.getRefreshableView().setAdapter(focusAdapter);
        doRefreshing();
    }

    @Subscribe
    public void onUserInfoChangedEvent(UserInfoChangedEvent event) {
        // This Otto handler redraws only when the event's user id differs from the signed-in
        // user's. An event about the signed-in user is ignored.
        if (!AccountManager.getInstance().getUser().getUserId().equals(event.getUserId())) {
            updateUI();
        }
    }

    @Override
    public void updateUI() {
        focusAdapter.setList(presenter.list);
        focusAdapter.notifyDataSetChanged();
    }

    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.runGetFocusHim(userId, type);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRefreshing() {
        listView.doPullRefreshing(true, 300);
    }

    @Override
    public void notifyDataChanged() {
        focusAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListviewPullLoadEnabled(boolean enable) {
        listView.setPullLoadEnabled(enable);
    }

    @Override
    public void onPullUpRefreshComplete() {
        listView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownRefreshComplete() {
        listView.onPullDownRefreshComplete();
    }
}
