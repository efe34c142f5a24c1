/*
 * Represents a live text message: parse reads the lang and timestamp attributes and the trimmed
 * body text, then broadcasts the txtcast action and returns itself.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 直播文字消息
 */
public class LiveTextMsg extends BaseMsg {
	private long timestamp;
	private String lang;
	private String text;

	public LiveTextMsg() {
		setModule("livetext");
		setType("livetext");
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		// A null node goes to the base parse and is not read here.
		if (item == null) {
			return super.parse(context, item);
		}

		lang = getAttribute(item, "lang");
		timestamp = getLongAttribute(item, "timestamp");

		text = item.getTextContent();
		// A null text content becomes an empty string, so text is never null after a non-null
		// parse.
		text = text == null ? "" : text.trim();

		broadcast(context, "gs.action.res.msg.txtcast");// 发送直播文字广播

		return this;
	}

	@Override
	public String toString() {
		return "LiveTextMsg [timestamp=" + timestamp + ", "
				+ "lang=" + lang + ", text=" + text + ","
				+ super.toString() + "]";
	}
}
