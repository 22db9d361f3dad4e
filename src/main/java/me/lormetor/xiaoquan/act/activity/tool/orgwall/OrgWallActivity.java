/*
 * Shows a pull-to-refresh list of three grouped user lists fetched by Presenter, with two overlay
 * headers, rl1 and rl2, that are shown or hidden as the list scrolls. onCreate wires the adapter,
 * starts a fetch and puts the list into its refreshing state. Presenter's success callback then
 * calls updateUI, which copies the presenter's lists and titles into GroupWallAdapter. The scroll
 * listener reads the same presenter lists, so header visibility always follows whatever sizes the
 * last fetch left behind.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

public class OrgWallActivity extends ParentActivity implements IView {
    private PullToRefreshListView listView;
    private GroupWallAdapter groupWallAdapter;
    private Presenter presenter;
    private ActionBarLayout actionBar;
    private RelativeLayout rl1;
    private RelativeLayout rl2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orgwall);
        // Created before the views are looked up so later listeners can read its lists; those
        // lists start empty, so the scroll arithmetic works before the first response arrives.
        presenter = new Presenter(this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionBar.addBackButton(this);
        actionBar.setTittle("组织墙");
        groupWallAdapter = new GroupWallAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = WidgetFactory.setDefaultPullToRefreshListView(listView);
        // Only pull-down is used here; scroll loading stays off, which matches the empty pull-up
        // handler below.
        listView.setScrollLoadEnabled(false);
        listView.setOnRefreshListener(mOnRefreshListener);
        listView.getRefreshableView().setAdapter(groupWallAdapter);
        presenter.getOrganize();
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             * firstVisibleItem:当前能看见的第一个列表项ID（从0开始） visibleItemCount：当前能看见的列表项个数（小半个也算） totalItemCount：列表项共数
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The two tests share a single boundary. With 5 entries in jiaowuList, a sum of 7
                // or less shows rl1 and a sum of 8 or more hides it.
                if (firstVisibleItem + visibleItemCount < presenter.jiaowuList.size() + 3) {
                    rl1.setVisibility(View.VISIBLE);
                }
                if (firstVisibleItem + visibleItemCount > presenter.jiaowuList.size() + 2) {
                    rl1.setVisibility(View.GONE);
                }
                // Same rule for rl2, offset by both of the first lists. With sizes 5 and 4, a sum
                // of up to 12 shows it and 13 or more hides it.
                if (firstVisibleItem + visibleItemCount < presenter.jiaowuList.size()
                        + presenter.xueshenghuiList.size() + 4) {
                    rl2.setVisibility(View.VISIBLE);
                }
                if (firstVisibleItem + visibleItemCount > presenter.jiaowuList.size()
                        + presenter.xueshenghuiList.size() + 3) {
                    rl2.setVisibility(View.GONE);
                }
            }
        });
        // Enters the refreshing state with a delay argument of 300; the presenter's onCommon
        // callback later ends it through onPullDownRefreshComplete.
        doRefreshing();
    }

    /**
     * A pull-down re-runs the organization fetch, and the results come back through updateUI.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getOrganize();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    @Override
    public void updateUI() {
        // An empty second or third list only hides its header; setList1 or setList2 is skipped, so
        // the adapter keeps whatever list it was given before.
        groupWallAdapter.setList(presenter.jiaowuList);
        if (presenter.xueshenghuiList.size() == 0) {
            rl1.setVisibility(View.GONE);
        } else {
            groupWallAdapter.setList1(presenter.xueshenghuiList);
        }
        if (presenter.shetuanList.size() == 0) {
            rl2.setVisibility(View.GONE);
        } else {
            groupWallAdapter.setList2(presenter.shetuanList);
        }
        // These titles stay null until a response supplies at least that many categories.
        groupWallAdapter.setStringList(presenter.jiaowuName);
        groupWallAdapter.setStringList1(presenter.xushengName);
        groupWallAdapter.setStringList2(presenter.shetuanName);
        groupWallAdapter.notifyDataSetChanged();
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
        groupWallAdapter.notifyDataSetChanged();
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
