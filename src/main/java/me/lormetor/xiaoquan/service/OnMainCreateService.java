package me.lormetor.xiaoquan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.event.CourseListUpdateEvent;
import me.lormetor.xiaoquan.act.event.RelationListUpdateEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.event.UserPasswordErrorEvent;
import me.lormetor.xiaoquan.act.event.YouAreInBlackEvent;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Account;
import me.lormetor.xiaoquan.model.CourseTable;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Request;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.UnreadUtil;

/**
 * 处理首页被创建第一次时候需要做的事情
 *  1.登陆IM
 *  2.通知打开了app
 *  3.显示未读博文消息数量
 *  4.自动登陆
 *  5.获取关注列表
 */
public class OnMainCreateService extends IntentService {

    public static String IM_LOGIN = "IM_LOGIN";
    public static String APP_OPEN_UPLOAD = "APP_OPEN_UPLOAD";
    public static String GET_UNREAD_BLOGMSG_COUNT = "GET_UNREAD_BLOGMSG_COUNT";
    public static String USER_LOGIN = "USER_LOGIN";
    public static String FOLLOW_LIST_GET = "getFollowList";
    public static String COURSE_LIST_GET = "getCourseList";

    Response response;
    /**
     * Created when the service is constructed on the main thread, so the posted Runnables send
     * Otto events from the main thread.
     */
    Handler handler = new Handler();
    
    /**
     * Names of steps still to run. A step removes its name once it succeeds or reaches a final
     * answer. onHandleIntent adds all six names again for each intent.
     */
    ArrayList<String> functionList = new ArrayList<String>();
    public OnMainCreateService(String name) {
        super(name);
    }
    public OnMainCreateService(){
        super("OnMainCreateService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent paramIntent) {
        //初始化函数列表
    	functionList.add(IM_LOGIN);
    	functionList.add(APP_OPEN_UPLOAD);
    	functionList.add(USER_LOGIN);
    	functionList.add(COURSE_LIST_GET);
    	functionList.add(GET_UNREAD_BLOGMSG_COUNT);
    	functionList.add(FOLLOW_LIST_GET);

    	//重复访问3次
    	for(int num = 0;num<3&&functionList.size()>0;num++){
    		 // Steps run in this order, not in the order they were added to the list.
    		 if(functionList.contains(IM_LOGIN)){
    			 imLogin();
    		 }
    		if(functionList.contains(APP_OPEN_UPLOAD)){
    			openAppRecordAdd();
	        }
	         if(functionList.contains(GET_UNREAD_BLOGMSG_COUNT)){
	        	 blogMsgMissCountGet();
	         }
	         if(functionList.contains(USER_LOGIN)){
	        	 userLogin();
	         }
    		if(functionList.contains(FOLLOW_LIST_GET)){
    			getFollowList();
	        }
			if(functionList.contains(COURSE_LIST_GET)){
				getCourseList();
			}
    	}
    }
    public Context getContext(){
        return getApplicationContext();
    }

    private void imLogin() {
    	// Removed before trying, so IM login gets one attempt per intent whatever the callbacks
    	// report.
    	functionList.remove(IM_LOGIN);
		if(!EMChat.getInstance().isLoggedIn()){
			EMChatManager.getInstance().login(
					AccountManager.getUserId().toString(), "123456", new EMCallBack() {  //回调
						@Override
						public void onSuccess() {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
						}

						@Override
						public void onProgress(int number, String string) {
							
						}

						@Override
						public void onError(int lnt, String string) {
							
						}
						
					});
		}
	}
	private void openAppRecordAdd() {
    	
        // A bracketed array holding one millisecond time value.
        String timeStampList = "["+System.currentTimeMillis()+"]";
        String getuiDevId = PushManager.getInstance().getClientid(getApplicationContext());
        response = Network.post(RequestFactoryGeneral.OpenAppRecordAdd(timeStampList, getuiDevId));
    	if(response.isSucc()){
    		functionList.remove(APP_OPEN_UPLOAD);
    	}
    }
    private void blogMsgMissCountGet(){
    	response =Network.post(RequestFactoryUgc.BlogMsgMissCountGet());
   	 if(response.isSucc()){
   		 functionList.remove(GET_UNREAD_BLOGMSG_COUNT);
		 String data = response.getDataString();
		 // data must be plain integer text, or Integer.valueOf throws. The step has already left
		 // the list at this point.
		 int unreadCount = Integer.valueOf(data);
		 UnreadUtil.saveDynamicMsgUnreadCount(unreadCount);
		 handler.post(new Runnable() {
			
			@Override
			public void run() {
				//通知未读消息数量更改
				 AppManager.getOtto().post(new UnreadCountUpdateEvent());
				
			}
		});
	}
   	 
    }
    private void userLogin(){
		String password = AccountManager.loadPassword();
    	// type 1 with the stored password, sending the user's school and part ids as well.
    	Request request = RequestFactoryUser.UserLogin(1,AccountManager.getUser().getPhoneNumber(),password,
        		AccountManager.getUser().getSchoolId(),AccountManager.getUser().getPartId());
    		
    	response = Network.post(request);
    	if(response.isSucc()){
    		//登陆成功
    		functionList.remove(USER_LOGIN);
    		Account userInfo = JsonUtil.Json2T(response.getDataString(), Account.class,new Account());
            // Saved to SP before updateFromSP reads it back.
            AccountManager.saveToSP(userInfo);
            AccountManager.updateFromSP();
            DbUser.getInstance().saveUser(userInfo.getUser());
		}else if(response.getCode()==2){
    		//密码错误
    		functionList.remove(USER_LOGIN);
    		// Clearing the stored password keeps it from being sent again. The step ends.
    		AccountManager.savePassword("");
    		handler.post(new Runnable() {
				
				@Override
				public void run() {
					AppManager.getOtto().post(new UserPasswordErrorEvent());
					
				}
			});
    	}else if(response.getCode()==4){
    		// Code 4 also ends the step. Any other failure code leaves USER_LOGIN for the next
    		// pass.
    		functionList.remove(USER_LOGIN);
    		handler.post(new Runnable() {
				
				@Override
				public void run() {
					AppManager.getOtto().post(new YouAreInBlackEvent());
				}
			});
    	}
    	
    }
    private void getFollowList(){
    	
    	long currentTime = System.currentTimeMillis();
    	long lastTime = SpUtil.loadLong(SpKey.LASTTIME_UPDATE_FRIENDLIST_LONG, 0l);
    	// Whole hours since the last update, truncated. For example, 3h59m gives 3 and is skipped,
    	// while 4h gives 4 and runs. With no stored time (0), the check always passes. When
    	// skipped, the name stays listed and the check repeats each pass.
    	if((int)((currentTime-lastTime)/1000/60/60)>3){
    		// First page only: up to 50 entries from lastId 0.
    		response = Network.post(RequestFactotySns.FollowListGet(AccountManager.getUserId(), 0l, 0l, 50l));
        	if(response.isSucc()){
        		functionList.remove(FOLLOW_LIST_GET);
        		
        		// 更新关注列表
    			String arrayListStr = response.getDataString();
    			
    			
    			List<User> list =JsonUtil.string2List(arrayListStr,User.class);
    			DbUser.getInstance().saveUserLists(list);
    			// Runs after the users are saved to the database.
    			RelationManager.updateRelationList();

    			handler.post(new Runnable() {

					
					@Override
					public void run() {
						//通知好友列表更改
						 AppManager.getOtto().post(new RelationListUpdateEvent());
						
					}
				});
        	}
    	}
    }
    private void getCourseList(){
    	
    	long currentTime = System.currentTimeMillis();
    	long lastTime = SpUtil.loadLong(SpKey.LASTTIME_UPDATE_COURSELIST_LONG, 0l);
    	// Same hour rule as getFollowList.
    	if((int)((currentTime-lastTime)/1000/60/60)>3){
    		response = Network.post(RequestFactoryCourse.CourseTableGet());
        	if(response.isSucc()){
        		functionList.remove(COURSE_LIST_GET);
				CourseTable table = JsonUtil.Json2T(response.getDataString(),CourseTable.class,new CourseTable());

					CourseManager.setCourseTable(table);

					CourseManager.save2SP();

				// Must follow setCourseTable, since it saves CourseManager's list built from the
				// new table.
				DbCourse.getInstance().saveList(CourseManager.getInstance().getCourseList());

				handler.post(new Runnable() {

                    @Override
                    public void run() {
                        //通知课表更改
                        AppManager.getOtto().post(new CourseListUpdateEvent());

                    }
                });
    			
        	}
    	}
    }

}
