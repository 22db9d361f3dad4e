package me.lormetor.xiaoquan.act.activity.main.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.FastComentFragment;
import me.lormetor.xiaoquan.act.activity.commom.search.SearchActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.MsgBoxActivity;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.SendBoxActivity;
import me.lormetor.xiaoquan.act.adapter.CardAdapter;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.BlogPostLaterUpdateEvent;
import me.lormetor.xiaoquan.act.event.CmtDisapperEvent;
import me.lormetor.xiaoquan.act.event.RunRefreshEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;
import me.lormetor.xiaoquan.act.widget.SendBoxIcon;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.component.sliding.SlidingPager;
import me.lormetor.xiaoquan.component.sliding.SlidingTab;
import me.lormetor.xiaoquan.component.sliding.TabPagerSpec;
import me.lormetor.xiaoquan.model.dbmodel.Task;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.UnreadUtil;

public class SquareFragment extends FastComentFragment implements IView, SlidingPager.ISlidingPager {

    Presenter presenter;

    private SlidingTab slidingTab;
    private ViewPager viewPager;
    private SlidingPager slidingPager;
    private PullToRefreshListView[] listViewArray;
    private CommentBox makeCmtBox;
    private CardAdapter[] adapterArray;

    int currentPageIndex = 0;

    private IconWithRedot iconWithRedot;
    private SendBoxIcon sendBoxIcon;


    private ActionBarLayout actionbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created first because giveTabSpec, which runs later in
        // onActivityCreated, calls presenter.getPageData for each tab.
        presenter = new Presenter(this);
        View v = inflater.inflate(R.layout.fgm_square, container, false);
        actionbar = (ActionBarLayout) v.findViewById(R.id.new_actionbar);
        slidingTab = (SlidingTab) v.findViewById(R.id.slidingTab);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        makeCmtBox = (CommentBox) v.findViewById(R.id.commentBox);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so the subscribers below can fire
        // while the fragment is hidden or stopped.
        AppManager.getOtto().register(this);

        actionbar.showLogo(false);
        sendBoxIcon = new SendBoxIcon(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendBoxActivity.class));
            }
        });
        actionbar.addOperateButton(sendBoxIcon, true);
        iconWithRedot = new IconWithRedot(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red dot is cleared to zero right away, before the presenter handles the
                // message box click.
                iconWithRedot.updateUnreadCount(0, true);
                presenter.onMsgboxClick();
            }
        });
        iconWithRedot.setIconResId(R.drawable.icon_actionbar_msgbox);
        actionbar.addOperateButton(iconWithRedot, true);
        actionbar.addOperateButton(R.drawable.icon_actionbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoUtil.startActivityNiuB(getActivity(), new Intent(getActivity(), SearchActivity.class));
            }
        }, false);

        slidingPager = new SlidingPager();
        // giveTabSpec fills listViewArray and adapterArray. doRefreshing, onResume and the getters
        // all index into those arrays, so they depend on this call having run.
        slidingPager.init(giveTabSpec(),
                slidingTab,
                viewPager,
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int page) {
                        Log.v("Life", "Life==position==" + page);
                        // The order matters. The stay time is uploaded under the old page index
                        // before currentPageIndex changes, and only then does a new timer start
                        // for the new page.
                        onPageInvisable();
                        currentPageIndex = page;
                        onPageVisable();
                        presenter.onPageChanged(page);
                        // The fast comment setup is run again after each page change so it follows
                        // the newly selected page.
                        initFastComment();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {


                    }
                }
        );


        initFastComment();
        // On first show, the first tab starts a pull-down refresh automatically.
        doRefreshing(0);


    }

    @Override
    public void onResume() {
        super.onResume();
        // This uses the SlidingPager's own index, not this fragment's currentPageIndex field.
        adapterArray[slidingPager.currentPageIndex].notifyDataSetChanged();
    }

    @Override
    public void onFragmentInvisable() {
        super.onFragmentInvisable();
        // Module id 1 reports the whole fragment's stay time. The current page's time is then
        // reported separately by onPageInvisable.
        DataUploadUtil.uploadData(ActionDataFactory.createModuleStayTime(1, fgmStayTime));
        onPageInvisable();

    }

    @Override
    public void onFragmentVisable() {
        super.onFragmentVisable();
        onPageVisable();

    }

    long pageStayTime;
    Timer pageTimer;
    TimerTask pageTimerTask;

    /**
     * This restarts the counter from zero each time a page becomes visible. One Timer thread is
     * created per call.
     */
    public void onPageVisable() {
        pageStayTime = 0;
        pageTimer = new Timer();
        pageTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds 200, so the value counts milliseconds in 200 ms steps. For
                // example, 15 ticks give 3000.
                pageStayTime += 200;
            }
        };
        // The first tick runs at once, so a page shown even briefly reports at least 200.
        pageTimer.schedule(pageTimerTask, 0, 200);
    }

    public void onPageInvisable() {
        // The null checks cover a call that comes before onPageVisable has ever run. In that case
        // pageStayTime is still 0 and 0 is uploaded.
        if (pageTimer != null) pageTimer.cancel();
        if (pageTimerTask != null) pageTimerTask.cancel();
        // The tab index is shifted by one, so the three tabs are reported as 1, 2 and 3.
        DataUploadUtil.uploadData(ActionDataFactory.createSquareModuleStayTime(currentPageIndex + 1, pageStayTime));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("onActivityResult", "aaaaaaaaaa==sf");

    }

    @Override
    public void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event) {
        // The comment box only opens while the app is in the foreground.
        if (HXHelper.getInstance().isAppOnForeground(getActivity())) {
            toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(), event.gettop(), event.getItemCallback());
        }
    }

    @Subscribe
    public void CmtDisapperEvent(CmtDisapperEvent event) {
        hideKeyboard();
    }

    @Subscribe
    public void onRefreshEvent(RunRefreshEvent event) {
        doRefreshing(0);
    }

    @Subscribe
    public void updateUnreadBlogMsgCount(UnreadCountUpdateEvent event) {
        // The count is read again from UnreadUtil; the event itself carries no value.
        int count = UnreadUtil.loadDynamicMsgUnreadCount();
        iconWithRedot.updateUnreadCount(count, true);

    }


    @Subscribe
    public void postLaterUpdate(BlogPostLaterUpdateEvent e) {
        List<Task> taskList = me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter.getTaskList();
        // The send box icon is shown only while queued tasks exist. An empty list hides it.
        if (taskList.size() == 0) {
            sendBoxIcon.setVisibility(View.GONE);
        } else {
            sendBoxIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event) {
        presenter.onBlogDeleteEvent(event.id);

    }


    @Override
    public void onSendClick(String s, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
        presenter.launchComment(objUserId, objBlogId, objCmtId, s, commentListener);

    }

    @Override
    public void onListViewScroll() {
        super.onListViewScroll();
        // Scrolling the list brings back the main tab bar that toCommentMode hides.
        showMainTab(true);
    }

    @Override
    public TabPagerSpec[] giveTabSpec() {
        // These three titles set the tab count and the size of both arrays. The refresh listeners
        // below are wired by hand to indices 0, 1 and 2, so changing the count means changing
        // those listeners too.
        String[] indicateList = {"最新", "关注", "邻校"};
        TabPagerSpec[] specList = new TabPagerSpec[indicateList.length];

        listViewArray = new PullToRefreshListView[indicateList.length];
        adapterArray = new CardAdapter[indicateList.length];

        for (int i = 0; i < indicateList.length; i++) {
            listViewArray[i] = WidgetFactory.createPullToRefreshListView(getActivity(), true);
            // Each adapter is built over the presenter's data for page i, and notifyDataChanged(i)
            // refreshes that same adapter.
            adapterArray[i] = new CardAdapter(getActivity(), presenter.getPageData(i));
            listViewArray[i].getRefreshableView().setAdapter(adapterArray[i]);
            specList[i] = new TabPagerSpec(listViewArray[i], indicateList[i]);
        }

        listViewArray[0].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The arguments are (page, pull-up, true). Pull-down passes false to load newer
                // items, and pull-up passes true to load more.
                presenter.refreshPage(0, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(0, true, true);
            }
        });
        listViewArray[1].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(1, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(1, true, true);
            }
        });
        listViewArray[2].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(2, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(2, true, true);
            }
        });

        return specList;
    }

    @Override
    public void doRefreshing(int index) {
        // The pull refresh starts after 300 ms.
        listViewArray[index].doPullRefreshing(true, 300);
    }

    @Override
    public void showMainTab(boolean show) {
        // This cast assumes the host activity is always MainActivity.
        if (show) {
            ((MainActivity) getActivity()).getMainLayout().setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).getMainLayout().setVisibility(View.GONE);
        }
    }


    @Override
    public void toCommentMode(long objBlogId, long objUserId, long objCmtId, String objNick, int top, WantToCmtEvent.ItemCallback itemCallback) {
        super.toCommentMode(objBlogId, objUserId, objCmtId, objNick, top, itemCallback);
        // The main tab bar is hidden while the comment box is open, which gives the input room.
        showMainTab(false);
    }

    @Override
    public void notifyDataChanged(int index) {
        adapterArray[index].notifyDataSetChanged();
    }

    @Override
    public void onPullUpRefreshComplete(int index) {
        listViewArray[index].onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownRefreshComplete(int index) {
        listViewArray[index].onPullDownRefreshComplete();
    }

    @Override
    public ListView getListView() {
        // Both getters use slidingPager.currentPageIndex, so they return the list of the tab that
        // is showing now.
        return listViewArray[slidingPager.currentPageIndex].getRefreshableView();
    }

    @Override
    public PullToRefreshListView getPTRListView() {
        return listViewArray[slidingPager.currentPageIndex];
    }

    @Override
    public CommentBox getCommentBox() {
        return makeCmtBox;
    }

    @Override
    public void gotoMsgbox() {
        Intent intent = new Intent(getActivity(), MsgBoxActivity.class);
        startActivity(intent);
    }

}
