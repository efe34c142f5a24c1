/*
 * Parses a public chat node into sender, sender id, time string and trimmed body text, then
 * broadcasts the public-message action. The constructor sets only the type, unlike messages that
 * also set a module.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 公聊消息
 */
public class PublicMsg extends SenderMsg {
	private String time;
	private String content;

	public PublicMsg() {
		setType("publicMsg");
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		// A null node returns null with no broadcast.
		if (item == null) {
			return null;
		}

		setSender(getAttribute(item, "sender"));
		time = getAttribute(item, "time");
		setSenderId(getAttribute(item, "senderid"));

		content = item.getTextContent();
		// getTextContent joins all descendant text. A null result becomes an empty string, and
		// other results have surrounding whitespace trimmed.
		content = content == null ? "" : content.trim();

		broadcast(context, "gs.action.rec.msg.broad");// 发送公共消息广播

		return this;
	}

	@Override
	public String toString() {
		return "PublicMsg [time=" + time + ", content=" + content + ", "
				+ super.toString() + "]";
	}

}
