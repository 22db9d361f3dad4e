/*
 * Raises alerts for incoming chat messages. onNewMsg drops silent messages and drops group
 * messages from blocked courses after marking them read. It then vibrates or plays a sound through
 * viberateAndPlayTone and, if reminders are enabled, calls sendNotification. sendNotification
 * counts messages and distinct senders and builds the notification text, title and target from
 * notificationInfoProvider. The counters persist across calls until reset, so a later notification
 * reflects every earlier background message. init must run first, since it fetches the system
 * services the other methods use.
 */
package me.lormetor.xiaoquan.component.imim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;

import java.util.HashSet;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.premain.welcome.WelcomeActivity;
import me.lormetor.xiaoquan.constants.GSession;
import me.lormetor.xiaoquan.model.InterChat;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.SoundUtil;

import org.apach.mjson.MJSONObject;

/**
 * 
 * 新消息提示小类
 *
 */
public class HXNotifier {
    private final static String TAG = "notify";

    /**
     * Used both as the background notification's id and as its PendingIntent request code, so each
     * new notification replaces the last one.
     */
    protected static int notifyID = 0x155; // start notification id

    /**
     * Foreground notifications use this separate id and are cancelled as soon as they are posted.
     */
    protected static int foregroundNotifyID = 0x16d;
    protected NotificationManager notificationManager = null;

    /**
     * Set only when a tone attempt gets past the silent-message, one-second and ringer checks.
     */
    protected long lastNotifiyTime;


    protected Context appContext;

    protected String packageName;
    protected AudioManager audioManager;
    protected Vibrator vibrator;

    
    /**
     * Grows only for messages that arrive while the app is in the background, and returns to zero
     * in reset.
     */
    protected int notificationNum = 0;//通知条数

    /**
     * Distinct sender IDs since the last reset; a size of exactly one selects the
     * single-conversation title, text and launch target.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    
    public HXNotifier() {
    }

    /**
     * Returns this so creation and init can be chained.
     */
    public HXNotifier init(Context context) {
        appContext = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;

        
        // 系统铃声管理器
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);

        return this;
    }

    

    /**
     * 重置推送条数并取消通知栏
     */
    public void reset(){
        resetNotificationCount();
        cancelNotificaton();
    }
    
    /**
     * 重置通知条数
     */
    void resetNotificationCount() {
    	notificationNum=0;
        fromUsers.clear();
    }

    /**
     * 取消通知栏
     */
    void cancelNotificaton(){
        // Only the background id needs cancelling, because the foreground notification is removed
        // as soon as it is posted.
        if(notificationManager != null)
            notificationManager.cancel(notifyID);
    }
    
    

    public synchronized void onNewMsg(EMMessage message) {
        
    	//判断是否屏蔽
        if (!EMChatManager.getInstance().isSlientMessage(message)) {
        	//屏蔽的群消息直接标记为已读
        	if (message.getChatType() == EMMessage.ChatType.GroupChat) {
        		// For group chats the recipient is the numeric group key; a non-numeric value
        		// makes parseLong throw.
        		long groupkey = Long.parseLong(message.getTo());
				Course course = DbCourse.getInstance().loadOneByGroupkey(groupkey);
				if(course	!= null&&course.getBlock()== true  ){
					EMConversation conversation = EMChatManager.getInstance().getConversationByType(""+groupkey, EMConversation.EMConversationType.GroupChat);
					conversation.markAllMessagesAsRead();
					return;
				}

			}

            // Runs whatever the reminder setting is; the sound and vibration settings are checked
            // inside it.
            viberateAndPlayTone(message);//震动 铃声提示

        	// in background, notify in notification bar
            if (AccountManager.loadEnableRemind()) {//提示消息
	          	// Only background messages are counted. A foreground message is still passed on,
	          	// but it is counted nowhere.
	          	if (!EasyUtils.isAppRunningForeground(appContext)) {
	                Log.d(TAG, "app is running in 后台");
	                sendNotification(message, false);//显示在通知栏
	            } else {
	                    Log.d(TAG, "app is running in 前台");
	                    sendNotification(message, true);//前台不显示在通知栏
	            }
            }
        }
    }

    /**
     * Counts every message in the batch, then sends only the last with numIncrease false so it is
     * not counted twice. Three background messages from two senders add 3 and 2. An empty list
     * makes get(-1) throw.
     */
    protected void sendNotification(List<EMMessage> messages, boolean isForeground){
        for(EMMessage message:messages){
            if (!isForeground) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }
        sendNotification(messages.get(messages.size() - 1),isForeground,false);
    }

    protected void sendNotification(EMMessage message, boolean isForeground){
        sendNotification(message,isForeground,true);
    }

    /**
     * 发送通知栏提示
     * 
     * @param message
     * @param isForeground
     * @param numIncrease
     */
    @SuppressWarnings("deprecation")
	protected void sendNotification(EMMessage message, boolean isForeground,boolean numIncrease) {

    	// Any exception while building or posting is printed and ends the call with nothing shown.
    	try {
        if(numIncrease){
            if (!isForeground ) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }

        // Read after the counters are updated, so the text includes the message being handled.
        String summaryBody = notificationInfoProvider.getDisplayedText(message,fromUsers.size(),notificationNum);

        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
        .setSmallIcon(notificationInfoProvider.getSmallIcon(message,fromUsers.size(),notificationNum))
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true);
        Intent msgIntent = notificationInfoProvider.getLaunchIntent(message, fromUsers.size(), notificationNum);

        
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for notifyID and replaces its extras with
        // those of the newest launch intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    		mBuilder.setContentTitle(notificationInfoProvider.getTitle(message,fromUsers.size(),notificationNum));
    		mBuilder.setTicker(notificationInfoProvider.getDisplayedText(message,fromUsers.size(),notificationNum));
    		mBuilder.setContentText(summaryBody);
    		mBuilder.setContentIntent(pendingIntent);
    		mBuilder.setNumber(notificationNum);
    		Notification notification = mBuilder.build();

        
        //发送通知
        if(fromUsers.size()==0||notificationNum==0) {
        }else{
        	// Foreground calls never raise the counters, so this branch posts only when background
        	// messages are still counted. For example, a foreground message right after a reset
        	// posts nothing.
        	if(isForeground) {//前台不显示在通知栏
        		notificationManager.notify(foregroundNotifyID, notification);
        		notificationManager.cancel(foregroundNotifyID);
        	}else {
        		notificationManager.notify(notifyID, notification);
        	}
        }
	} catch (Exception e) {
		e.printStackTrace();
	}

    }

    /**
     * 手机震动和声音提示
     */
    public void viberateAndPlayTone(EMMessage message) {
        // A null message is not checked for silence and goes on to the other checks.
        if(message != null && EMChatManager.getInstance().isSlientMessage(message)){
            return;
        }

        // Messages at 0 ms and 600 ms give one alert. A third message at 1200 ms gives another,
        // because the timestamp stayed at 0.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            // received new messages within 1 second, skip play ringtone
            return;
        }

        // 静音模式下不提示
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }

        try {
            // Stamped before vibrating, so the one-second throttle applies even if the vibrator
            // throws.
            lastNotifiyTime = System.currentTimeMillis();

            if (AccountManager.loadEnableRemindVibrate()) {
                // Android reads this as off/on durations in milliseconds: start at once, vibrate
                // 180, pause 80, vibrate 120; -1 plays it once.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }if(AccountManager.loadEnableRemindSound()){
            SoundUtil.play();
        }

    }

    /**
     * 提示消息内容接口
     */
    public interface HXNotificationInfoProvider{

        /**
         * 通知栏显示的内容
         */
        public String getDisplayedText(EMMessage message,int numberOfFriends,int messageNumber);

        /**
         * 通知栏提示的标题
         */
        public String getTitle(EMMessage message,int numberOfFriends,int messageNumber);

        /**
         * 通知使用的小图标
         */
        public int getSmallIcon(EMMessage message,int numberOfFriends,int messageNumber);


        /**
         * 点击通知后启动的 Intent
         */
        public Intent getLaunchIntent(EMMessage message, int numberOfFriends, int messageNumber);


    }
    //默认的通知内容提供者
   protected  HXNotificationInfoProvider notificationInfoProvider = new HXNotificationInfoProvider() {

       // A title names the conversation only when exactly one sender is counted. For a direct chat
       // it is the sender's shown name; for a group it is the course found by group key.
       @Override
       public String getTitle(EMMessage message,int numberOfFriends,int messageNumber) {
    	   String title;
    	   if (numberOfFriends == 1) {
    		   try {
    			   if (message.getChatType() == EMMessage.ChatType.Chat) {
    				   // A sender or course missing from the database also gives the default title.
    				   User user = DbUser.getInstance().loadUser(Long.valueOf(message.getFrom()));
    				   title = user.getShowName();
    			   } else {
    				   Course course = DbCourse.getInstance().loadOneByGroupkey(Long.valueOf(message.getTo()));
    				   title = course.getName();
    			   }
    		   } catch (Exception e) {
    			   e.printStackTrace();
    			   title = "新的消息";
    		   }
    	   } else {
    		   title = "新的消息";
    	   }
           return title;
       }

    	/**
    	 * 点击通知栏的提示去哪里
    	 */
       @Override
       public Intent getLaunchIntent(EMMessage message,int numberOfFriends,int messageNumber) {
           // A stored user ID of 0 sends every tap to WelcomeActivity. The conversation is stored
           // in GSession when the notification is built, not when it is tapped, and the Intent
           // itself carries no target.
           Intent intent=null;
           if(AccountManager.getUserId() == 0){
        	   intent = new Intent(
                       HXNotifier.this.appContext, WelcomeActivity.class);
           } else if(numberOfFriends == 1){
	           	if (message.getChatType() == EMMessage.ChatType.Chat) {
	        	   // A direct chat is keyed by the sender's ID; the group branch below keys it by
	        	   // the group key taken from the recipient.
	        	   GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.Chat, Long.valueOf( message.getFrom())));
	        	   intent = new Intent(
	            			   HXNotifier.this.appContext, ChatActivity.class);
	           	} else{
	        	   GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.GroupChat, Long.valueOf( message.getTo())));
	        	   intent = new Intent(
	            			   HXNotifier.this.appContext, ChatActivity.class);
	           	}
           }else{
        	   intent = new Intent(
            			   HXNotifier.this.appContext, MainActivity.class);
           }

           return intent;
       }

       @Override
       public int getSmallIcon(EMMessage message,int numberOfFriends,int messageNumber) {
           return R.drawable.ic_launcher;
       }

       // With one sender and three messages whose last text is "hello", this returns "[3条] hello".
       // With several senders and five messages, it returns "5条消息".
       @Override
       public String getDisplayedText(EMMessage message,int fromPerson,int messageNum) {
           // be used on notification bar, different text according to the message type.
           String ticker="";
           if(fromPerson==1){
        	   if (messageNum>1) {
        		   ticker = "[" + messageNum + "条] ";
				}
               switch(message.getType()){
                   case TXT:
                   {
                       TextMessageBody txtBody = (TextMessageBody) message.getBody();
                       String txtbodytext = txtBody.getMessage();
                       if (txtbodytext.startsWith("lovePYZ")) {
                    	   try {
                    		   // Drops the seven-character prefix and parses the rest as JSON,
                    		   // picking the sent or received text by message direction.
                    		   MJSONObject jobj = new MJSONObject(txtbodytext.substring(7));
						if (message.direct == EMMessage.Direct.SEND) {
							ticker += jobj.getString("senderConT");
						}else {
							ticker += jobj.getString("receiverConT");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					 int count = 150;
		                
		                // Texts shorter than 150 characters are used whole; longer ones are cut to
		                // their first 150.
		                if (txtbodytext.length()<150) {
							count = txtbodytext.length();
						}
		                // The preview, capped at 150 characters, follows the count prefix.
		                ticker += txtbodytext.substring(0, count);
				}
                      
                       // Only an empty ticker gets the fallback. A failed JSON parse with one
                       // message leaves "" and gets it, but with two messages "[2条] " stays as it
                       // is.
                       if (ticker ==null||ticker.length() == 0) {
                    	   ticker = "一条聊天消息";
						}
                   	}
                       break;
                   case IMAGE:
                       // With a single message the prefix is empty, so the result starts with a
                       // space.
                       ticker = ticker+" 发来一张图片";
                       break;
                   case VOICE:
                       ticker = ticker+" 发来一条语音";
                       break;
                  
                   default:
                	   ticker = ticker+" 发来一条消息";
                	   break;
               }
           }else{
               ticker = messageNum+ "条消息";
           }
           return ticker;
       }

    };


}
