/*
 * Hold-to-talk voice recorder panel: pressing the record button starts a DoVoiceRecorder on a new
 * local file, holds a screen-dim wake lock and starts a one-second Timer that updates the time
 * label. Dragging the finger near the cancel button switches the press between send and discard
 * mode. Releasing either hands the recorded file and its length to the registered CallBack or
 * throws the recording away. onErrorStop is the shared teardown that every ending path runs; the
 * host must call onActivityPause when its activity pauses.
 */
package me.lormetor.xiaoquan.component.chatbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.DoVoiceRecorder;
import me.lormetor.xiaoquan.act.listener.VoicePlayClickListener;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.PathUtil;

public class VoicePanel extends FrameLayout {

    public VoicePanel(Context context) {
        super(context);
        init();
    }

    public VoicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 声音录制时间上限
    static final int MAX_SECOND = 60;
    @ViewInject(R.id.btRecord)
    private ImageView btRecord;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    CallBack callback = null;
    @ViewInject(R.id.voice_cancel)
    private Button btCancel;
    /**
     * center / 5 is the distance threshold used in ACTION_MOVE; for a getWidth() of 1080, center
     * is 540 and the threshold is 108 pixels.
     */
    private float center = DensityUtil.getWidth() / 2;
    /**
     * True means the next release sends the recording; ACTION_MOVE sets it, and every release path
     * sets it back to true.
     */
    private boolean send = true;

    public interface CallBack{
        public void onSuccRecord(File file,int length);
    }

    private void init() {
        // The layout must be inflated into this view before ViewUtils.inject, because the
        // @ViewInject fields are filled from the inflated children and btCancel is used right
        // after.
        inflate(getContext(), R.layout.cpnt_chatbox_voicepanel, this);
        ViewUtils.inject(this);
        btCancel.setVisibility(View.INVISIBLE);

        voiceRecorder = new DoVoiceRecorder(changeMicPicHandler);
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // Acquired on each press and released in onErrorStop and onActivityPause, so the screen
        // stays on only while a recording is in progress.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        setOnTouchListener();
    }


    public Handler changeMicPicHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    } ;

    DoVoiceRecorder voiceRecorder ;
    /**
     * Created with the looper of the thread that constructs the view, so Timer ticks posted
     * through it update tvTime on that thread instead of the Timer thread.
     */
    Handler mHandler = new Handler();
    PowerManager.WakeLock wakeLock ;
    /**
     * Seconds elapsed in the current recording, incremented once per Timer tick and reset to 0 on
     * each press and in onErrorStop.
     */
    int recordTime ;
    TimerTask mTimerTask ;
    Timer mTimer  ;


    /**
     * Stops any voice that is playing and discards an unfinished recording, so neither keeps
     * running in the background.
     */
    public void onActivityPause(){
        if(wakeLock.isHeld())
            wakeLock.release();
        if(VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null){
            VoicePlayClickListener.currentPlayListener .stopPlayVoice(); //停止语音播放
        }
        if(voiceRecorder.isRecording()){

            voiceRecorder.discardRecording();
        }
    }

    private void setOnTouchListener(){
        /**
         * 长按说话按钮touch事件
         */
        btRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // Events for a second finger are consumed and ignored, so they can neither start
                // nor end a recording.
                if(event.getActionIndex() > 0)
                    return true;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btCancel.setVisibility(View.VISIBLE);

                        if (!PathUtil.hasSDCard()) {
                            DoUtil.showToast(getContext(), "没有找到sd卡，无法使用语音");
                            return false;
                        }

                        try {
                            recordTime = 0;
                            v.setPressed(true);
                            wakeLock.acquire();
                            // Playback is stopped first so a playing message does not overlap the
                            // new recording.
                            if (VoicePlayClickListener.isPlaying)
                                VoicePlayClickListener.currentPlayListener.stopPlayVoice();

                            voiceRecorder.startRecording(PathUtil.generateVoiceFileLocal());
                            mTimer = new Timer();
                            mTimerTask = new TimerTask() {

                                @Override
                                public void run() {
                                    // Runs on the Timer thread; the label update and the limit
                                    // check are posted to mHandler. The first tick fires at once,
                                    // so 7 gives "00 : 07" and 12 gives "00 : 12".
                                    recordTime++;
                                    mHandler.post(new Runnable(){
                                        public void run() {
                                            if(recordTime >= 10) {
                                                tvTime.setText("00 : " + recordTime);
                                            }else{
                                                tvTime.setText("00 : " + "0"+recordTime);
                                            }
                                            // The recording stops once the count passes
                                            // MAX_SECOND, at the 61st tick, about 60 seconds after
                                            // the press; the "00 : 61" label is then reset by
                                            // onErrorStop.
                                            if (recordTime > MAX_SECOND) {
                                                recordTime = -1;
                                                final int length = voiceRecorder.stopRecoding();

                                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                    public void run() {

                                                        // Only lengths above 1000 reach the callback; -1011
                                                        // produces the no-permission toast, and any other
                                                        // value is dropped without notice.
                                                        if(length > 1000){
                                                            if(callback != null)
                                                                callback.onSuccRecord(voiceRecorder.getRecordFile(), length);
                                                        }else if (length == -1011){
                                                            DoUtil.showToast(getContext(), "无录音权限");
                                                        }

                                                    }
                                                });
                                                mTimer.cancel();
                                                onErrorStop("");

                                            }
                                        }
                                    });
                                }
                            };
                            // Delay 0 and period 1000 ms give one tick per second, starting
                            // immediately.
                            if(mTimer != null && mTimerTask != null)
                                mTimer.schedule(mTimerTask, 0,1000); //每隔一秒执行mTimerTask
                        } catch (Exception e) {
                            // Any exception thrown while starting, including from startRecording,
                            // resets the panel with a failure toast, and the press is not
                            // consumed.
                            onErrorStop("录音失败");
                            return false;
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        int location[] = new int[2];
                        btCancel.getLocationInWindow(location);
                        float x = event.getRawX();
                        float y = event.getRawY();
                        Log.v("VoicePanel", "x=" + x + "   y=" + y);
                        Log.v("VoicePanel", "x[]=" + location[0] + "   y[]=" + location[1]);
                        // Distance from the raw touch point to the cancel button's top-left
                        // corner. For a touch at (500, 800) and a corner at (460, 770) it is 50,
                        // below a threshold of 108, so releasing there discards.
                        float m = (float) Math.sqrt((x - location[0])  * (x - location[0]) + (y - location[1]) * (y - location[1]));
                        if (m < center / 5) {
                            //手指移到取消按钮上，松开后不发送
                            btCancel.setPressed(true);
                            btCancel.setTextColor(Color.argb(255, 255, 255, 255));
                            send = false;
                        } else {
                            //否则松开后发送
                            btCancel.setPressed(false);
                            btCancel.setTextColor(Color.argb(255, 189, 189, 189));
                            send = true;
                        }

                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        btCancel.setVisibility(View.GONE);
                        // A negative recordTime leaves the switch, and the shared reset after it
                        // runs.
                        if (recordTime < 0) {
                            break;
                        } else {
                            tvTime.setText("按住说话");
                            if (send == true) {
                                // The result is handled the same way as in the timed stop;
                                // onErrorStop then restores the idle state.
                                final int length = voiceRecorder.stopRecoding();
                                if(length > 1000){
                                    if(callback != null)
                                        callback.onSuccRecord(voiceRecorder.getRecordFile(), length);
                                }else if (length == -1011){
                                    DoUtil.showToast(getContext(), "无录音权限");
                                }
                                onErrorStop("");
                                send = true;
                            } else {
                                voiceRecorder.discardRecording();
                                send = true;
                                onErrorStop("");
                            }
                            return true;
                        }
                    default:

                        // Any other action, such as a cancelled gesture, ends the recording
                        // without sending it.
                        onErrorStop("");
                        return false;
                }
                onErrorStop("");
                return false;
            }

        });

    }

    /**
     * Cancels the tick timer, clears the counter and labels, unpresses both buttons, hides the
     * cancel button, releases the wake lock and discards the recorder before showing the toast
     * text.
     */
    private void onErrorStop(String toast){
        if(mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimer = null;
        }
        recordTime = 0;
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText("按住说话");

        btRecord.setPressed(false);
        btCancel.setPressed(false);
        btCancel.setVisibility(View.INVISIBLE);
        if(wakeLock.isHeld())
            wakeLock.release();
        if(voiceRecorder != null)
            voiceRecorder.discardRecording();

        DoUtil.showToast(getContext(),toast);
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }
}
