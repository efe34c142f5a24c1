package com.cysara.feike.control.callback;

/**
 * Result callback pair: onSuccess carries data, onFailure an error message.
 */
public abstract interface OnResultListener
{
	/**
	 * 操作完成的回调
	 * @param code 返回码
	 * @param msg 数据
	 */
	public abstract void onSuccess(int code, String msg);

	/**
	 * 失败回调
	 * @param code 返回码
	 * @param msg 错误信息
	 */
	public abstract void onFailure(int code, String msg);
}
