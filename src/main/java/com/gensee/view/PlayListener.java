/*
 * Receives pause and stop notices about playback; PublishChangedTask calls onPlayPaused.
 */
package com.gensee.view;

/**
 * 播放状态回调
 */
public interface PlayListener {
	public void onPlayPaused();
	public void onPlayStopped();
}
