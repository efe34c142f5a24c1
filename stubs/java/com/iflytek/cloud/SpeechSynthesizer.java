/*
 * Stand-in for the iFlytek text-to-speech engine: no sound is made. Each text is "spoken" by
 * posting onSpeakBegin, onSpeakProgress (all of it) and onCompleted(null) to the main thread, one
 * step per message, so a caller that chains texts on completion walks through all of them.
 * Pausing holds the remaining steps until resume; stopping drops them.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<Runnable> steps = new ArrayList<Runnable>();

	private SynthesizerListener listener;

	private boolean paused;

	private final Runnable runner = new Runnable() {
		@Override
		public void run() {
			if (!steps.isEmpty()) {
				Runnable step = steps.remove(0);
				if (!steps.isEmpty()) {
					handler.post(this);
				}
				step.run();
			}
		}
	};

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
		}
		return new SpeechSynthesizer();
	}

	/** There is no engine to configure. */
	public void setParameter(String key, String value) {
	}

	public void startSpeaking(final String text, final SynthesizerListener listener) {
		stopSpeaking();
		this.listener = listener;
		// onBufferProgress is never called, and progress comes once at 100 for the whole text; the
		// iFlytek engine reports both many times while it synthesizes and plays.
		steps.add(() -> listener.onSpeakBegin());
		steps.add(() -> listener.onSpeakProgress(100, 0, text.length()));
		steps.add(() -> listener.onCompleted(null));
		handler.post(runner);
	}

	public void pauseSpeaking() {
		if (!paused && !steps.isEmpty()) {
			paused = true;
			handler.removeCallbacks(runner);
			final SynthesizerListener l = listener;
			handler.post(() -> l.onSpeakPaused());
		}
	}

	public void resumeSpeaking() {
		if (paused) {
			paused = false;
			final SynthesizerListener l = listener;
			handler.post(() -> l.onSpeakResumed());
			handler.post(runner);
		}
	}

	public void stopSpeaking() {
		paused = false;
		steps.clear();
		handler.removeCallbacks(runner);
	}
}
