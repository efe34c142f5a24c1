/*
 * Fills a chat message from one XML node. Sender, sender id and time come from attributes, the
 * node's text becomes the content, and then the message is broadcast.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 聊天消息
 */
public class ChatMsg extends SenderMsg {
	private String time;
	private String content;

	public ChatMsg() {
		super("chat");
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		if (item == null) {
			return null;
		}

		setSender(getAttribute(item, "sender"));
		setSenderId(getAttribute(item, "senderid"));
		time = getAttribute(item, "time");

		content = item.getTextContent();
		// A null body becomes "" and surrounding whitespace is trimmed, so content is never null
		// after parse.
		content = content == null ? "" : content.trim();

		broadcast(context, "gs.action.res.msg.chat");// 发送聊天广播

		return this;
	}

	@Override
	public String toString() {
		return "ChatMsg [time=" + time + ", content=" + content + ", "
				+ super.toString() + "]";
	}
}
