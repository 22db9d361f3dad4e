/*
 * Plays a voice clip from a URL or a local path, allowing only one clip at a time across all
 * instances through static fields. Clicking the clip that is playing stops it; clicking another
 * clip stops the current one and starts the new one. An http URL is cached in a file from PathUtil
 * and downloaded when that file is missing. While a clip plays, a Timer reports progress through
 * CallBack until stopPlayVoice cancels it and releases the player.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.component.imim.HXSetting;
import me.lormetor.xiaoquan.network.HttpUtil;
import me.lormetor.xiaoquan.util.PathUtil;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class VoicePlay {
	private String url;
	private MediaPlayer mediaPlayer = null;
	/**
	 * These three statics are shared by all instances; playVoice sets them together, so
	 * currentPlayListener is non-null whenever isPlaying is true.
	 */
	public static boolean isPlaying = false;
	public static String playingUrl;
	public static VoicePlay currentPlayListener = null;
	private CallBack callBack;
	Timer mTimer;
	TimerTask mTimerTask;

	public VoicePlay(String url, CallBack callBack) {
		this.url = url;
		this.callBack = callBack;
	}

	public void onClick() {
		if (isPlaying) {
			if (playingUrl != null && playingUrl.equals(url)) {
				currentPlayListener.stopPlayVoice();
				return;
			} else {
				currentPlayListener.stopPlayVoice();
			}

		}

		if (url.startsWith("http")) {
			// An already cached file plays at once, with no onDownload call.
			File file = PathUtil.generateVoiceFileUrl(url);
			if (file.exists() && file.isFile()) {
				playVoice(file.getAbsolutePath());
			} else {
				this.callBack.onDownload();
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						// The task derives the file path again from the same url; a null download
						// result ends in stopPlayVoice, so the callback gets stop after
						// onDownload.
						File file = PathUtil.generateVoiceFileUrl(url);
						String filePath = HttpUtil.download(url, file.getParent(),
								file.getName());
						if (filePath != null) {
							playVoice(filePath);
						}else{
							stopPlayVoice();
						}
					}
				});

			}
		} else {
			// Any other url is treated as a local path; a missing file does nothing and fires no
			// callback.
			File file = new File(url);
			if (file.exists() && file.isFile()) {
				playVoice(file.getAbsolutePath());
			}
		}
	}

	public void playVoice(String filePath) {
		final AudioManager audioManager = (AudioManager) F.AppContext
				.getSystemService(Context.AUDIO_SERVICE);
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
			// prepare runs synchronously before start, so getDuration is valid when passed to
			// callBack.start.
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							stopPlayVoice();
						}
					});
			mediaPlayer.start();
			callBack.start(mediaPlayer.getDuration());
			// stopPlayVoice cancels and nulls both objects, so each new play creates fresh ones; a
			// cancelled java.util.Timer cannot be scheduled again.
			if (mTimer == null) {
				mTimer = new Timer();
			}
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						// A position of 1500 ms in a 6000 ms clip gives 0.25.
						float percent = (float) mediaPlayer.getCurrentPosition()
								/ mediaPlayer.getDuration();
						callBack.onProgress(percent);
					}
				};
			}

			if (mTimer != null && mTimerTask != null) {
				// The task runs at once and then every 100 ms on the Timer's own thread, so
				// onProgress arrives off the main thread.
				mTimer.schedule(mTimerTask, 0, 100);
			}
			// The shared state is set only after playback has started; an exception skips it.
			playingUrl = url;
			isPlaying = true;
			currentPlayListener = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlayVoice() {
		// The timer is cancelled first so no further progress polls are scheduled while the player
		// is being released.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// stop animation
		isPlaying = false;
		playingUrl = null;
		callBack.stop();
	}

	/**
	 * Calls arrive in the order onDownload (only when fetching), start with the duration in
	 * milliseconds, repeated onProgress from 0 to 1, then stop.
	 */
	public interface CallBack {
		void onDownload();

		void start(long duration);

		void onProgress(float percent);

		void stop();
	}

}
