/*
 * Holds copies of the followed users and the followed organizations taken from RelationManager,
 * and refreshes them from the network on request. onRefreshRelation posts the follow-list request.
 * On success the result is saved to DbUser, RelationManager is updated, the copies are rebuilt,
 * and the view is told to redraw.
 */
package me.lormetor.xiaoquan.act.activity.main.newfriend;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    private ArrayList<User> userList = new ArrayList<>();
    private ArrayList<User> orgList = new ArrayList<>();

    public Presenter(IView view) {
        super(view);
        // Fills the lists at construction so the view has data before any request is made.
        rebuildDataFromRelarionManager();
    }

    public void onRefreshRelation() {
        Network.post(RequestFactotySns.FollowListGet(AccountManager.getUserId(), Long.valueOf(0), 0L, Long.valueOf(200)), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                // Ends the view's pull-down animation; among these callbacks, only this one does
                // so.
                getView().relationRefreshComplete();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "拉取关注列表失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip);
                List<User> list = JsonUtil.string2List(response.getDataString(), User.class);
                DbUser.getInstance().saveUserLists(list);
                // Rebuilding comes after this update, so the copies are read from the manager
                // after it has been updated.
                RelationManager.updateRelationList();

                rebuildDataFromRelarionManager();
                getView().relationAdapterNotify();
            }
        });
    }

    public void rebuildDataFromRelarionManager() {
        // The list objects are cleared and refilled, never replaced, so references returned by the
        // getters stay current.
        userList.clear();
        orgList.clear();
        userList.addAll(RelationManager.getIFollowUserList());
        orgList.addAll(RelationManager.getiFollowOrgList());
    }

    public ArrayList<User> getUserList() {
        return userList;
    }

    public ArrayList<User> getOrgList() {
        return orgList;
    }
}
