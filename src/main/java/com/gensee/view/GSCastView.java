/*
 * A SurfaceView that plays the cast stream with MediaPlayer, using the ALB and join results held
 * by SessionState. play records the mode and session info, registers as the client's publish
 * listener and calls refreshPlayer. A video player starts only once the surface exists, either
 * right away or later in surfaceCreated, while an audio-only player starts at once with no
 * display. surfaceDestroyed releases a video player, and stop releases any player, drops the
 * listener and session info and tells the PlayListener.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gensee.connect.HttpStreamClient;
import com.gensee.connect.PublishListener;
import com.gensee.log.Logger;
import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.state.SessionState;

import java.io.IOException;

public class GSCastView extends SurfaceView implements SurfaceHolder.Callback,
		PublishListener {
	
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;

	private AlbResEntity siteInfo;
	private JoinResEntity joinInfo;

	/**
	 * playing is cleared whenever the player is released; surfaceReady follows the surface
	 * lifecycle and gates video start in refreshPlayer; audioOnly picks the audio URL and skips
	 * the display.
	 */
	boolean playing = false;
	boolean surfaceReady = false;
	boolean audioOnly;

	PlayListener playListener;

	private void initHolder() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);//监听Surface状态
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public PlayListener getPlayListener() {
		return playListener;
	}

	public void setPlayListener(PlayListener playListener) {
		this.playListener = playListener;
	}

	public GSCastView(Context context) {
		this(context, null);
	}

	public GSCastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GSCastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHolder();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.info("GSCastView","surfaceCreated holder = " + holder);
		surfaceReady = true;
		// In audio-only mode the player needs no surface, so surface events neither start nor
		// release it.
		if (!audioOnly) {
			startPlayer(holder);
		}

	}

	private void startPlayer(SurfaceHolder holder) {
		// 如果siteInfo和joinInfo有一个为null.则不执行下面的方法
		if (siteInfo == null || joinInfo == null) {
			return;
		}
		// Any earlier player is stopped and released before a new one is made, so at most one
		// player is held.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		mediaPlayer = new MediaPlayer();
		Logger.info("GSCastView","surfaceCreated holder = " + holder);
		try {
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			mediaPlayer.setOnErrorListener(new ErrorListener(this));
			mediaPlayer.setOnInfoListener(new InfoListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(
					this));

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			String url = getStreamUrl();
			Logger.info("surfaceCreated", "streamUrl = "+withoutSessionId(url));
			mediaPlayer.setDataSource(getContext(), Uri.parse(url));
			if (!audioOnly) {
				mediaPlayer.setDisplay(holder);
				//播放时保持屏幕常亮
				 mediaPlayer.setScreenOnWhilePlaying(true);
			}

			// 异步准备，准备完成后由PreparedListener开始播放
			mediaPlayer.prepareAsync();

		} catch (IllegalArgumentException e) {
			// a player that can't be set up (e.g. a bad stream url) is released and the stop told
			e.printStackTrace();
			stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			stop();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (!audioOnly) {
			releasePlayer();
		}
	}

	private String getStreamUrl() {
		StringBuilder url = new StringBuilder("http://");
		url.append(siteInfo != null ? siteInfo.getTopSvr() : "");
		url.append(joinInfo != null ? (audioOnly ? joinInfo.getAudioOnlyUrl()
				: joinInfo.getStreamUrl()) + "?sessionid="
				+ joinInfo.getSessionId() : "");
		return url.toString();
	}

	/**
	 * Cuts the session id off the URL before it is logged, so the id does not reach the log file;
	 * a URL without one is returned unchanged.
	 */
	private static String withoutSessionId(String url) {
		int index = url.lastIndexOf("?sessionid=");
		return index < 0 ? url : url.substring(0, index);
	}

	private void releasePlayer() {
		Logger.debug("GSCastView", "releasePlayer");
		if (mediaPlayer != null) {
			// stop is called only while the player is playing, and its IllegalStateException is
			// logged so that release still runs.
			if (mediaPlayer.isPlaying()) {
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					Logger.debug("GSCastView", e);
				}
			}
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
		}
	}

	public void play(boolean audioOnly) {
		this.audioOnly = audioOnly;
		siteInfo = SessionState.getInstance().getAlbResEntity();
		joinInfo = SessionState.getInstance().getJoinResEntity();

		// Both results must already be set in SessionState, or nothing is registered or started.
		if (siteInfo == null || joinInfo == null) {
			Logger.error("GSCastView", "please login first or insure cast bigin!");
			return;
		} else {
			HttpStreamClient client = SessionState.getInstance().getClient();
			if (client != null) {
				client.setPublishListener(this);
			}
			String publishStatus = SessionState.getInstance().getPublishStatus();
			// The publish listener is registered before this check, so publish changes still
			// arrive while playback waits.
			if ("pause".equals(publishStatus)) {
				Logger.info("GSCastView","server is paused now , please waite...");
				if (playListener != null) {
					playListener.onPlayPaused();
				}
				return;
			}

			Logger.info("GSCastView","startPlay surfaceCreated = " + surfaceReady
					+ " holder = " + surfaceHolder);
			refreshPlayer(audioOnly);
		}
	}

	final void refreshPlayer(boolean audioOnly) {
		if (!audioOnly) {
			// If the surface is not ready yet, surfaceCreated starts the video later with the info
			// that play stored.
			if (surfaceReady && surfaceHolder != null) {
				startPlayer(surfaceHolder);
			}
		} else {
			startPlayer(null);
		}
	}

	public void stop() {
		
		releasePlayer();
		HttpStreamClient client = SessionState.getInstance().getClient();
		if (client != null) {
			client.setPublishListener(null);
		}
		
		// With the info cleared, a later surfaceCreated returns early in startPlayer instead of
		// restarting playback.
		joinInfo = null;
		siteInfo = null;
		if (playListener != null) {
			playListener.onPlayStopped();
		}
	}

	@Override
	public void onPublishChanged(String msg) {
		Logger.debug("GSCastView", "onPublishChanged status = " + msg);
		// post queues the task on the view's UI thread rather than running it on the caller's
		// thread.
		post(new PublishChangedTask(this,msg));
	}

	public void close() {
		stop();
	}

}
