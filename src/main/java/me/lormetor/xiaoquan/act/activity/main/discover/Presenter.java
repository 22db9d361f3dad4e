/*
 * Loads the discover tab's data into four public lists (banners, large tools, small tools, topics)
 * that the view reads on each updateUI. runRefresh works on a background thread from ThreadUtil.
 * After a one-second pause it parses the cached JSON and posts a draw. It then makes up to three
 * blocking requests in turn (tools, topics, hot search) and posts each reply back through a
 * Handler bound to the calling thread. Replies that are used are also saved to the SpUtil cache,
 * so the next refresh draws them from there first.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.DCBanner;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.network.requst.RequestFactoryService;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Public so the view can read them directly. The worker thread replaces these references
     * outright, while the reply runnables clear and refill them in place on the handler's thread.
     */
    public List<DCBanner> bannerList=new ArrayList<>();
    public List<Service> largeList=new ArrayList<>();
    public List<Service> smallList =new ArrayList<>();
    public List<Topic> topicList=new ArrayList<>();

    public Presenter(IView loginView) {
        super(loginView);
    }

    /**
     * With forceNet true all three requests run. With false, each runs only when its cache is
     * empty: no small tools, no topics, or a blank hot search term.
     */
    public void runRefresh(final boolean forceNet) {
        // Made here on the caller's thread, so every posted runnable, and every getView() call in
        // it, runs on that thread and not on the worker.
        final Handler handler = new Handler();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Delays even the cached draw by one second; only the worker thread waits.
                DoUtil.sleep(1000);

                // The tool cache holds one JSON object whose "banner", "large" and "normal" keys
                // give the three service lists; "normal" fills smallList.
                JSONObject jsonObject = JsonUtil.string2JsonObject(SpUtil.loadString(SpKey.DISCOVER_TOOL_LIST));
                String banner = jsonObject.getStringValue("banner");
                // New lists are put in place rather than the old ones refilled, as the main thread
                // may be reading the old ones in updateUI.
                bannerList = JsonUtil.string2List(banner, DCBanner.class);
                String large = jsonObject.getStringValue("large");
                largeList = JsonUtil.string2List(large, Service.class);
                String small = jsonObject.getStringValue("normal");
                smallList = JsonUtil.string2List(small, Service.class);

                String topic = SpUtil.loadString(SpKey.TOPICGROUP_LIST_STRING);
                topicList = JsonUtil.string2List(topic, Topic.class);

                // Posted before any request, so cached data appears while the slower calls below
                // still block this thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().updateUI();
                    }
                });

                // Checked against the list just parsed from cache, so a request is made when no
                // tools are cached, even if the refresh is not forced.
                if (smallList.size() == 0 || forceNet) {
                    // A blocking call on the worker; the topic and hot search requests wait for it
                    // to finish.
                    final Response toolResponse = Network.post(RequestFactoryService.ServiceDiscoveryListGet());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the lists keep their cached contents, and a toast shows
                            // the tip with a fixed fallback text.
                            if (toolResponse.isFail()) {
                                getView().showToast(toolResponse.getTip(), "获取服务出错");
                            } else {
                                // The raw reply is cached as is, in the same shape that the parse
                                // at the top of runRefresh reads back.
                                SpUtil.saveString(SpKey.DISCOVER_TOOL_LIST, toolResponse.getDataString());
                                JSONObject jsonObject = JsonUtil.string2JsonObject(toolResponse.getDataString());
                                String banner = jsonObject.getStringValue("banner");
                                bannerList.clear();
                                bannerList.addAll(JsonUtil.string2List(banner, DCBanner.class));
                                String large = jsonObject.getStringValue("large");
                                largeList.clear();
                                largeList.addAll(JsonUtil.string2List(large, Service.class));
                                String small = jsonObject.getStringValue("normal");
                                smallList.clear();
                                smallList.addAll(JsonUtil.string2List(small, Service.class));

                                getView().showToast(toolResponse.getTip());
                                // A successful tool load also posts UnreadCountUpdateEvent on the
                                // Otto bus, after the toast and before the redraw.
                                AppManager.getOtto().post(new UnreadCountUpdateEvent());
                                getView().updateUI();
                            }
                        }
                    });
                }

                if (topicList.size() == 0 || forceNet) {
                    final Response topicResponse = Network.post(RequestFactoryUgc.TopicBoardGet());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the pull spinner first, whether or not the topic call worked.
                            getView().onPullDownRefreshComplete();
                            if (topicResponse.isFail()) {
                                getView().showToast(topicResponse.getTip());
                            } else {
                                getView().showToast(topicResponse.getTip());
                                // Cached under the same key that TopicLayoutItem rewrites when a
                                // topic is opened.
                                SpUtil.saveString(SpKey.TOPICGROUP_LIST_STRING, topicResponse.getDataString());
                                topicList.clear();
                                topicList.addAll(JsonUtil.string2List(topicResponse.getDataString(), Topic.class));
                                getView().updateUI();
                            }

                        }
                    });

                }

                String hotSearch = SpUtil.loadString(SpKey.HOT_SEARCH_STRING);
                // A blank cached term also triggers the request.
                if (forceNet || hotSearch.length() == 0) {
                    final Response hotResponse = Network.post(RequestFactoryGeneral.HotSearchKeyGet());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Saved and redrawn whatever the reply; updateUI reads the term back
                            // from the cache for the search hint.
                            SpUtil.saveString(SpKey.HOT_SEARCH_STRING, hotResponse.getDataString());
                            getView().updateUI();
                        }
                    });
                }
            }
        });
    }

}
