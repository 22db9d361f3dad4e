/*
 * Screen showing one blog with its comments in a pull-to-refresh list, with a comment box at the
 * bottom. onCreate builds the Presenter first, then the adapter over the presenter's own list. It
 * then wires the title, scroll and refresh listeners, and only after that lets the presenter fill
 * the list and start requests. The presenter calls back through the IView methods to redraw, stop
 * refresh indicators or scroll. Otto events from rows trigger comment mode and comment reloads,
 * with bus registration in initData and unregistration in onDestroy.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.FastComentActivity;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.BlogDetialRefreshEvent;
import me.lormetor.xiaoquan.act.event.CmtDisapperEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.act.widget.ShareDialog;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase.OnRefreshListener;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class BlogDetialActivity extends FastComentActivity implements IView {

    private PullToRefreshListView mListview;
    private ActionBarLayout actionbar;

    private BlogDetailAdapter blogDetailAdapter;

    Presenter presenter;
    public CommentBox makeCmtBox;

    public void initData() {
        // 注册otto事件总线
        AppManager.getOtto().register(this);
        hideCommentBoxWhileScrolling = false;

        presenter = new Presenter(this);
        // initData may call finish() when the session holds no blog. onCreate keeps going, and
        // presenter.onCreate then returns early, leaving the list empty.
        presenter.initData(getIntent());
        // The adapter holds the presenter's list object itself, so it must be built after the
        // presenter. It redraws after notifyDataChanged whenever the presenter edits that list.
        blogDetailAdapter = new BlogDetailAdapter(this, presenter.getBeanList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blogdetial);

        // 创建Presenter并初始化数据
        initData();

        // 初始化UI
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);// 顶部标题栏
        mListview = (PullToRefreshListView) findViewById(R.id.listview);// 动
                                                                        // 态列表
        makeCmtBox = (CommentBox) findViewById(R.id.commentBox);// 评论框

        // 调用超类方法初始化评论
        initFastComment();

        // 设置顶部标题栏内容
        actionbar.addBackButton(this);
        actionbar.getTvTitle().setMaxLines(2);
        actionbar.showLogo(false);
        actionbar.addOperateButton(R.drawable.hp_icon_more, onMoreClickListener, false);

        // 设置listview样式及内容
        WidgetFactory.setDefaultPullToRefreshListView(mListview);
        mListview.getRefreshableView().setAdapter(blogDetailAdapter);
        mListview.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the blog row has scrolled off (first visible row past 0), the title shows
                // the blog text with tags removed, at 12sp on up to two lines. Back at the top it
                // returns to the fixed heading at 20sp on one line. This runs on every scroll
                // callback.
                if (firstVisibleItem > 0) {
                    actionbar.getTvTitle().setTextSize(12);
                    actionbar.getTvTitle().setMaxLines(2);
                    actionbar.setTittle(StringUtil.removeTextTag(presenter.getBlogData().getRealContent()));
                } else {
                    actionbar.getTvTitle().setTextSize(20);
                    actionbar.getTvTitle().setMaxLines(1);
                    actionbar.setTittle("动态详情");
                }
            }
        });

        mListview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull down reloads the blog; that request's onCommon then reloads the comments
                // from the start.
                presenter.runRefreshBlog();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull up pages in comments after the last one shown.
                presenter.runRefreshComment(true);
            }
        });

        // 调用presenter的onCreate函数
        presenter.onCreate(getIntent());

        // 隐藏底部评论框
        AppManager.getOtto().post(new CmtDisapperEvent());
    }

    /**
     * 顶部标题栏更多按钮的点击响应函数
     */
    OnClickListener onMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Users that fail getIsCheck get the guest prompt instead of the dialog.
            if (AccountManager.getUser().getIsCheck()) {
                final ShareDialog shareDialog = new ShareDialog(BlogDetialActivity.this);
                // The author of the blog gets a delete action; anyone else gets a report action
                // (the dialog sends it).
                if (presenter.getBlogData().getAuthor().getUserId().longValue() == AccountManager.getInstance().getUser().getUserId().longValue()) {
                    shareDialog.config(1, presenter.getBlogData().getBlogId() + "", true, true, 1, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The presenter shows a loading dialog, and on success closes this
                            // screen and posts BlogDeleteEvent.
                            presenter.runDeleteBlog();
                        }
                    });
                    shareDialog.show();
                } else {
                    shareDialog.config(1, presenter.getBlogData().getBlogId() + "", true, true, 2, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("举报成功");
                        }
                    });
                    shareDialog.show();
                }
            } else {
                DialogUtil.popURGuest(BlogDetialActivity.this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // 注销otto事件总线
        AppManager.getOtto().unregister(this);
        // Pairs with the register call in initData, so the bus stops delivering events to a
        // destroyed activity.
        super.onDestroy();
    }

    @Override
    public void doRefreshing() {
        if (mListview != null) {
            mListview.doPullRefreshing(true, 300);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (blogDetailAdapter != null) {
            blogDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownRefreshComplete() {
        if (mListview != null) {
            mListview.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (mListview != null) {
            mListview.onPullUpRefreshComplete();
        }
    }

    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event) {
        if (HXHelper.getInstance().isAppOnForeground(this))// 如果处于前台才会进入评论状态
            toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(), event.gettop(), event.getItemCallback());
    }

    /**
     * 收到刷新事件时重新加载评论
     */
    @Subscribe
    public void onBlogDetialRefreshEvent(final BlogDetialRefreshEvent event) {
        presenter.runRefreshComment(false);
    }

    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event) {

    }

    @Override
    public void onSendClick(String text, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
        // Note the argument order: this callback gets the blog id before the user id, while the
        // presenter takes the user id first.
        presenter.runSendComment(objUserId, objBlogId, objCmtId, text, commentListener);
    }

    @Override
    public ListView getListView() {
        return mListview.getRefreshableView();
    }

    @Override
    public PullToRefreshListView getPTRListView() {
        return mListview;
    }

    @Override
    public CommentBox getCommentBox() {
        return makeCmtBox;
    }

    @Override
    public void scrollToEnd() {
        // Selects the last ListView position, at the end of the list where the presenter keeps the
        // status row.
        mListview.getRefreshableView().setSelection(mListview.getRefreshableView().getCount() - 1);
    }
}
