/*
 * Fetches the organization list over the network, splits it into three user lists with their
 * category titles, and asks the view to redraw. The lists are package-visible so OrgWallActivity
 * reads them directly, both in updateUI and in its scroll listener. On failure the view gets a
 * toast, and onCommon is used to end the pull-down spinner.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryService;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * Replaced, not appended to, on each successful fetch; it starts as an empty list so readers
     * never see null before the first response.
     */
    List<User> jiaowuList = new ArrayList<>();
    public String jiaowuName;
    List<User> xueshenghuiList = new ArrayList<>();
    public String xushengName;
    List<User> shetuanList = new ArrayList<>();
    public String shetuanName;
    public User user = new User();

    public Presenter(IView view) {
        super(view);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void getOrganize() {
        // The Handler is bound to the calling thread's looper, so getOrganize must run on a thread
        // that has one, such as the UI thread.
        Network.post(RequestFactoryService.OrganizationListGet(), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                JSONArray jsonArray = JsonUtil.string2JArray(response.getDataString());
                // Position decides the group. Entries 0, 1 and 2 fill the three lists in order,
                // and any further entries are skipped. A shorter array leaves the later lists and
                // titles from the previous fetch untouched.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = JsonUtil.string2JsonObject(jsonArray.get(i).toString());
                    if (i == 0) {
                        jiaowuName = jsonObject.getStringValue("category");
                        jiaowuList = JsonUtil
                                .string2List(jsonObject.getStringValue("list"), User.class);
                    } else if (i == 1) {
                        xushengName = jsonObject.getStringValue("category");
                        xueshenghuiList = JsonUtil.string2List(jsonObject.getStringValue("list"), User.class);
                    } else if (i == 2) {
                        shetuanName = jsonObject.getStringValue("category");
                        shetuanList = JsonUtil
                                .string2List(jsonObject.getStringValue("list"), User.class);
                    }
                }
                getView().updateUI();
            }

            @Override
            public void onCommon(Response response, String tip) {
                // Ends the pull-down spinner that the activity started in doRefreshing.
                getView().onPullDownRefreshComplete();
            }

            @Override
            public void onError(Response response, String tip) {
                // Passes the server tip and a fallback text to the view's toast.
                getView().showToast(tip, "加载失败");
            }
        });
    }
}
