/*
 * Maps a status string onto GSCastView actions. pause only notifies the play listener, resume
 * plays again with the view's audioOnly setting, and close stops playback. Any other string does
 * nothing.
 */
package com.gensee.view;

/**
 * 直播状态变化（pause暂停、resume恢复、close关闭），在界面线程执行
 */
class PublishChangedTask implements Runnable {
	final GSCastView view;
	private final String status;

	PublishChangedTask(GSCastView view, String status) {
		this.view = view;
		this.status = status;
	}

	@Override
	public void run() {
		if ("pause".equals(status)) {
			if (view.playListener != null) {
				view.playListener.onPlayPaused();
			}
		} else if ("resume".equals(status)) {
			view.play(view.audioOnly);
		} else if ("close".equals(status)) {
			view.stop();
		}
	}
}
