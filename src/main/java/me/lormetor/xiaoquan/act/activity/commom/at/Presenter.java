/*
 * Runs people searches for the mention picker and keeps the latest results in a public list that
 * the search adapter reads directly. Each successful response replaces the list contents and asks
 * the view to refresh; errors leave the previous results shown.
 */
package me.lormetor.xiaoquan.act.activity.commom.at;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    public Presenter(IView view) {
        super(view);
    }

    public List<User> list = new ArrayList<>();

    public void onSearch(String s) {
        // new Handler() binds to the calling thread's looper, which is the UI thread when called
        // from the text watcher.
        Network.post(RequestFactoryGeneral.SearchResultGet(s, 3, 10, 0L), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String msg) {

                List<User> list = JsonUtil.string2List(response.getDataString(), User.class);
                // Clearing and refilling keeps the same list instance, so the adapter's reference
                // stays valid.
                Presenter.this.list.clear();
                Presenter.this.list.addAll(list);
                getView().notifydatachange();
            }

            @Override
            public void onError(Response response, String msg) {

            }

            @Override
            public void onCommon(Response response, String msg) {

            }
        });
    }
}
