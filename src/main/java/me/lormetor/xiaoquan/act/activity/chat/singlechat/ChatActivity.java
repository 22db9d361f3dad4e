/*
 * Runs one chat screen: a pull-to-refresh list of message bubbles over presenter.msgList, with a
 * ChatBox whose callback sends text, voice, camera and picked pictures through Presenter.
 * Presenter gets this activity as its IView and reports back through notifyDataChanged, scrollTo
 * and the other IView methods. presenter.chatType picks the mode: Chat uses a partner (objPerson)
 * and a profile button, while any other type uses a course (objCourse), a course-info button and
 * the hello panel. The Otto bus is registered in onCreate and unregistered in onDestroy. The chat
 * SDK listener is registered in onResume and unregistered in onStop, and its events go to
 * presenter.dealNewMessage.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.view.annotation.ContentView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.tool.course.CourseDetialActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.DeletePaopaoEvent;
import me.lormetor.xiaoquan.act.event.KeyEmotionBoardPopupEvent;
import me.lormetor.xiaoquan.act.event.QuitCourseEvent;
import me.lormetor.xiaoquan.act.event.RefreshListViewEvent;
import me.lormetor.xiaoquan.act.event.ResendMessageEvent;
import me.lormetor.xiaoquan.act.event.UserInfoChangedEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.chatbox.ChatBox;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.constants.GSession;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.SpUtil;

@ContentView(R.layout.act_chat)
public class ChatActivity extends ParentActivity implements IView, EMEventListener {

    /**
     * Request code for the picture picker opened in onPlus; onActivityResult uses it to tell
     * picker results from camera results.
     */
    public static final int REQUEST_CODE_PICTURE = 7;

    public static final int CLICK_CAMERA = 816; // 点击拍照

    //****** helper ********//
    private Presenter presenter;

    //****** view ********//
    private ActionBarLayout actionbar;
    private PullToRefreshListView lvPaopao;
    private ChatBox chatbox;
    private NoticePannel noticePannel;




	//****** adapter ********//
    private PaopaoAdapter adapter;

    //---------------------------------- <Part I. 方法> ------------------------------------------//

    // 如果该聊天界面已经开了 并且新的要开的id和已经开了的不是个id 。


    @Override
    protected void onNewIntent(Intent intent) {
        // The "" prefix turns the session's target id into a String, so equals compares it as text
        // with presenter.getObjId().
        String username = "" + GSession.getSession().getInterChat().getObjId();

        // The same target keeps this screen. A different target finishes this instance and starts
        // a new one from the intent, so a fresh Presenter loads the new conversation.
        if (presenter.getObjId().equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getOtto().register(this);
        // Presenter must exist and initData must run before initUI, because initUI calls
        // presenter.refreshListView.
        presenter = new Presenter(this);

		/*
		 * 初始化
		 */
        presenter.initData();
        initUI();
        // The adapter shares presenter.msgList rather than a copy of it, so Presenter changes to
        // that list show up on the next notifyDataSetChanged.
        adapter = new PaopaoAdapter(this, presenter.msgList, presenter.objPerson);
        lvPaopao.getRefreshableView().setAdapter(adapter);

        presenter.onCreate();


        // Only Chat counts as one-to-one; every other conversation type takes the group branch,
        // which reads objCourse.
        if (presenter.chatType ==  EMConversation.EMConversationType.Chat) {

            actionbar.addOperateButton(R.mipmap.icon_actionbar_profile,ListenerFactory_Person.gotoHomePageListener(this,presenter.objPerson.getUserId().longValue()), false);
            // The sweets panel gets the partner's id here; the group branch passes 0L instead.
            chatbox.lollipopPanel.init(presenter.objPerson.getUserId(), callback);
        }else{

            //讨论组

            //about 即兴讨论课程信息
            actionbar.addOperateButton(R.mipmap.icon_groupchat_about, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = CourseDetialActivity.createIntent(ChatActivity.this, presenter.objCourse.getCourseId());
                    startActivity(it);
                }
            }, false);

            //同学群聊 假如没有关闭
            if (!SpUtil.loadBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED,false)) {
                noticePannel.setVisibility(View.VISIBLE);
            }

            // Teachers and students see different prompt text; the greeting built below makes the
            // same split.
            if(AccountManager.getUser().isTeacher()){
                noticePannel.setText("课后疑难解答，消息通知早发布，走进学生的心里，倾听学生的心声");
            }else {
                noticePannel.setText("与同学们打个招呼吧");
            }
            // 点击确定后在输入框中填入一段招呼语，用户也可以自己打字
            noticePannel.setCallback(new NoticePannel.Callback() {
                @Override
                public void onOkayClick() {

                    noticePannel.setVisibility(View.GONE);

                    String majName = AccountManager.getUser().getMajName();
                    String enrDate = AccountManager.getUser().getEnrDate();
                    String nickName = AccountManager.getUser().getNickName();
                    String word = "";
                    if (AccountManager.getUser().isTeacher()) {
                        word = "同学们好，欢迎大家和我交流";
                    } else {
                        // Major and enrolment text are joined with nothing between them, then "级的"
                        // and the nickname; with only one of them a shorter wording is used; with
                        // neither, only the nickname follows the opener.
                        if (majName.length() > 0 && enrDate.length() > 0) {
                            word = "大家好，我是"+ majName+enrDate +"级的"+nickName;
                        } else if (enrDate.length() > 0) {
                            word = "大家好，我是"+enrDate+"级的"+nickName;
                        } else if (majName.length() > 0) {
                            word = "大家好，我是来自"+majName+"的"+nickName;
                        } else {
                            word = "大家好，我是"+nickName;
                        }
                    }

                    showKeyboard(word);
                    // Accepting saves the same flag as closing, so the panel is shown only until
                    // the first of either tap.
                    SpUtil.saveBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED,true);
                }

                @Override
                public void onCloseClick() {
                    noticePannel.setVisibility(View.GONE);
                    SpUtil.saveBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED,true);
                }
            });

			//不是单聊而是群聊.
            chatbox.CourseChatMode();

            chatbox.lollipopPanel.init(0L, callback);
        }

        // Defaults to 0 when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 0);
    }



    protected void initUI() {

        setContentView(R.layout.act_chat);

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        lvPaopao = (PullToRefreshListView) findViewById(R.id.lvPaopao);
        // WidgetFactory returns the configured list, so the field is reassigned to its result.
        lvPaopao = WidgetFactory.setDefaultPullToRefreshListView(lvPaopao);
        chatbox = (ChatBox) findViewById(R.id.chatbox);
        noticePannel = (NoticePannel) findViewById(R.id.noticePannel);


        actionbar.addBackButton(this);
        actionbar.showLogo(false);


        // Only pull-down is active, and it loads older history; pull-up and scroll-to-end loading
        // stay off.
        lvPaopao.setPullLoadEnabled(false);
        lvPaopao.setScrollLoadEnabled(false);
        // Pauses image loading while the list scrolls and while it flings.
        lvPaopao.addOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));

        lvPaopao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // The returned count of loaded messages is passed on as the scroll position after
                // being lowered by one when above 1. For example, 10 loaded gives position 9,
                // while 0 or 1 pass through unchanged.
                int increaseCount = presenter.loadOlderMessage();
                if (increaseCount > 1) {
                    increaseCount--;
                }

                // Closes the refresh header before the list is rebuilt.
                ChatActivity.this.onRefreshComplete();
                presenter.refreshListView(true, increaseCount);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        // -2 asks for the view to end on the newest message.
        presenter.refreshListView(true, -2);

        lvPaopao.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the message list closes the keyboard and the smile panel. Returning
                // false lets the list still scroll and handle taps.
                hideKeyboard();
                chatbox.smilePanel.setVisibility(View.GONE);
                return false;
            }
        });


        // Jumps to the newest message with no delay once the view is built.
        scrollTo(-2, 0);
        // The same callback object is also given to the sweets panel in onCreate.
        chatbox.setCallBack(callback);
    }



    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the title and input mode on every return to the screen, so partner changes
        // made elsewhere show up.
        notifyDataChanged();
        // The user is reading chats: the notification and its message count start over.
        HXHelper.getInstance().getNotifier().reset();

        // The listener gets only these four event types and is removed again in onStop, so this
        // activity gets no SDK events while it is stopped.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[] {EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck});

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording or playback in progress when the screen loses focus.
        if (chatbox.voicePanel != null) {

            // 停止录音等语音操作
            chatbox.voicePanel.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CLICK_CAMERA:
                    // lastPhotoName lives only in this instance, so if the activity was rebuilt
                    // while the camera was open it is null and nothing is sent.
                    if (lastPhotoName != null) {
                        // Rebuilds the same DCIM file path that onCamera handed to the camera.
                        Uri source = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), lastPhotoName));
                        String path = ImageDownloader.Scheme.FILE.wrap(source.getPath());
                          presenter.sendpicture(path);
                    }
                    break;
                case REQUEST_CODE_PICTURE:
                    List<String> list = ImgChooseActivity.getResultPicList(data);
                    // Each chosen picture is sent as its own message, in the order the picker
                    // returned them.
                    for (String str : list) {
                        presenter.sendpicture(str);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
        HXHelper.getInstance().popActivity(this);
        super.onStop();
    }

    String lastPhotoName;



    /**
     * 消息变动updata or add
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        presenter.dealNewMessage(event);
    }

    //消息重发
    @Subscribe
    public void onResendMessageEvent(ResendMessageEvent event) {

        presenter.resendMessage(event);
    }

    //刷新listview
    @Subscribe
    public void onRefreshListViewEvent(RefreshListViewEvent event) {

        presenter.refreshListView(event.isRegetData(), event.getScrollPos());
    }

    @Subscribe
    public void onDeletePaopaoEvent(DeletePaopaoEvent event) {

        presenter.deleteMessage(event.getMsgId());
    }

    /**
     * Fires when the keyboard or emotion board opens.
     */
    @Subscribe
    public void onKeyEmotionBoardPopup(KeyEmotionBoardPopupEvent event)  {
        // Only follows the board to the bottom when the user is already near the end. For example,
        // with 20 items a last visible position of 18 scrolls, while 10 leaves older history in
        // view.
        if (((ListView) lvPaopao.getRefreshableView()).getLastVisiblePosition() >= adapter
                .getCount() - 2) {
            // The 300 ms delay gives the board time to open before the list is scrolled.
            scrollTo(-2, 300);
        }
    }


    @Subscribe
    public void quitCourse(QuitCourseEvent event) {

           finish();
    }

    @Subscribe
    public void relationChanged(UserInfoChangedEvent event) {
        // Reloads the partner when either side's info changes; group chats have no partner.
        if (presenter.objPerson != null && (AccountManager.getUserId().equals(event.getUserId())
            || presenter.objPerson.getUserId().equals(event.getUserId()))) {

            presenter.reGetPerson();

        }
    }



    //---------------------------------- <Part II. Iview> ----------------------------------------//

    //几种模式的聊天要做的事 或者各自的事件会改变关注点的动作。
    @Override
    public void notifyDataChanged() {

        // 单聊时按对方类型切换输入框模式
        if (presenter.chatType == EMConversation.EMConversationType.Chat) {
            // STG and ORG partners each get their own input-box mode; ORG also asks Presenter for
            // its form list.
            if (presenter.objPerson.isSTG()) {
                chatbox.STG();
            } else if (presenter.objPerson.isORG()){
                chatbox.ORG();
                presenter.getFormList();
            }
        }

        // The subtitle is cleared first so that only group chats, which set it again below, show
        // one.
        actionbar.setTittle2("");
        if (presenter.chatType == EMConversation.EMConversationType.Chat) {
            actionbar.setTittle(presenter.objPerson.getShowName());
        } else  {
            //即兴讨论.
            actionbar.setTittle(presenter.objCourse.getName());
            actionbar.setTittle2(presenter.objCourse.getSmartTimeString());

        }
        adapter.notifyDataSetChanged();
    }




    // position 为 -2 时滚到最后一条消息，为 -1 时不滚动
    @Override
    public void scrollTo(final int position, long mills) {

        // postDelayed waits mills milliseconds; the inner handler.post then runs the scroll on a
        // later pass of the main thread.
        lvPaopao.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (position != -1) {
                    // -2 with messages present jumps without animation to the last index, for
                    // example size 15 selects 14. Every other position except -1 is animated with
                    // smoothScrollToPosition.
                    if (position == -2 && presenter.msgList.size() > 0) {
                        ((ListView) lvPaopao.getRefreshableView()).clearFocus();

                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                    ((ListView) lvPaopao.getRefreshableView()).setSelection(presenter.msgList.size() - 1);

                            }
                        });
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                    ((ListView) lvPaopao.getRefreshableView()).smoothScrollToPosition(position);

                            }
                        });
                    }
                }
            }

        }, mills);
    }

    @Override
    public void clearEditText() {

        chatbox.edittext.setText("");
    }

    @Override
    public void onRefreshComplete() {

        lvPaopao.onPullDownRefreshComplete();
    }

    @Override
    public void InitService(List<Form> list) {
        chatbox.servicePanel.setList(list);
    }

    @Override
    public void onBackPressed() {

        // The first Back press only closes any open voice, service, image or sweets panel; the
        // screen finishes only when none of them is visible.
        if (chatbox.voicePanel.getVisibility()==View.VISIBLE
                ||chatbox.servicePanel.getVisibility()==View.VISIBLE
                ||chatbox.imagePanel.getVisibility()==View.VISIBLE
                ||chatbox.lollipopPanel.getVisibility()==View.VISIBLE){
            chatbox.voicePanel.setVisibility(View.GONE);
            chatbox.imagePanel.setVisibility(View.GONE);
            chatbox.lollipopPanel.setVisibility(View.GONE);
            chatbox.servicePanel.setVisibility(View.GONE);
        }else {
            finish();
        }
    }

    int type = 0;


    /**
     * Created while the activity is constructed on the main thread, so the runnables posted in
     * scrollTo run there.
     */
    Handler handler = new Handler();


    /**
     * A field initializer, so the callback exists before onCreate hands it to the sweets panel and
     * initUI hands it to the chat box.
     */
    ChatBox.ChatBoxCallBack callback = new ChatBox.ChatBoxCallBack() {

        @Override
        public void hideKeyBoard() {
            hideKeyboard();
        }

        @Override
        public void onSend(String str) {
            presenter.sendText(str);
            // Each send is followed by a scroll to the newest message after 300 ms.
            scrollTo(-2, 300);
        }

        @Override
        public void onCamera() {
            // Without mounted external storage there is nowhere for the photo to go, so only a
            // toast is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is the hash of the current time in milliseconds plus ".jpg", and it may
                // start with a minus sign. It is kept so onActivityResult can find the file.
                lastPhotoName = (System.currentTimeMillis() + "").hashCode() + ".jpg";

                Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), lastPhotoName));

                // The camera writes its full image to this file instead of returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                startActivityForResult(intent, CLICK_CAMERA);
            } else {
                DoUtil.showToast(ChatActivity.this, "没有SD卡");
            }
        }

        @Override
        public void onVoiceOkey(File voicePath, int voiceDuration) {

            presenter.sendVoice(voicePath.getAbsolutePath(), voiceDuration);
            scrollTo(-2, 300);
        }


        @Override
        public void onSendPhoto(List<String> list) {

            for (String str : list) {
                presenter.sendpicture(str);
                // Schedules one scroll per picture, each 300 ms after that picture's send call.
                scrollTo(-2, 300);
            }
        }

        @Override
        public void onPlus() {
            // The result comes back to onActivityResult under REQUEST_CODE_PICTURE.
            Intent it = ImgChooseActivity.createIntent(ChatActivity.this, 9, null, false);

            startActivityForResult(it, REQUEST_CODE_PICTURE);
        }

        @Override
        public void NotifyData() {

            // Reloads the message data, asks for a scroll to the newest message and redraws the
            // list.
            presenter.refreshListView(true, -2);
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    public void showKeyboard(String text) {
        chatbox.showKeyboard(text);
    }
}
