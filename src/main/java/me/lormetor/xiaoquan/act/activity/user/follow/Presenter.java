/*
 * Loads a user's follow list into a public list that the view reads directly. A success replaces
 * the list object and calls updateUI.
 */
package me.lormetor.xiaoquan.act.activity.user.follow;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    public List<User> list = new ArrayList<>();
    private Long direvtion;

    public void setList(List<User> l) {
        this.list = l;
    }

    public Presenter(IView iView) {
        super(iView);

    }

    public void runGetFocusHim(Long userId, int type) {
        // Type 1 maps to direction 0 and type 2 to direction 1. Any other type keeps the value
        // from the previous call, which is null on a fresh Presenter.
        if (type == 1) {
            direvtion = 0L;
        } else if (type == 2) {
            direvtion = 1L;
        }
        // The third and fourth arguments are fixed at 0 and 100000 on every call, and nothing
        // requests a further page.
        Network.post(RequestFactotySns.FollowListGet(userId, direvtion, 0l, 100000L), new Handler(),
                new Callback() {

                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        // Ends the pull-down animation and the loading indicator on the view.
                        getView().onPullDownRefreshComplete();
                        getView().stopLoading();
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        list = JsonUtil.string2List(resp.getDataString(), User.class);
                        Log.v("qqqqqq", "list.size=" + list.size());
                        getView().updateUI();
                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                    }
                });
    }
}
