/*
 * Fetches the joined topics and the hot topics in parallel and keeps them in fields the activity
 * reads while rebuilding its view. Two flags track the requests in flight. Each request's onCommon
 * clears its own flag and closes the pull-down only when neither flag is set. matong1 holds the
 * placeholder text shown when the joined list is empty.
 */
package me.lormetor.xiaoquan.act.activity.ucg.mytopic;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Each flag is set just before its request is posted and cleared in that request's onCommon.
     */
    boolean refreshingMyTopic = false;
    boolean refreshingHotTopic = false;

    /**
     * The placeholder starts as the loading text, so the first redraw before any response shows
     * it.
     */
    public String matong1 = "正在拉取";
    public List<Topic> myTopicList = new ArrayList<>();

    public List<Topic> hotTopicList = new ArrayList<>();

    /**
     * One Handler, created with the presenter, is shared by both requests.
     */
    private Handler handler = new Handler();

    public Presenter(IView view) {
        super(view);
    }

    public void runRefresh() {
        refreshingMyTopic = true;
        // Resets the placeholder to the loading text in case an earlier refresh left an error or
        // empty message.
        matong1 = "正在拉取";
        Network.post(RequestFactoryUgc.TopicJoinedListGet(), handler, new Callback() {

            @Override
            public void onCommon(Response response, String tip) {
                refreshingMyTopic = false;
                // The check passes only when the hot request has already finished; otherwise the
                // hot request's onCommon closes the header.
                if (!(refreshingMyTopic || refreshingHotTopic)) {
                    getView().onPullDownRefreshComplete();
                }
            }

            @Override
            public void onError(Response response, String tip) {
                // On failure the previous list is kept; the placeholder only shows if that list is
                // empty.
                matong1 = "网络出错";
                getView().updateUI();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                List<Topic> temp = JsonUtil.string2List(response.getDataString(), Topic.class);
                // An empty result switches the placeholder to the not-joined text, and clearing
                // the list below makes it visible.
                if (temp.size() ==0) {
                    matong1 = "你尚未参与过话题";
                }
                myTopicList.clear();
                myTopicList.addAll(temp);
                getView().updateUI();
            }
        });

        refreshingHotTopic = true;
        Network.post(RequestFactoryUgc.BlogTopicHotListGet(0L, 15), handler, new Callback() {

            @Override
            public void onCommon(Response response, String tip) {
                refreshingHotTopic = false;
                if (!(refreshingMyTopic || refreshingHotTopic)) {
                    getView().onPullDownRefreshComplete();
                }
            }

            @Override
            public void onError(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                List<Topic> temp = JsonUtil.string2List(response.getDataString(), Topic.class);
                // The list is replaced in place because the activity reads this same list object.
                hotTopicList.clear();
                hotTopicList.addAll(temp);
                getView().updateUI();
            }
        });
    }
}
