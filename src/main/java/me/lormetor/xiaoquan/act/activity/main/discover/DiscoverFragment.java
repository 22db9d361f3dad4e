/*
 * Shows the discover tab: a search box, then banner, large tools, small tools and topic cards
 * stacked in one LinearLayout inside a pull-to-refresh frame. The fragment owns a Presenter that
 * loads cached lists and then network replies, and calls back updateUI, which rebuilds the whole
 * stack from the Presenter's public lists. A forced refresh runs on start, on each pull, and on
 * every RunRefreshEvent from the Otto bus. The fragment joins that bus in onActivityCreated and
 * leaves it in onDestroy.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.search.SearchActivity;
import me.lormetor.xiaoquan.act.base.NewBaseFragment;
import me.lormetor.xiaoquan.act.event.RunRefreshEvent;
import me.lormetor.xiaoquan.act.item.Item_none;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CombineEditText;
import me.lormetor.xiaoquan.component.auptr.PtrDefaultHandler;
import me.lormetor.xiaoquan.component.auptr.PtrFrameLayout;
import me.lormetor.xiaoquan.component.auptr.PullToRefreshLayout;
import me.lormetor.xiaoquan.component.banner.BannerGroup;
import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class DiscoverFragment extends NewBaseFragment implements IView {

    private ActionBarLayout actionbar;
    private PullToRefreshLayout ptrLayout;
    private CombineEditText tvSearch;
    private LinearLayout viewLayout;

    /**
     * Set in onActivityCreated before the pull handler is attached; updateUI reads its four lists
     * directly.
     */
    private Presenter presenter;

    //实现界面的加载。
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater.inflate(R.layout.fgm_discover, container, false));
    }

    /**
     * Only looks up the four child views; listeners are attached later, in onActivityCreated.
     */
    private View initViews(View v) {
        actionbar = (ActionBarLayout) v.findViewById(R.id.actionbar);
        tvSearch = (CombineEditText) v.findViewById(R.id.tvSearch);
        ptrLayout = (PullToRefreshLayout) v.findViewById(R.id.ptyListView);
        viewLayout = (LinearLayout) v.findViewById(R.id.viewLayout);
        return v;
    }

    //监听器的设置，Presenter的创建，刷新数据runrefresh(true)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppManager.getOtto().register(this);
        presenter = new Presenter(this);
        //注册监听器，跳转至搜索界面
        tvSearch.getEditText().setFocusable(false);
        // The edit text is made unfocusable just above, so a tap never starts typing here; it only
        // opens SearchActivity with the cached hot search term.
        tvSearch.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查找缓存的一个Key热点搜索是什么
                Intent it = SearchActivity.createIntent(getActivity(), SpUtil.loadString(SpKey.HOT_SEARCH_STRING));
                DoUtil.startActivityNiuB(getActivity(), it);
            }
        });
        //设置顶部刷新时的回调，实现数据的刷新
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.runRefresh(true);
            }
        });
        // This first refresh is forced too, so the cached lists are drawn first and all three
        // network requests follow.
        presenter.runRefresh(true);
    }

    @Override
    public void onDestroy() {
        // Leaves the bus before teardown, so a late RunRefreshEvent is not delivered to a
        // destroyed fragment.
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFragmentInvisable() {
        // Reports how long the tab was on screen, passing 3 and the inherited fgmStayTime to
        // ActionDataFactory.createModuleStayTime.
        super.onFragmentInvisable();
        //上传数据埋点
        DataUploadUtil.uploadData(ActionDataFactory.createModuleStayTime(3, fgmStayTime));
    }

    @Override
    public void doRefreshing() {
        // Asks ptrLayout to show a refresh in progress; the handler set in onActivityCreated is
        // what calls runRefresh when a refresh begins.
        ptrLayout.autoRefresh();
    }

    @Subscribe
    public void onRefreshEvent(RunRefreshEvent runRefresh) {
        // Any RunRefreshEvent on the Otto bus forces a full reload, the same as a pull.
        presenter.runRefresh(true);
    }

    @Override
    public void onPullDownRefreshComplete() {
        // The presenter calls this only from the topic reply, so the pull spinner stops once that
        // request returns, whether it worked or not.
        ptrLayout.refreshComplete();
    }

    @Override
    public void updateUI() {
        // The whole stack is rebuilt from scratch. The presenter may call this up to four times
        // per refresh: once for the cache and once for each network reply. A reply that comes after
        // the screen is gone has nothing to show on.
        if (getActivity() == null) {
            return;
        }
        viewLayout.removeAllViews();
        // The hint is read back from the cache on every draw, so a newly saved hot search term
        // shows on the next update.
        String hotSearch = SpUtil.loadString(SpKey.HOT_SEARCH_STRING);
        tvSearch.getEditText().setHint("热门搜索: " + hotSearch);

        // Sections keep a fixed order: banner, large tools, small tools, topics. An empty list
        // skips its section entirely.
        if (presenter.bannerList.size() != 0) {
            BannerGroup item_banner = new BannerGroup(getActivity());
            item_banner.updateUI(presenter.bannerList);
            viewLayout.addView(item_banner);
        }
        if (presenter.largeList.size() != 0) {
            ToolLayoutBig toolLayoutBig = new ToolLayoutBig(getActivity());
            toolLayoutBig.updateUI(presenter.largeList);
            viewLayout.addView(toolLayoutBig);
        }
        if (presenter.smallList.size() != 0) {
            ToolLayoutShort toolLayoutShort = new ToolLayoutShort(getActivity());
            if (presenter.smallList.size() % 2 == 1 && presenter.smallList.size() >= 6) {
                Service service = new Service();
                service.setAvailable(1);
                DoUrl doUrl = new DoUrl();
                doUrl.setAction("do://nothing");
                service.setDoUrl(doUrl);
                presenter.smallList.add(service);
            }

            toolLayoutShort.updateUI(presenter.smallList);
            toolLayoutShort.setMarginTop(DensityUtil.dip2px(8));
            viewLayout.addView(toolLayoutShort, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (presenter.topicList.size() != 0) {
            TopicLayout topicLayout = new TopicLayout(getActivity());
            topicLayout.updateUI(presenter.topicList);
            topicLayout.setMarginTop(DensityUtil.dip2px(8));
            viewLayout.addView(topicLayout);
        }
        // A 24dp blank item always closes the stack, even when every list is empty.
        Item_none item_none = new Item_none(getActivity());
        viewLayout.addView(item_none);
        item_none.setHeight(DensityUtil.dip2px(24));
    }
}
