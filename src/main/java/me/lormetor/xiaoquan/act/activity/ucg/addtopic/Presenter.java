/*
 * Supplies topic suggestions for AddTopicActivity. Past topics are read from shared preferences,
 * where they are stored as a JSON array string, and hot topics are fetched from the network. Both
 * lists are appended to rather than replaced, and the view is told through onHotTopic after either
 * a success or an error from the request.
 */
package me.lormetor.xiaoquan.act.activity.ucg.addtopic;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * Static, so a single Handler, created on the thread that first loads this class, serves every
     * instance.
     */
    static Handler handler = new Handler();
    private List<String> hisTopic = new ArrayList<>();
    public List<String> hotTopic = new ArrayList<>();

    public Presenter(IView iView) {
        super(iView);
    }

    public List<String> getHisTopic() {
        String t = SpUtil.loadString(SpKey.HISTROY_TOPIC_LIST_STRING, "");
        // An empty stored string skips parsing; each array element must be a string, as it is cast
        // directly.
        if (t.length() != 0) {
            JSONArray jsonArray = JsonUtil.string2JArray(t);
            for (int i = 0; i < jsonArray.size(); i++) {
                hisTopic.add((String) jsonArray.get(i));
            }
        }if(hisTopic.size()==0){
            hisTopic.add("万能的"+F.getAppName());
        }
        return hisTopic;
    }

    public void getHotTopic() {
        // Requests the hot-topic list with the arguments 0 and 15; each returned Topic contributes
        // only its name.
        Network.post(RequestFactoryUgc.BlogTopicHotListGet(0l, 15), handler,
                new Callback() {
                    @Override
                    public void onSuccess(Response response, String tip) {
                        List<Topic> list = JsonUtil.string2List(response.getDataString(), Topic.class);
                        for (Topic topic : list) {
                            hotTopic.add(topic.getName());
                        }
                        getView().onHotTopic();
                    }

                    @Override
                    public void onCommon(Response response, String tip) {
                    }

                    @Override
                    public void onError(Response response, String tip) {
                        // The fallback list is used only when nothing has been loaded yet, so the
                        // view still gets chips when the request fails.
                        if(hotTopic.size()==0){
                            hotTopic.add("光影安大");
                            hotTopic.add("加急回答");
                            hotTopic.add("怒求棒棒糖");
                            hotTopic.add("失物招领");
                            hotTopic.add("why i love u");
                            hotTopic.add("每日段子");
                        }
                        getView().onHotTopic();
                    }
                });
    }

}
