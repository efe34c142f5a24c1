/*
 * Wraps one MediaPlayer around the view's own surface. setVideoPath records the source and tries
 * to open it, SurfaceCallback supplies the holder, and the listener classes write prepared state,
 * size, buffering and errors back into the fields. Every public playback call tests prepared
 * first, so calls made too early are either remembered for later or answered with a placeholder
 * value.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.app.http.Logger;

/**
 * 视频播放view：在自己的 surface 上用 MediaPlayer 播放 setVideoPath 给出的文件或地址。
 * surface 建好后才打开视频（SurfaceCallback），准备好之前的 start/seekTo 记下来，准备好后执行（PreparedListener）。
 * 父布局须是 RelativeLayout（VideoSizeListener 设置居中的边距）。
 */
public class MyVideoView extends SurfaceView {

	String tag = MyVideoView.class.getSimpleName();

	/**
	 * Kept because setDataSource needs a Context to resolve the uri.
	 */
	Context context;
	private Uri uri;

	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	MediaController mediaController;

	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnPreparedListener preparedListener;
	SizeChangeListener sizeChangeListener;

	/**
	 * prepared gates every call that reaches the player; the two fields after it hold a start and
	 * a seek asked for before preparation finished.
	 */
	boolean prepared;
	boolean startWhenPrepared;
	int seekWhenPrepared;
	int bufferPercent;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getHolder().addCallback(new SurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		uri = Uri.parse(path);
		// Pending start and seek requests belong to the previous source, so they are cleared
		// before the new one opens.
		startWhenPrepared = false;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Needs both the uri and the surface; SurfaceCallback calls it again once the surface exists.
	 */
	void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// The earlier player is reset and released first, so it is not left holding the surface or
		// its native resources.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			// prepared and bufferPercent return to their starting values because the new player
			// has neither prepared nor buffered anything yet.
			prepared = false;
			bufferPercent = 0;
			mediaPlayer = new MediaPlayer();
			// All listeners are set before prepareAsync so no callback from this player can be
			// missed.
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mediaPlayer.setOnErrorListener(new ErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once; PreparedListener runs later, when preparation
			// finishes.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	public void start() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			// Clearing the flag keeps a later prepare from starting playback a second time.
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
		// This also cancels a start still waiting for preparation, so pausing before the video is
		// ready keeps it from starting on its own.
		startWhenPrepared = false;
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			// After release the field is nulled so the other methods see no player; playing again
			// needs a new setVideoPath or openVideo.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** -1 until prepared */
	public int getDuration() {
		return (mediaPlayer != null && prepared) ? mediaPlayer.getDuration() : -1;
	}

	/**
	 * Returns 0 before preparation, unlike getDuration, which returns -1.
	 */
	public int getCurrentPosition() {
		return (mediaPlayer != null && prepared) ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		} else {
			// Only the latest early seek is kept; for example, seekTo(5000) then seekTo(8000)
			// before preparation leaves 8000.
			seekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}
}
