/*
 * Shows the organizations and users the current account follows in one pull-to-refresh list,
 * organizations first, each group under its own header row. The activity is the view for
 * Presenter, which owns the two lists, and the inner adapter reads them through the presenter on
 * every call. A pull-down asks the presenter to fetch from the network. Otto bus events either
 * rebuild the lists from RelationManager or just redraw the rows.
 */
package me.lormetor.xiaoquan.act.activity.main.newfriend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.search.SearchActivity;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.RelationListUpdateEvent;
import me.lormetor.xiaoquan.act.event.UserInfoChangedEvent;
import me.lormetor.xiaoquan.act.item.Item_Commom;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.Item_Common_Categorybar;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DoUtil;

public class Act_NewFriend extends ParentActivity implements IView {
    private ActionBarLayout actionbar;
    private PullToRefreshListView listview;
    Presenter presenter;
    private Adp_Relation adpRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the adapter because its constructor already fills both lists, so the
        // first getCount sees the relation data.
        presenter = new Presenter(this);
        // Registration here is paired with unregister in onDestroy; without it the @Subscribe
        // methods below never receive events.
        AppManager.getOtto().register(this);

        adpRelation = new Adp_Relation();
        setContentView(R.layout.act_common_ptrlistview);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        actionbar.addBackButton(this);
        actionbar.setTittle("我关注的");
        actionbar.addOperateButton(R.drawable.icon_actionbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoUtil.startActivityNiuB(Act_NewFriend.this, new Intent(Act_NewFriend.this, SearchActivity.class));
            }
        }, false);


        // The list view returned by the factory replaces the one found by id, so every later call
        // uses the returned one.
        listview = WidgetFactory.setDefaultPullToRefreshListView(listview);
        // Pull-up loading is turned off, matching the empty onPullUpToRefresh below.
        listview.setScrollLoadEnabled(false);
        listview.getRefreshableView().setAdapter(adpRelation);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The presenter ends the refresh animation itself, through relationRefreshComplete
                // in its request callback.
                presenter.onRefreshRelation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void relationChanged(RelationListUpdateEvent event) {
        // The lists must be refilled before notifying, or the adapter would redraw from the old
        // copies.
        presenter.rebuildDataFromRelarionManager();
        relationAdapterNotify();
    }

    @Subscribe
    public void userInfoChanged(UserInfoChangedEvent event) {
        // Only redraws the rows; the lists are not rebuilt.
        relationAdapterNotify();
    }

    @Override
    public void doRefreshRelation() {
        // Starts the list's pull-down refresh from code instead of by a user gesture.
        listview.doPullRefreshing(true, 300);
    }

    @Override
    public void relationRefreshComplete() {
        // The null check lets this be called before onCreate has assigned the list.
        if (listview != null)
            listview.onPullDownRefreshComplete();
    }

    @Override
    public void relationAdapterNotify() {
        if (adpRelation != null)
            adpRelation.notifyDataSetChanged();
    }

    /**
     * Rows are an optional organization header followed by organizations, then an optional user
     * header followed by users, or a single placeholder row when both lists are empty.
     */
    private class Adp_Relation extends ParentAdapter {

        @Override
        public int getCount() {
            // Each non-empty group adds one header row. For example, 3 organizations and 2 users
            // give 3 + 2 + 2 = 7 rows, while 0 and 0 give 1 placeholder row.
            return (presenter.getUserList().size() == 0 && presenter.getOrgList().size() == 0) ? 1 :
                    (presenter.getUserList().size() == 0 && presenter.getOrgList().size() != 0) ? presenter.getOrgList().size() + 1 :
                            (presenter.getUserList().size() != 0 && presenter.getOrgList().size() == 0) ? presenter.getUserList().size() + 1 :
                                    presenter.getUserList().size() + presenter.getOrgList().size() + 2;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the placeholder, a header String, or a User. With 3 organizations
            // and 2 users, position 0 is the organization header, 1 to 3 map to orgList 0 to 2, 4
            // is the user header, and 5 and 6 map to userList 5-2-3=0 and 1.
            return (presenter.getUserList().size() == 0 && presenter.getOrgList().size() == 0) ? null :
                    (presenter.getUserList().size() == 0 && presenter.getOrgList().size() != 0) ? (position == 0 ? "关注的组织" : presenter.getOrgList().get(position - 1)) :
                            (presenter.getUserList().size() != 0 && presenter.getOrgList().size() == 0) ? (position == 0 ? "关注的人" : presenter.getUserList().get(position - 1)) :
                                    (position == 0 ? "关注的组织" :
                                            (position == presenter.getOrgList().size() + 1 ? "关注的人" :
                                                    (position > 0 && position < presenter.getOrgList().size() + 1) ? presenter.getOrgList().get(position - 1)
                                                            : (position > presenter.getOrgList().size() - 1 ?
                                                            presenter.getUserList().get(position - 2 - presenter.getOrgList().size()) : ""))
                                    );
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("nullnull", "nullaaaaaaa==");
            // The item type decides the row: null gives the empty-list notice, a String gives a
            // category header, and a User gives a relation row.
            if (getItem(position) == null) {
                Log.v("nullnull", "nullnull==" + position);
                Item_Matong item_matong = new Item_Matong(getApplicationContext());
                item_matong.updateUI("你还没有关注过任何人");
                convertView = item_matong;
            } else if (getItem(position) instanceof String) {
                Item_Common_Categorybar item_matong = new Item_Common_Categorybar(getApplicationContext());
                item_matong.updateTitle((String) getItem(position));
                convertView = item_matong;

            } else if (getItem(position) instanceof User) {
                // Only Item_Commom rows are recycled; a header or placeholder view passed back in
                // is replaced rather than reused.
                if (convertView == null || !(convertView instanceof Item_Commom))
                    convertView = new Item_Commom(Act_NewFriend.this);

                ((Item_Commom) convertView).updateForRelation((User) getItem(position));
            }
            // Fallback so the adapter never hands null to the ListView.
            if (convertView == null) {
                convertView = new View(Act_NewFriend.this);
            }
            return convertView;
        }
    }
}
