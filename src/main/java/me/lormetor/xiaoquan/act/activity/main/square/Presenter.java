/*
 * Keeps three feeds of cards, one list per tab, in dataGroup, and fills them first from a string
 * cached with SpUtil and then from the network. refreshPage makes the network call on a ThreadUtil
 * worker and posts the result back through the Handler. A fresh load replaces the list and a
 * load-more appends to it, and then the view is told which page changed. The presenter also
 * removes deleted blogs from every feed, shows the message box only to checked accounts, and sends
 * blog comments while driving the comment box.
 */
package me.lormetor.xiaoquan.act.activity.main.square;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * Created with the presenter, so it posts to the looper of the thread that built it;
     * refreshPage relies on it to bring network results back from the worker thread.
     */
    private Handler handler = new Handler();
    private ArrayList<Card> newData = new ArrayList<>();
    private ArrayList<Card> hotData = new ArrayList<>();
    private ArrayList<Card> friData = new ArrayList<>();
    private ArrayList<ArrayList<Card>> dataGroup = new ArrayList<>();

    public Presenter(IView loginView) {
        super(loginView);
        // The add order fixes the page indices: 0 is newData, 1 is hotData, 2 is friData.
        dataGroup.add(newData);
        dataGroup.add(hotData);
        dataGroup.add(friData);
    }

    public void onMsgboxClick() {
        // Accounts whose check flag is false get the guest prompt instead of the message box.
        if (!AccountManager.getUser().getIsCheck()) {
            getView().popUrGuest();
        } else {
            getView().gotoMsgbox();
        }
    }

    public void onBlogDeleteEvent(long id) {
        for (int i = 0; i < dataGroup.size(); i++) {
            boolean changed = false;
            // Matches are collected and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<Card> delList = new ArrayList<>();
            ArrayList<Card> sbList = dataGroup.get(i);
            for (Card sb : sbList) {
                if (sb.getCardType() == Card.TYPE_BLOG && sb.getBlog().getBlogId().equals(id)) {
                    delList.add(sb);
                    changed = true;
                }
            }
            sbList.removeAll(delList);
            // Only pages that actually lost a card are redrawn.
            if (changed)
                getView().notifyDataChanged(i);
        }
    }

    /**
     * 动态的刷新
     *
     * @param pageIndex 页面索引
     * @param isMore    是否是拉取更多内容(以当前页面最后一条内容的blogId为起点)
     * @param ForceNet  为true时强制从网络拉取
     */
    public void refreshPage(int pageIndex, boolean isMore, boolean ForceNet) {
        // Same instance as the one in dataGroup, so the later callbacks change the live page data;
        // a pageIndex outside 0 to 2 throws here.
        final ArrayList<Card> orginData = dataGroup.get(pageIndex);

        // An empty page is first filled from the cached JSON for that page, without any network
        // call.
        if (orginData.size() == 0) {
            try {
                String sp = "";
                if (pageIndex == 0) {
                    sp = SpUtil.loadString(SpKey.SQUARE_NEW_STRING);
                } else if (pageIndex == 1) {
                    sp = SpUtil.loadString(SpKey.SQUARE_FRI_STRING);
                } else if (pageIndex == 2) {
                    sp = SpUtil.loadString(SpKey.SQUARE_NEAR_STRING);
                }
                JSONArray jsonArray = JsonUtil.string2JArray(sp);

                ArrayList<Card> tempData = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    Card card = new Card(jsonArray.getJSONObjectValue(i));
                    tempData.add(card);
                }
                orginData.addAll(tempData);
                getView().notifyDataChanged(pageIndex);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The network is used when the cache gave nothing or the caller forces it.
        if (orginData.size() == 0 || ForceNet) {
            long lastId = 0;
            // For a load-more, the last card's blog id is the starting point; a fresh load, an
            // empty page, or a failure while reading the id keeps 0.
            if (isMore && orginData.size() > 0) {
                try {
                    lastId = orginData.get(orginData.size() - 1).getBlog().getBlogId();
                } catch (Exception e) {
                }
            }

            final long finalLastId = lastId;
            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    // Starts as an empty Response, so a pageIndex other than 0 to 2 still has a
                    // value to check below.
                    Response response = new Response();
                    if (pageIndex == 0) {
                        response = Network.post(RequestFactoryUgc.DCCardListGet(1, finalLastId, 15, "0"));
                    } else if (pageIndex == 1) {
                        response = Network.post(RequestFactoryUgc.DCCardListGet(3, finalLastId, 15, "0"));
                    } else if (pageIndex == 2) {
                        response = Network.post(RequestFactoryUgc.DCCardListGet(6, finalLastId, 15, "0"));
                    }
                    final Response finalResponse = response;

                    // List and view updates are posted to the handler's thread instead of running
                    // on the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResponse.isSucc()) {
                                // A fresh load overwrites the page's cache with the raw data
                                // string and clears the list, so the new cards replace the old
                                // ones; a load-more keeps the list and appends to it.
                                if (!isMore) {
                                    if (pageIndex == 0) {
                                        SpUtil.saveString(SpKey.SQUARE_NEW_STRING, finalResponse.getDataString());
                                    } else if (pageIndex == 1) {
                                        SpUtil.saveString(SpKey.SQUARE_FRI_STRING, finalResponse.getDataString());
                                    } else if (pageIndex == 2) {
                                        SpUtil.saveString(SpKey.SQUARE_NEAR_STRING, finalResponse.getDataString());
                                    }
                                    orginData.clear();
                                }

                                JSONArray jsonArray = finalResponse.getDataJarray();

                                ArrayList<Card> tempData = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    Card card = new Card(jsonArray.getJSONObjectValue(i));
                                    tempData.add(card);
                                }
                                orginData.addAll(tempData);
                                getView().notifyDataChanged(pageIndex);
                                // Authors of TYPE_BLOG and TYPE_DIG_BLOG cards are saved to DbUser
                                // after the view has been notified.
                                for (Card card : tempData) {
                                    if (card.getCardType() == Card.TYPE_BLOG || card.getCardType() == Card.TYPE_DIG_BLOG) {
                                        Blog b = card.getBlog();
                                        DbUser.getInstance().saveUser(b.getAuthor());
                                    }
                                }
                            } else {
                                getView().showToast(finalResponse.getTip());
                            }

                            // The matching completion callback runs after success and failure
                            // alike, so the pull animation ends either way.
                            if (isMore)
                                getView().onPullUpRefreshComplete(pageIndex);
                            else
                                getView().onPullDownRefreshComplete(pageIndex);
                        }
                    });
                }
            });
        }
    }

    public void onPageChanged(int position) {
        // 页面为空时:无缓存则触发下拉刷新,有缓存则先加载缓存
        if (position == 0 && newData.size() == 0) {
            // A blank cache asks the view to start its refresh; otherwise refreshPage loads the
            // cache and goes to the network only if that yields no cards.
            if (StringUtil.isBlank(SpUtil.loadString(SpKey.SQUARE_NEW_STRING, ""))) {
                getView().doRefreshing(position);
            } else {
                refreshPage(0, false, false);
            }
        } else if (position == 1 && hotData.size() == 0) {
            if (StringUtil.isBlank(SpUtil.loadString(SpKey.SQUARE_NEAR_STRING, ""))) {
                getView().doRefreshing(position);
            } else {
                refreshPage(1, false, false);
            }
        } else if (position == 2 && friData.size() == 0) {
            if (StringUtil.isBlank(SpUtil.loadString(SpKey.SQUARE_FRI_STRING, ""))) {
                getView().doRefreshing(position);
            } else {
                refreshPage(2, false, false);
            }
        }
    }

    public void launchComment(long objUserId, long blogId, long objCmtId, final String content, final WantToCmtEvent.ItemCallback commentListener) {
        // The box stays disabled while the request is in flight; onError re-enables it with false
        // and onSuccess with true.
        getView().disableCommentBox();
        getView().hideKeyboard();
        new RequestFactoryUgc();

        Network.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, content), new Handler(), new Callback() {

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "评论出现未知错误");
                getView().enableCommentBox(false);
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "评论成功");
                getView().enableCommentBox(true);
                getView().hideCommentBox();
                getView().showMainTab(true);

                // The listener is optional; it receives the sent text and the long value from the
                // response data.
                if (commentListener != null) {
                    commentListener.onSucc(content, response.getDataLong());
                }
            }

            @Override
            public void onCommon(Response response, String tip) {
            }
        });
    }

    /**
     * 获取某一个页面的数据
     */
    public ArrayList<Card> getPageData(int page) {
        // Returns the live list, not a copy, so callers see later refreshes and deletions.
        return dataGroup.get(page);
    }
}
