/*
 * A callback that receives named parameters in a LinkedHashMap, which keeps insertion order.
 */
package com.cysara.feike.control.callback;

import java.util.LinkedHashMap;

public abstract interface OnParamsListener
{
	/**
	 * 获取参数
	 */
	public abstract void onParams(LinkedHashMap<String, Object> params);

}
