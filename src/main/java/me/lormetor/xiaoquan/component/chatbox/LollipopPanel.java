/*
 * Adds a chat-box panel whose image sends one lollipop to the chat partner when tapped. `init`
 * must supply the partner id and the callback before any tap, because the click path reads both.
 * The network post runs on a new thread, and every view change after it is posted back through the
 * handler. On success, the remaining daily count in the reply decides whether the image stays
 * active or turns to its disabled look. A local text message is then saved and the callback told
 * to refresh; a failed post shows the disabled look.
 */
package me.lormetor.xiaoquan.component.chatbox;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.model.Lollipop;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.IMUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class LollipopPanel extends FrameLayout {
    /**
     * Bound to the thread that builds the panel, so runnables posted from the worker thread run
     * where the views were made.
     */
    private Handler handler = new Handler();
    /**
     * Null until `init` runs; used both as the request target and as the chat the saved message
     * belongs to.
     */
    private Long toId;
    private ChatBox.ChatBoxCallBack callback;
    private TextView tv;
    private ImageView image;

    public LollipopPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        inflate(getContext(), R.layout.cpnt_chatbox_lollipanel, this);
        tv = (TextView) findViewById(R.id.chat_lollipopNum);
        image = (ImageView) findViewById(R.id.chat_lollipopImage);

        // Starting state: an active image and a prompt label, both replaced once the daily count
        // reaches zero.
        tv.setText("点击赠送1根");
        image.setImageResource(R.mipmap.icon_lollipop_normal);
        image.setClickable(true);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // `Network.post` is a blocking call made inline, so it is kept off the thread that
                // runs click handlers.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument asks for a single lollipop per tap.
                        Response response = Network.post(RequestFactotySns.LollipopAdd(toId, 1L));
                        // Tapping is turned off as soon as a reply arrives; only the `lastCount >
                        // 0` branch turns it back on.
                        image.setClickable(false);
                        if (response.isSucc()) {
                            final Lollipop lollipop = JsonUtil.Json2T(response.getDataString(), Lollipop.class, new Lollipop());

                            //更新UI
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // With `lastCount` 3, the image stays tappable and the toast
                                    // shows 3. With 0, it gets the disabled image and label. A
                                    // negative count matches neither branch, so the image stays
                                    // untappable with no toast.
                                    if (lollipop.getLastCount() > 0) {
                                        image.setClickable(true);
                                        ((ChatActivity) getContext()).showToast("你今天还剩" + lollipop.getLastCount() + "跟棒棒糖可以送人");

                                    } else if (lollipop.getLastCount() == 0) {
                                        ((ChatActivity) getContext()).showToast("你今天的棒棒糖已全部送完");
                                        image.setImageResource(R.mipmap.icon_chat_lollipop_disabled);
                                        tv.setText("今天的送完了呢");
                                        image.setClickable(false);
                                    }

                                    //生成一条消息保存在本地
                                    IMUtil.saveTxtMsg(toId, lollipop.getExt().getTitle(), lollipop.getExt(), false);
                                    callback.NotifyData();
                                }
                            });
                        } else {
                            // A failed post gets the same disabled image, label and toast as a
                            // zero count.
                            System.out.println(handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ChatActivity) getContext()).showToast("你今天的棒棒糖已全部送完");
                                    image.setImageResource(R.mipmap.icon_chat_lollipop_disabled);
                                    tv.setText("今天的送完了呢");
                                    image.setClickable(false);
                                }
                            }));
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Stores the target and callback that later taps read; a second call redirects future sends.
     */
    public void init(Long toId, ChatBox.ChatBoxCallBack callback) {
        this.toId = toId;
        this.callback = callback;
    }
}
