/*
 * A callback that reports the chosen item as a path string.
 */
package com.cysara.feike.control.callback;

public abstract interface OnSelectListener
{
	/**
	 * 选择监听
	 */
	public abstract void onSelect(String path);

}
