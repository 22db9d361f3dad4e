/*
 * Fetches the news service list over the network and hands it to its view. getNews posts a request
 * with a callback that ends the pull-down refresh in onCommon and shows a toast in onError. On
 * success, it replaces the public list with parsed Service entries and asks the view to redraw.
 */
package me.lormetor.xiaoquan.act.activity.tool.news;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryService;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    public List<Service> list=new ArrayList<Service>();

    public void setList(List<Service> list){
        this.list=list;
    }

    public Presenter(IView newsActivity) {
        super(newsActivity);
    }

    public void getNews(){
        Network.post(RequestFactoryService.NewsListGet(),new Handler(),new Callback() {
            @Override
            public void onCommon(Response response,String showTip) {
                getView().onPullDownRefreshComplete();
            }

            @Override
            public void onError(Response response, String showTip) {
                getView().showToast("新闻汇加载失败");
            }

            @Override
            public void onSuccess(Response response, String showTip) {
                getView().showToast(showTip);
                // Assigns a new list object, so the view must read presenter.list again in
                // updateUI to see it.
                list= JsonUtil.string2List(response.getDataString(), Service.class);
                getView().updateUI();
            }
        });
    }
}
