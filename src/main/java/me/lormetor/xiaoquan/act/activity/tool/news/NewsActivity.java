/*
 * Screen that shows the news list and acts as the view for Presenter. onCreate builds the
 * presenter, action bar and pull-to-refresh list, attaches the adapter, then starts a pull-down
 * refresh. The refresh listener asks the presenter to fetch news, and the presenter's callback
 * later calls updateUI and onPullDownRefreshComplete back here. The adapter only sees new data
 * when updateUI passes it the presenter's list.
 */
package me.lormetor.xiaoquan.act.activity.tool.news;

import android.os.Bundle;
import android.widget.ListView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

public class NewsActivity extends ParentActivity implements IView{
    Presenter presenter;
    private ActionBarLayout actionBar;
    private PullToRefreshListView listView;
    private NewAdapter newAdapter;

    /**
     * Only pull-down triggers a fetch; pull-up does nothing, in line with scroll loading being
     * turned off in onCreate.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNews();
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news);
        presenter=new Presenter(this);
        actionBar = (ActionBarLayout)findViewById(R.id.actionbar) ;
        actionBar.addBackButton(this);
        actionBar.setTittle("新闻汇");
        newAdapter=new NewAdapter(this);
        listView=(PullToRefreshListView)findViewById(R.id.listview);
        listView= WidgetFactory.setDefaultPullToRefreshListView(listView);
        listView.setScrollLoadEnabled(false);
        listView.setOnRefreshListener(mOnRefreshListener);
        listView.getRefreshableView().setAdapter(newAdapter);
        // Runs last, after the presenter and adapter exist, because the refresh listener calls
        // presenter.getNews().
        doRefreshing();
    }

    @Override
    public void updateUI() {
        // Re-reads presenter.list on every call, because the presenter replaces that list object
        // on each successful load rather than filling the old one.
        newAdapter.setList(presenter.list);
        newAdapter.notifyDataSetChanged();
    }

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
        newAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListviewPullLoadEnabled(boolean value) {
        listView.setPullLoadEnabled(value);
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
