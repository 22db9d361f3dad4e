/*
 * Shows two stacked sections, the topics the user joined and other hot topics, rebuilt from
 * scratch inside a LinearLayout under a pull-to-refresh layout. Pulling down, or the automatic
 * refresh at start, calls presenter.runRefresh, which sends two requests. Each successful response
 * calls updateUI, and the header is closed only when both requests are done. The action bar's plus
 * button opens BlogWriteActivity. The activity reads the presenter's public lists and placeholder
 * text directly instead of through getters.
 */
package me.lormetor.xiaoquan.act.activity.ucg.mytopic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Topic;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.act.widget.Item_Common_Categorybar;
import me.lormetor.xiaoquan.component.auptr.PtrDefaultHandler;
import me.lormetor.xiaoquan.component.auptr.PtrFrameLayout;
import me.lormetor.xiaoquan.component.auptr.PullToRefreshLayout;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.util.DensityUtil;

public class MyTopicActivity extends ParentActivity implements IView {

    private ActionBarLayout actionbar;
    private PullToRefreshLayout ptrLayout;
    private LinearLayout viewLayout;

    private Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mytopic);

        presenter = new Presenter(this);

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        ptrLayout = (PullToRefreshLayout) findViewById(R.id.ptrListView);
        viewLayout = (LinearLayout) findViewById(R.id.viewLayout);

        actionbar.addBackButton(this);
        actionbar.setTittle("我的话题");
        actionbar.addOperateButton(R.drawable.icon_actionbar_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post editor with an empty topic extra.
                Intent intent = new Intent(MyTopicActivity.this, BlogWriteActivity.class);
                intent.putExtra("topic", "");
                intent.putExtra("startType", 4);//固定值为4
                startActivity(intent);
            }
        }, false);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.runRefresh();
            }
        });
        // Goes through onRefreshBegin, so the first load takes the same path as a manual pull.
        ptrLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    /**
     * The presenter calls this only after both of its requests have finished.
     */
    public void onPullDownRefreshComplete() {
        ptrLayout.refreshComplete();
    }

    @Override
    public void updateUI() {
        // Each call discards every row and rebuilds both sections, so one refresh can rebuild the
        // page twice, once per response.
        viewLayout.removeAllViews();

        Item_Common_Categorybar mybar = new Item_Common_Categorybar(this);
        mybar.updateTitle("我参与的话题");
        viewLayout.addView(mybar);

        // An empty joined list shows matong1 instead: loading text at first, then the error or
        // not-joined text set by the presenter.
        if (presenter.myTopicList.size() == 0) {
            Item_Matong matong = new Item_Matong(this);
            matong.setBackgroundColor(0xffffffff);
            matong.setPadding(0, DensityUtil.dip2px(16), 0, DensityUtil.dip2px(16));
            matong.updateUI(presenter.matong1);
            viewLayout.addView(matong);
        } else {
            for (int i=0; i<presenter.myTopicList.size(); i++) {
                Topic topic = presenter.myTopicList.get(i);
                DoCombine item = new DoCombine(this);
                // The first row of each section hides its divider, so no divider sits directly
                // under the category bar.
                if (i == 0) {
                    item.showDivide(false);
                }
                item.setTitle(topic.getName());
                // The tip is the topic's post count followed by a fixed suffix; a count of 12
                // gives "12条参与".
                item.setTip(topic.getBlogCount()+"条参与");
                // Each row opens its own topic through a listener bound to that Topic.
                item.setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(this, topic));
                viewLayout.addView(item);
            }
        }

        Item_Common_Categorybar hotbar = new Item_Common_Categorybar(this);
        hotbar.updateTitle("其他热门话题");
        viewLayout.addView(hotbar);

        // The hot section has no loading state. It shows the error text whenever its list is
        // empty, including before its first response and when the server returns no topics.
        if (presenter.hotTopicList.size() == 0) {
            Item_Matong matong = new Item_Matong(this);
            matong.updateUI("网络出错");
            matong.setBackgroundColor(0xffffffff);
            matong.setPadding(0, DensityUtil.dip2px(16), 0, DensityUtil.dip2px(16));
            viewLayout.addView(matong);
        } else {
            // Builds rows the same way as the joined section, with the first divider hidden.
            for (int i=0; i<presenter.hotTopicList.size(); i++) {
                Topic topic = presenter.hotTopicList.get(i);
                DoCombine item = new DoCombine(this);
                if (i == 0) {
                    item.showDivide(false);
                }
                item.setTitle(topic.getName());
                item.setTip(topic.getBlogCount()+"条参与");
                item.setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(this, topic));
                viewLayout.addView(item);
            }
        }
    }

}
