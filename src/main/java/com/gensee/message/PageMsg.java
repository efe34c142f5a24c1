/*
 * Parses a document page-change node into width, height, the hls attribute as content, and a start
 * timestamp, then broadcasts the docpage action.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 当文档跳转页时，会推送页信息消息
 */
public class PageMsg extends BaseMsg {
	private int width;
	private int height;
	private String content;
	private long startTimestamp;

	public PageMsg() {
		setModule("document");
		setType("page");
	}

	/**
	 * Prints only this class's fields and omits the base-class fields that the other messages
	 * append.
	 */
	@Override
	public String toString() {
		return "PageMsg [width=" + width + ", height=" + height + ", content="
				+ content + ", starttimestamp=" + startTimestamp + "]";
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		// A null node returns null here instead of calling the base parse, so nothing is
		// broadcast.
		if (item == null) {
			return null;
		}

		width = getIntAttribute(item, "width");
		height = getIntAttribute(item, "height");
		content = getAttribute(item, "hls");
		startTimestamp = getLongAttribute(item, "starttimestamp");

		broadcast(context, "gs.action.res.msg.docpage");// 发送广播

		return this;
	}

}
