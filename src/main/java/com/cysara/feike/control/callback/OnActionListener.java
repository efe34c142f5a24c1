/*
 * Callback pair that tells the caller whether an action was confirmed or cancelled.
 */
package com.cysara.feike.control.callback;

public abstract interface OnActionListener
{
	/**
	 * 执行
	 */
	public abstract void onConfirm();

	/**
	 * 取消
	 */
	public abstract void onCancel();
}
