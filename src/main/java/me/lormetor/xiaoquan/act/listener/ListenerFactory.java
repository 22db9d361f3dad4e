package me.lormetor.xiaoquan.act.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.assist.Thanks.SpecialThanksActivity;
import me.lormetor.xiaoquan.act.activity.tool.course.mycourse.MyCourseActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.detial.FormDetailActivity;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade.Act_Grade;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kscx.Act_Exam;
import me.lormetor.xiaoquan.act.activity.tool.library.Library_Main;
import me.lormetor.xiaoquan.act.activity.tool.news.NewsActivity;
import me.lormetor.xiaoquan.act.activity.tool.orgwall.OrgWallActivity;
import me.lormetor.xiaoquan.act.activity.ucg.hotblog.HotBlogActivity;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.MsgBoxActivity;
import me.lormetor.xiaoquan.act.activity.ucg.mycollect.MyCollectActivity;
import me.lormetor.xiaoquan.act.activity.ucg.mytopic.MyTopicActivity;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.event.ConversationDeleteEvent;
import me.lormetor.xiaoquan.act.event.RefreshListViewEvent;
import me.lormetor.xiaoquan.act.event.RelationListUpdateEvent;
import me.lormetor.xiaoquan.act.widget.ShareDialog;
import me.lormetor.xiaoquan.act.widget.StandardProgressDialog;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.constants.UmengEvent;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.Lollipop;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.IMUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class ListenerFactory {

	
	/**
	 *  智能方法
	 * @param ctx
	 * @return
	 */
	public static View.OnClickListener createShareSmartListner(final Context ctx,final DoUrl doUrl) {
		// The listener captures ctx and doUrl, so every click re-runs the whole dispatch with the
		// same DoUrl.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				smartMthod(ctx, doUrl);
			}
		};
	}

	public static void smartMthod(final Context ctx,final DoUrl doUrl) {
		// getAction() is called before any check, so doUrl must be non-null, and its action must
		// be non-null too for the equals chain below.
		Log.v("smartMthod", "doUrl==" + doUrl.getAction());
		String action = doUrl.getAction();
		// The analytics payload holds the whole DoUrl as JSON, its action, and its serialized
		// param list. It is sent on every dispatch, including actions that match no route.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dourl", JsonUtil.Object2Json(doUrl));
		map.put("action", doUrl.getAction());
		map.put("param", JsonUtil.list2JsonSerial(doUrl.getParamList()));
		MobclickAgent.onEvent(ctx, "tool_map_v3", map);
		// Routes compare whole action strings. An action with no match falls through the chain,
		// and only the analytics event is recorded.
		if (action.equals("do://jump/blog/one")) {
			// Routes that carry an id read param 0 and parse it as a long. An empty list throws
			// IndexOutOfBoundsException and a non-numeric value throws NumberFormatException;
			// neither is caught here. For example, param "42" builds a Blog stub whose only field
			// set is blogId 42.
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			Blog blog = new Blog();
			blog.setBlogId(id);
			// false opens the detail screen without the keyboard.
			ListenerFactory_Blog.jumpBlogOne(ctx, blog, false);
		} else if (action.equals("do://jump/web/one")) {
			String url = doUrl.getParamList().get(0);
			jumpWebOne(ctx,url);
		}else if(action.equals("do://jump/topic/one")){
			String name = doUrl.getParamList().get(0);
			Topic topic = new Topic();
			topic.setName(name);
			// The topic stub carries only its name, taken as a string from param 0.
			ListenerFactory_Topic.jumpTopicOne(ctx, topic);
		}else if(action.equals("do://jump/hp/one")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			ListenerFactory_Person.gotoHomePage(ctx, id);
		}else if(action.equals("do://jump/update")){
			jumpUpdate(ctx);
		}else if(action.equals("do://operate/follow/add")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			operateFollowAdd(ctx, id.intValue());
		}else if(action.equals("do://jump/chat/one")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			ListenerFactory_Chat.jumpSingleChat(ctx, id);
		}else if(action.equals("do://operate/lolipop/send")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			popSendLollipopDialog(ctx, id.intValue());
		}else if(action.equals("do://operate/lollipop/send")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			popSendLollipopDialog(ctx, id.intValue());
		}else if(action.equals("do://jump/course")){
			// The course, score and exam routes check two gates in order. An unchecked account
			// gets the guest prompt; only a checked account without a study id gets the study-id
			// prompt. Either prompt stops the jump.
			if(!AccountManager.getUser().getIsCheck()){
				DialogUtil.popURGuest(ctx);
				return;
			}
			if (!AccountManager.getUser().getIsHaveStudyId()) {
				DialogUtil.popURGuestStuId(ctx);
				return;
			}
			// jumpCourseTable repeats the checked-account test itself.
			ListenerFactory.jumpCourseTable(ctx);
		}else if(action.equals("do://jump/score")){
			if(!AccountManager.getUser().getIsCheck()){
				DialogUtil.popURGuest(ctx);
				return;
			}
			if (!AccountManager.getUser().getIsHaveStudyId()) {
				DialogUtil.popURGuestStuId(ctx);
				return;
			}
			Intent it = new Intent(ctx, Act_Grade.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/exam")){
			if(!AccountManager.getUser().getIsCheck()){
				DialogUtil.popURGuest(ctx);
				return;
			}
			if (!AccountManager.getUser().getIsHaveStudyId()) {
				DialogUtil.popURGuestStuId(ctx);
				return;
			}
			Intent it = new Intent(ctx, Act_Exam.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/library")){
			// The library and rollbook routes need only a checked account, not a study id.
			if(!AccountManager.getUser().getIsCheck()){
				DialogUtil.popURGuest(ctx);
				return;
			}
			Intent it = new Intent(ctx, Library_Main.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/rollbook")){
			if(!AccountManager.getUser().getIsCheck()){
				DialogUtil.popURGuest(ctx);
				return;
			}
			Intent it = new Intent(ctx, MyCourseActivity.class);
			it.putExtra("isDianMing", true);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/blog/msg")){
			Intent intent = new Intent(ctx,MsgBoxActivity.class);
			DoUtil.startActivityNiuB(ctx, intent);
		}else if(action.equals("do://operate/share/app")){
			ShareDialog pop = new ShareDialog(ctx);
			pop.config(5, "", false, false, 3, null);
			pop.show();
		}else if(action.equals("do://jump/news")){
			Intent it = new Intent(ctx, NewsActivity.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/organization")){
			Intent it = new Intent(ctx, OrgWallActivity.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/form/one")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			Intent it = new Intent(ctx, FormFillActivity.class);
			it.putExtra("formId", id);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/receipt/one")){
			Long id = Long.parseLong(doUrl.getParamList().get(0));
			Intent it = new Intent(ctx, FormDetailActivity.class);
			it.putExtra("receiptId", id);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/myclc")){
			Intent it = new Intent(ctx,MyCollectActivity.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/mytopic")){
			Intent it = new Intent(ctx, MyTopicActivity.class);
			DoUtil.startActivityNiuB(ctx, it);
		}else if(action.equals("do://jump/blog/add")){
			// Writing a blog needs only a checked account.
			if(!AccountManager.getUser().getIsCheck()){
				DialogUtil.popURGuest(ctx);
				return;
			}
			// topic starts empty, and the try leaves it empty when the param list has no first
			// entry, so the writer still opens without a topic. A null entry appends the text
			// "null".
			String topic = "";
			try {
				topic +=  doUrl.getParamList().get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MobclickAgent.onEvent(ctx, "superpost_text_v2_v2");
			Intent intent = new Intent(ctx,BlogWriteActivity.class);
			intent.putExtra("startType", 1);
			intent.putExtra("blogType", 1);
			intent.putExtra("topic", topic);
			ctx.startActivity(intent);
		}else if(action.equals("do://jump/blog/hot")){
			Intent intent = new Intent(ctx , HotBlogActivity.class);
			ctx.startActivity(intent);
		}else if(action.equals("do://nothing")){
			// The counter is persisted through SpUtil and defaults to 0. The toast uses the count
			// read before this tap, so the 3 message appears on the fourth tap: 3 is read, the
			// toast shows, then 4 is saved.
			long times = SpUtil.loadLong(SpKey.DONOTHING_CLICK_TIMES, 0);
			if(times == 3){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~嘿，强迫症轻微患者...");
			}else if(times == 7){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~是不是有点上瘾");
			}else if(times == 27){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~你已经停不下来来了");
			}else if(times == 98){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~还差2个就是100了");
			}else if(times == 366){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~祝你猴年366天，天天都快乐");
			}else if(times == 1024){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~这么无聊，你一定是单身狗吧");
			}else if(times == 9876){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~难道不想知道破万会怎么样吗");
			}else if(times == 10000){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~你一直点我，你一定是喜欢我");
			}else if(times == 931118){
				DoUtil.showToast(ctx, "强迫症福利 "+times+"次~来，我请你喝一杯咖啡");
			}
			// The save runs on every tap after the check. Because the counter only grows, each
			// milestone message shows once.
			SpUtil.saveLong(SpKey.DONOTHING_CLICK_TIMES, times+1);
		}else if(action.equals("do://jump/other/thankuser")){
			ctx.startActivity(new Intent(ctx,SpecialThanksActivity.class));
		}else if(action.equals("do://operate/changeschool")){
			((Activity)ctx).startActivityForResult(new Intent(ctx,ChooseCollageActivity.class), 100);
		}
		
	}
	
	
	
	/**
	 *  发糖监听器
	 * @param ctx
	 * @param toId
	 * @param showDialog
	 * @return
	 */
	public static View.OnClickListener popSendLollipopDialogListener(final Context ctx, 
			final int toId,final boolean showDialog) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popSendLollipopDialog(ctx, toId);
			}
		};
	}
	
	/**
	 * 发棒棒糖
	 * @param ctx
	 * @param toId
	 */
	public static void popSendLollipopDialog(final Context ctx, final long toId){
		//请先login
		if(!AccountManager.getUser().getIsCheck()){
			// Guests get the prompt, and no dialog or request follows.
			DialogUtil.popURGuest(ctx);
			return;
		}
		// Confirming calls sendLollipopReal. The negative button has no listener, so it only
		// dismisses the dialog.
		AlertDialog ad = new AlertDialog.Builder(ctx).setMessage("要赠送Ta一根棒棒糖？").setPositiveButton("送送送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendLollipopReal(ctx,toId);
			}
		}).setNegativeButton("拒绝", null).create();
		ad.show();
	}
	
	/**
	 * 发糖
	 */
	public static void sendLollipopReal(final Context ctx,final long toId){
		final StandardProgressDialog dialog = new StandardProgressDialog(ctx);
		dialog.setMessage("正在赠送").show();
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the UI thread.
		Network.post(RequestFactotySns.LollipopAdd(toId, 1L),new Handler(),new Callback(){

			@Override
			public void onCommon(Response response, String tip) {
				// The progress dialog is closed only here; onError and onSuccess only add the
				// result toast.
				dialog.cancel();
			}

			@Override
			public void onError(Response response, String tip) {
				DoUtil.showToast(ctx, tip, "赠送失败");
			}

			@Override
			public void onSuccess(Response response, String tip) {
				DoUtil.showToast(ctx, tip, "赠送成功");
				Lollipop lollipop = JsonUtil.Json2T(response.getDataString(), Lollipop.class, new Lollipop());
				//保存消息
				IMUtil.saveTxtMsg(toId, lollipop.getExt().getTitle(), lollipop.getExt(), false);
				// The list refresh is posted after the gift message is saved locally.
				AppManager.getOtto().post(new RefreshListViewEvent(false, -2));
				
			}
		});
	}
	
	
	/**
	 *  关注Ta
	 * @param ctx
	 * @param toId
	 * @return
	 */
	public static View.OnClickListener operateFollowAddListner(final Context ctx, final int toId) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				operateFollowAdd(ctx, toId);
			}
		};
	}
	
	/**
	 * Takes a long, so int ids from the listener factory widen without loss.
	 */
	public static void operateFollowAdd(final Context ctx ,final long toId){
		//请先login
		if(!AccountManager.getUser().getIsCheck()){
			DialogUtil.popURGuest(ctx);
			return;
		}
		// The progress dialog is built up front but shown only after the user agrees, and it is
		// cancelled in onCommon.
		final StandardProgressDialog progressDialog = new StandardProgressDialog(ctx);
		new AlertDialog.Builder(ctx).setMessage("关注对方？").setNegativeButton("取消", null).setPositiveButton( "同意", 
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						progressDialog.setMessage("正在关注...").show();
						Network.post(RequestFactotySns.FollowAdd(toId), new Handler(), new Callback() {

							@Override
							public void onCommon(Response response, String tip) {
								progressDialog.cancel();
							}

							@Override
							public void onSuccess(Response response, String tip) {
								DoUtil.showToast(ctx, tip, "关注成功");
								// The ext field of the response data is parsed into an Ext and
								// saved as a local text message to toId, the same way a gift is
								// recorded.
								Ext ext = JsonUtil.Json2T(response.getDataJobj().getStringValue("ext"),Ext.class , new Ext());
								IMUtil.saveTxtMsg(toId, ext.getTitle(), ext, false);
								// Both events are posted after the message is saved, so
								// subscribers that reload conversations or relations see the new
								// state.
								AppManager.getOtto().post(new ConversationDeleteEvent());
								AppManager.getOtto().post(new RelationListUpdateEvent());
							}

							@Override
							public void onError(Response response, String tip) {
								DoUtil.showToast(ctx, tip, "关注失败");
							}
						});
					} 
				}).create().show();
	}
	
	
	/**
	 *  跳转web
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static View.OnClickListener jumpWebOneListener(final Context ctx , final String url){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpWebOne(ctx, url);
				
			}
		};
	}
	
	public static void jumpWebOne(Context ctx ,String url){
		// Passes url unchanged under the startUrl extra key.
		Intent it = new Intent(ctx, WebAcitivity.class);
		it.putExtra("startUrl", url);
		DoUtil.startActivityNiuB(ctx, it);
		
	}
	
	/**
	 *  跳转更新
	 * @param ctx
	 * @return
	 */
	public static View.OnClickListener jumpUpdateListener(final Context ctx){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpUpdate(ctx);
			}
		};
	}
	
	public static void jumpUpdate(final Context ctx){
		UmengEvent.onEvent("setting_update_v2");
		// Auto popup is off, so the listener alone decides what to show. The listener is
		// registered before update() is called, so the result reaches it.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(){

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				 // Only status values 0 to 3 have a case; any other value shows nothing.
				 switch (updateStatus) {
		            case 0: // has update
		                UmengUpdateAgent.showUpdateDialog(ctx, updateInfo);
		                break;
		            case 1: // has no update
		            	DoUtil.showToast(ctx, "你已经是最新版本啦");
		                break;
		            case 2: // none wifi
		            	DoUtil.showToast(ctx, "没有wifi连接， 只在wifi下更新");
		                break;
		            case 3: // time out
		            	DoUtil.showToast(ctx, "检测超时T_T");
		                break;
				 }
			}
			
		});
		UmengUpdateAgent.update(ctx);
	}
	
	/**
	 * Called alone, this blocks guests but does not check for a study id.
	 */
	public static void jumpCourseTable(Context ctx) {
		if (!AccountManager.getUser().getIsCheck()) {
			DialogUtil.popURGuest(ctx);
			return;
		}
		Intent it = new Intent(ctx, Act_CourseTable.class);
		DoUtil.startActivityNiuB(ctx, it);
	}
}
