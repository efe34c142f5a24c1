/*
 * Records voice into a fresh .pcm file in the app cache, with one AudioRecorder at a time. toggle
 * starts a recording when none is running and stops the current one otherwise; stop ends it from
 * outside. The recorder field serves both as the on/off state and as the handle, and it is cleared
 * on stop. When a recording finishes, its file path reaches the listener on the UI thread.
 */
package com.cysara.feike.control.media;

import com.cysara.feike.common.AudioRecorder;
import com.cysara.feike.common.RecordingListener;
import com.cysara.feike.control.callback.OnSelectListener;
import com.cysara.feike.view.activity.BaseActivity;

import java.io.File;

/**
 * 录音：toggle 开始或停止录音（common/AudioRecorder 写 PCM 文件），录完在主线程以文件路径回调 onSelect。
 */
public class VoiceRecorder implements RecordingListener {

	private final BaseActivity activity;
	private final OnSelectListener listener;
	private AudioRecorder recorder;

	public VoiceRecorder(BaseActivity activity, OnSelectListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void toggle() {
		if (recorder != null) {
			stop();
			return;
		}
		// A time-based name gives each recording its own file, so a new recording never overwrites
		// an earlier one.
		File file = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".pcm");
		recorder = new AudioRecorder(activity, file);
		recorder.setListener(this);
		recorder.startRecording();
	}

	public void stop() {
		if (recorder != null) {
			recorder.stopRecording();
			recorder = null;
		}
	}

	/** 在录音线程上调用 */
	@Override
	public void onRecordingFinished(final File file, int audioFormat, int sampleRate, int bufferSize) {
		// The path is posted to the UI thread before the listener sees it; the audio format,
		// sample rate and buffer size are dropped.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onSelect(file.getAbsolutePath());
			}
		});
	}
}
