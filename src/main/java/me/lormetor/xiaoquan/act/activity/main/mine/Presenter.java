/*
 * Loads the account screen's service groups and the user's profile for MineFrament. runRefresh
 * does its work in a Runnable handed to ThreadUtil. It first shows the cached tool list, then,
 * when forced, fetches the tool list and then the user info, one after the other. Every view
 * callback goes through a Handler made when the presenter is built, so it runs on the thread that
 * built it, the fragment's thread. Each step replaces allServiceList with a newly built list,
 * which updateUI reads.
 */
package me.lormetor.xiaoquan.act.activity.main.mine;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryService;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class Presenter extends NewBasePresenter<IView> {

	/**
	 * Replaced, never changed in place, by updateDataSet; holds the fetched group (if any)
	 * followed by the two local groups.
	 */
	public List<List<Service>> allServiceList = new ArrayList<>();
	public Ext ext;
	private Handler handler = new Handler();

	public Presenter(IView iView) {
		super(iView);
	}
	public void runRefresh(final boolean forceNet){
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Waits a second before reading the cache, so the first results appear about one
				// second after the call.
				DoUtil.sleep(1000);
				String local = SpUtil.loadString(SpKey.MINE_TOOL_LIST);
				// After this the list holds at least the two local groups that addLocal adds.
				updateDataSet(local);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						getView().updateUI();
						// When the refresh is not forced, the cached pass alone can end the pull
						// indicator.
						if(!forceNet && allServiceList.size()!=0){
							getView().onPullDownRefreshComplete();
						}
					}
				});
				// Runs on the same worker after the cache pass, so the tool fetch finishes before
				// the user-info fetch starts.
				if(forceNet || allServiceList.size()==0){
					runRefreshTool();
				}
				if(forceNet){
					runRefreshUserInfo();
				}

			}
		});
	}

	private void runRefreshTool(){
		final Response response = Network.post(RequestFactoryService.ServiceMyListGet());
		// On failure the list keeps its old content, but the posted block still shows the tip and
		// rebuilds the view.
		if(response.isSucc()){
			updateDataSet(response.getDataString());
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				getView().showToast(response.getTip());
				getView().updateUI();
				// The unread event reaches MineFrament's subscriber and updates the settings
				// badge.
				AppManager.getOtto().post(new UnreadCountUpdateEvent());
				getView().onPullDownRefreshComplete();
			}
		});
	}
	private void runRefreshUserInfo(){
		// Requests the details of the signed-in account by its id.
		final Response response = Network.post(RequestFactoryUser.DetailInfoGet(AccountManager.getUserId()));
		if(response.isSucc()){
			final User user = JsonUtil.Json2T(response.getDataString(),User.class, new User());
			// The parsed user is stored in the database, set as the current user, then written to
			// preferences. Setting it before posting matters, because updateUI reads
			// AccountManager.
			DbUser.getInstance().saveUser(user);
			AccountManager.getInstance().setUser(user);
			AccountManager.saveToSP();
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				getView().showToast(response.getTip());
				getView().onPullDownRefreshComplete();
				getView().updateUI();
				AppManager.getOtto().post(new UnreadCountUpdateEvent());

			}
		});
	}
	/**
	 * Builds a new list and then puts it in place, as the UI thread may be reading the old one; the
	 * fetched group is cached only when it has at least one entry, so an empty response keeps the
	 * older cached string.
	 */
	private void updateDataSet(String dataString){
		List<List<Service>> allServiceList = new ArrayList<>();
		List<Service> partServiceList = JsonUtil.string2List(dataString, Service.class);
		if(partServiceList.size()>0){
			allServiceList.add(partServiceList);
			SpUtil.saveString(SpKey.MINE_TOOL_LIST, dataString);
		}
		// For example, three fetched services give three groups (fetched, collection and topic,
		// share); an empty or unparseable reply gives only the two local groups.
		addLocal(allServiceList);
		this.allServiceList = allServiceList;
	}

	private void addLocal(List<List<Service>> allServiceList) {
		List<Service> toolServiceList =new ArrayList<>();
		Service myCollection=new Service();
		myCollection.setAvailable(1);
		myCollection.setDoUrl(new DoUrl("do://jump/myclc"));
		myCollection.setColor("#636363");
		myCollection.setIcon("drawable://2130837763");
		myCollection.setIsLarge(0);
		myCollection.setName("收藏");
		toolServiceList.add(myCollection);
		Service myTopic=new Service();
		myTopic.setAvailable(1);
		myTopic.setDoUrl(new DoUrl("do://jump/mytopic"));
		myTopic.setColor("#636363");
		myTopic.setIcon("drawable://2130837765");
		myTopic.setIsLarge(0);
		myTopic.setName("话题");
		toolServiceList.add(myTopic);
		allServiceList.add(toolServiceList);

		List<Service> shareServiceList =new ArrayList<>();
		Service shareapp=new Service();
		shareapp.setAvailable(1);
		shareapp.setDoUrl(new DoUrl("do://operate/share/app"));
		shareapp.setColor("#636363");
		shareapp.setIcon("drawable://2130837764");
		shareapp.setIsLarge(0);
		shareapp.setName("分享");
		shareServiceList.add(shareapp);
		allServiceList.add(shareServiceList);

	}
}
