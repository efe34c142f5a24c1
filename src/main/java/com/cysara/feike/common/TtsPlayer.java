/*
 * Text-to-speech player that splits long text into segments and speaks them in order through one
 * synthesizer. play cuts the text into pieces of at most 360 characters and starts segment 0. When
 * the synthesizer reports that a segment has completed, onCompleted starts the next segment, or
 * after the last one passes completion on to the registered listeners. The other synthesizer
 * callbacks update a state field and are relayed to the listeners. segmentIndex and the segment
 * list drive the progress and seek helpers.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.app.http.Logger;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

public class TtsPlayer implements

SynthesizerListener {

	static final String LOG_TAG = TtsPlayer.class.getName();

	Context context;

	private SpeechSynthesizer synthesizer;

	private String voiceName;

	/**
	 * Created on the first addListener call; while it is null, each relaying callback skips the
	 * loop.
	 */
	private List<SynthesizerListener> listeners;

	/**
	 * Index of the segment last handed to the synthesizer; stop sets it to -1, and
	 * getCurrentSegment then returns null.
	 */
	private int segmentIndex = 0;

	private List<String> segments = new ArrayList<String>();
	
	private int STATE_IDLE = 0;
	private int STATE_PLAYING = 1;
	private int STATE_PAUSED = 2;
	private int STATE_COMPLETED = 3;
	
	/**
	 * Written by pause() and by the synthesizer callbacks; isPlaying and isPaused read it.
	 */
	private int state = STATE_IDLE;

	public TtsPlayer(Context context) {
		super();
		// Keeping the application context means the player holds no reference to an activity; the
		// toasts use this context too.
		this.context = context.getApplicationContext();

		synthesizer = SpeechSynthesizer.createSynthesizer(this.context,
				new TtsInitListener(this));

		synthesizer.setParameter("speed",
				String.valueOf(75));

	}

	public void addListener(SynthesizerListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<SynthesizerListener>();
		}
		listeners.add(listener);
	}
	
	public boolean isPlaying(){
		return (state == STATE_PLAYING);
	}
	
	public boolean isPaused(){
		return (state == STATE_PAUSED);
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void play(String content) {
		segments.clear();
		int begin = 0;
		while (true) {
			Log.w(LOG_TAG, "while (true)");
			// 每段最多360个字符，尽量在最后一个句号处断开
			int end = begin + 360;
			if (end > content.length()) {
				end = content.length();
			}
			String segment = content.substring(begin, end);

			// A period at index 0 is ignored because the test is > 0. For example, 500 characters
			// with a period at index 299 yield a 300-character segment, and the next window starts
			// at 300 and takes the remaining 200.
			int lastIndexOfPeriod = segment.lastIndexOf("。");
			if (lastIndexOfPeriod > 0) {
				segment = segment.substring(0, lastIndexOfPeriod + 1);
				segments.add(segment);
				begin += segment.length();
			} else {
				segments.add(segment);
				begin = end;
			}

			// Empty content still produces one empty segment, because this check runs only after
			// the first add.
			if (begin >= content.length())
				break;
		}

		playSegment(0);
	}

	public String getCurrentSegment() {
		return (segmentIndex < 0) ? null : segments.get(segmentIndex);
	}

	public void pause() {
		Logger.logInfo(LOG_TAG, "public void pause()");
		synthesizer.pauseSpeaking();
		// State changes here at once; onSpeakPaused sets it again when the synthesizer confirms
		// the pause.
		state =STATE_PAUSED;
	}
	
	public void resume(){
		synthesizer.resumeSpeaking();
	}

	public void stop() {
		synthesizer.stopSpeaking();
		
		segments.clear();
		
		// Because the list is now empty, -1 equals segments.size() - 1, so a later onCompleted
		// counts as finished and is forwarded to the listeners instead of playing anything.
		segmentIndex = -1;
	}

	private void playSegment(int index) {
		if (synthesizer == null) {
			Toast.makeText(this.context, "请稍好重试", Toast.LENGTH_SHORT).show();
		} else {
			// An index out of range does nothing and leaves segmentIndex unchanged.
			if (index >= 0 && index < segments.size()) {
				segmentIndex = index;

				Log.d(LOG_TAG, "playing: " + segments.get(index));
				
				Log.d(LOG_TAG, "voiceName = " + voiceName);

				String name = voiceName;
				// The voice is applied again before every segment, so setVoiceName takes effect
				// from the next segment played.
				if (name != null) {
					synthesizer.setParameter("voice_name", name);
				}

				// Passing this makes the player receive the synthesizer's callbacks, which is how
				// onCompleted chains the segments.
				synthesizer.startSpeaking(segments.get(index), this);
			}
		}
	}

	private void playNext() {
		playSegment(segmentIndex + 1);
	}

	@Override
	public void onBufferProgress(int progress, int beginPosition,
			int endPosition, String info) {
		Logger.logInfo(LOG_TAG, "onBufferProgress");
		Logger.logInfo(LOG_TAG, "onBufferProgress(...) progress = " + progress
				+ "; beginPos = " + beginPosition + "; endPos = "
				+ endPosition);

		if (listeners != null) {
			for (SynthesizerListener listener : listeners) {
				listener.onBufferProgress(progress, beginPosition, endPosition,
						info);
			}
		} else {
			return;
		}
	}

	@Override
	public void onCompleted(SpeechError error) {
		Logger.logInfo(LOG_TAG, "onCompleted");
		state = STATE_COMPLETED;
		if (error != null) {
			Logger.logError(LOG_TAG, error.getErrorDescription(), error);
		}

		// Only the last segment's completion reaches the listeners. An earlier segment moves on to
		// the next one even when error is not null.
		boolean finished = (segmentIndex == segments.size() - 1);
		if (finished) {
			if (listeners != null) {
				for (SynthesizerListener listener : listeners) {
					listener.onCompleted(error);
				}
			}
		} else {
			playNext();
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

	}

	@Override
	public void onSpeakBegin() {
		Logger.logInfo(LOG_TAG, "onSpeakBegin");
		state = STATE_PLAYING;
		Log.d(LOG_TAG, "onSpeakBegin");

		if (listeners != null) {
			for (SynthesizerListener listener : listeners) {
				listener.onSpeakBegin();
			}
		} else {
			return;
		}
	}

	@Override
	public void onSpeakPaused() {
		Log.d(LOG_TAG, "onSpeakPaused");
		state = STATE_PAUSED;
		if (listeners != null) {
			for (SynthesizerListener listener : listeners) {
				listener.onSpeakPaused();
			}
		} else {
			return;
		}
		
	}

	@Override
	public void onSpeakProgress(int percent, int beginPosition, int endPosition) {
		Logger.logInfo(LOG_TAG, "percent = " + percent
				+ "; beginPos = " + beginPosition
				+ "; endPos = " + endPosition);
		Logger.logInfo(LOG_TAG, "onSpeakProgress");
		if (listeners != null) {
			for (SynthesizerListener listener : listeners) {
				listener.onSpeakProgress(percent, beginPosition, endPosition);
			}
		}
		state = STATE_PLAYING;
	}

	@Override
	public void onSpeakResumed() {
		Log.d(LOG_TAG, "onSpeakResumed");
		if (listeners != null) {
			for (SynthesizerListener listener : listeners) {
				listener.onSpeakResumed();
			}
		}
		state = STATE_PLAYING;
	}

	public float getOverallProgress(int percent, int beginPos, int endPos) {
		if (segments == null || segments.size() == 0) {
			return 0;
		}

		// Each segment owns an equal slice of 0–100; for example, segment 1 of 4 spans 25 to 50.
		float segmentProgressStart = segmentIndex * 100f / segments.size();
		float segmentProgressEnd = (segmentIndex + 1) * 100f / segments.size();

		float segmentLength = endPos - beginPos;
		
		// A percent below 100 is raised by one, so 99 is treated as 100.
		if (percent < 100)
			percent = percent + 1;

		// For example, beginPos 0, endPos 80, percent 49 (raised to 50) gives 40 characters. Over
		// an 80-character segment that is 50%, so segment 1 of 4 reports 25 + 25 × 0.5 = 37.5.
		float segmentProgress = beginPos + (segmentLength * percent / 100f);

		float subSegmentProgress = segmentProgress * 100
				/ getCurrentSegment().length();

		float increment = (segmentProgressEnd - segmentProgressStart)
				* subSegmentProgress / 100;

		float progress = segmentProgressStart + increment;

		return progress;
	}
	
	public float getSegmentProgress() {
		if (segments == null || segments.size() == 0) {
			return 0;
		}
		
		// Reports the end of the current slice; for example, segment 1 of 4 gives 50.
		float progress = (segmentIndex + 1) * 100f / segments.size();
		
		return progress;
	}
	
	public void seekTo(int progress){
		if (segments != null && segments.size() != 0) {
			// Integer division maps 0–100 to a segment: 10 segments and progress 35 give index 3,
			// and 100 or more is clamped to the last segment. A negative result is ignored by
			// playSegment.
			int segmentIndex = segments.size() * progress / 100;
			if (segmentIndex >= segments.size() - 1)
				segmentIndex = segments.size() - 1;
			playSegment(segmentIndex);
		}
	}
}
