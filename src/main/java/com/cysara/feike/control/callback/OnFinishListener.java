/*
 * A no-argument completion callback; UpdateDownloader calls it once and then drops it.
 */
package com.cysara.feike.control.callback;

public abstract interface OnFinishListener
{
	/**
	 * 回调
	 */
	public abstract void onFinish();

}
