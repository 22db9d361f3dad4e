/*
 * Click handler that plays the voice clip of a chat message, keeping one clip at a time app-wide
 * through static fields keyed by message id. A sent message plays from its local path. A received
 * message plays only when its status is SUCCESS and its local file exists; any other status does
 * nothing. Playing a received message that has not been listened to marks it listened through
 * EMChatManager and tells the callback. Stopping, whether by click or by completion, calls
 * stopPlay and then notifyDataChanged.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.component.imim.HXSetting;

/**
 * 语音播放listener
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * These statics are shared by every instance and hold the message now playing, so clicking any
     * other message can stop it first.
     */
    public static boolean isPlaying = false;
    public static String playMsgId;
    public static VoicePlayClickListener currentPlayListener = null;

    private CallBack callBack;

    private EMMessage message;
    private MediaPlayer mediaPlayer = null;

    public VoicePlayClickListener(EMMessage message, CallBack callback) {
        this.message = message;
        this.callBack = callback;

    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();

        }

        // stop animation
        isPlaying = false;
        playMsgId = null;
        callBack.stopPlay(this.message);

        // This runs after stopPlay, so the list refreshes with the stopped state.
        callBack.notifyDataChanged();
    }

    public void playVoice(String filePath) {

        // play voice, and start animation
        if ((new File(filePath)).exists()) {
            playMsgId = message.getMsgId();
            final AudioManager audioManager = (AudioManager) F.AppContext.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            if (HXSetting.isSpeaker()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                audioManager.setSpeakerphoneOn(false);// 关闭扬声器
                // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayVoice(); // stop animation
                    }

                });
                // The shared state is set before start, so a click arriving during playback sees
                // this listener.
                isPlaying = true;
                currentPlayListener = this;
                mediaPlayer.start();
                callBack.showAnimation();

                // 如果是接收的消息
                if (message.direct == EMMessage.Direct.RECEIVE && !message.isListened()) {
                    // 隐藏自己未播放这条语音消息的标志
                    callBack.setVoiceRead();
                    // Marking happens only once, because the check above skips messages already
                    // listened to.
                    EMChatManager.getInstance().setMessageListened(message);
                }

            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The body is cast without a check, so this listener only works on voice messages.
        VoiceMessageBody chat_voice_body = (VoiceMessageBody) this.message.getBody();
        if (isPlaying) {
            // A click on the message already playing just stops it; a click on another message
            // stops the current one and then plays this one.
            if (playMsgId != null && playMsgId.equals(message.getMsgId())) {
                currentPlayListener.stopPlayVoice();
                return;
            } else {
                currentPlayListener.stopPlayVoice();
            }

        }

        // 获取语音的local path
        if (message.direct == EMMessage.Direct.SEND) {
            // 播放本地文件
            playVoice(chat_voice_body.getLocalUrl());
        } else {
            if (message.status == EMMessage.Status.SUCCESS) {
                File file = new File(chat_voice_body.getLocalUrl());
                // The file has to exist as a regular file before playVoice is called.
                if (file.exists() && file.isFile()) {
                    playVoice(chat_voice_body.getLocalUrl());
                }

            } else if (message.status == EMMessage.Status.INPROGRESS) {
            } else if (message.status == EMMessage.Status.FAIL) {
            }

        }
    }

    /**
     * stopPlay and notifyDataChanged fire on every stop; setVoiceRead fires only for newly heard
     * received messages.
     */
    public interface CallBack {
        void stopPlay(EMMessage message);

        void showAnimation();

        void setVoiceRead();

        void notifyDataChanged();
    }
}
