package me.lormetor.xiaoquan.act.activity.chat.singlechat;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time through the platform's MediaRecorder (AMR) into a file.
 * VoicePanel stops it after 60 s at most. While recording, the microphone level (0..13) is sent
 * to the handler as the what of a message every 100 ms.
 */
public class DoVoiceRecorder {

	/** stopRecoding's result when the recording left no usable file (e.g. no permission). */
	public static final int FILE_INVALID = -1011;

	private Handler micImageHandler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private boolean isRecording = false;

	private final Runnable levelPoll = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				// getMaxAmplitude gives the peak since its last call, 0..32767 (0x7FFF), so this
				// scales it to 0..13; for example 16384 * 13 / 32767 = 6.
				micImageHandler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
				// The poll reposts itself every 100 ms until release removes it, and stops by
				// itself once recorder is null.
				micImageHandler.postDelayed(this, 100);
			}
		}
	};

	public DoVoiceRecorder(Handler micImageHandler) {
		this.micImageHandler = micImageHandler;
	}

	/**
	 * Starts recording into the file at path. Throws when the microphone or the file cannot be
	 * used; discardRecording then releases the recorder.
	 */
	public void startRecording(String path) throws IOException {
		file = new File(path);
		recorder = new MediaRecorder();
		// MediaRecorder needs source, then format, then encoder, then output file, before prepare
		// and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		// AMR_NB is narrowband: mono at 8000 Hz.
		recorder.setAudioSamplingRate(8000);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
		// Timing starts after start(), so prepare time is not counted in the length.
		startTime = System.currentTimeMillis();
		isRecording = true;
		micImageHandler.post(levelPoll);
	}

	/**
	 * Stops and keeps the file. Returns the length in ms, 0 when nothing is recording or the
	 * recording was too short to hold any sound, and FILE_INVALID when the file is missing or
	 * empty.
	 */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		// Measured before release, so stopping does not add to the length.
		int length = (int) (System.currentTimeMillis() - startTime);
		boolean stopped = release();
		if (!stopped) {
			// A failed stop leaves no playable file, so it is removed and 0 returned.
			file.delete();
			return 0;
		}
		if (!file.isFile() || file.length() == 0) {
			file.delete();
			return FILE_INVALID;
		}
		return length;
	}

	/**
	 * Stops and deletes the recording in progress; a stopped recording is kept, so this is safe to
	 * call after stopRecoding.
	 */
	public void discardRecording() {
		if (recorder != null) {
			release();
			file.delete();
		}
	}

	/** False when MediaRecorder.stop fails, which it does when no sound was recorded yet. */
	private boolean release() {
		isRecording = false;
		// Polling stops before the recorder is released and nulled.
		micImageHandler.removeCallbacks(levelPoll);
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			stopped = false;
		}
		// Released even when stop threw, so the microphone is always freed.
		recorder.release();
		recorder = null;
		return stopped;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public File getRecordFile() {
		return file;
	}
}
