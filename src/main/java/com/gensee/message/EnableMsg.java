/*
 * Carries an on/off switch for chat muting, question-and-answer or chat, chosen by the message
 * type given at construction.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * @todo 是否可以聊天，问答，禁言
 * 
 */
public class EnableMsg extends SenderMsg {

	private boolean enabled;

	public EnableMsg(String type) {
		super(type);
	}

	protected BaseMsg parse(Context context, Node child) {
		if (null == child) {
			return null;
		}
		setSenderId(getAttribute(child, "senderid")); // for each enable

		String type = getType();
		if ("muteChat".equals(type)) {
			// muteChat reads an integer on attribute and counts only 1 as enabled, so on="true" or
			// a missing attribute gives false; the other two types read a boolean enable
			// attribute.
			enabled = 1 == getIntAttribute(child, "on");
			broadcast(context, "gs.action.res.msg.mutechat");

		} else if ("qaenable".equals(type)) {
			enabled = getBooleanAttribute(child, "enable");
			broadcast(context, "gs.action.res.msg.qaenable");

		} else if ("chatenable".equals(type)) {
			enabled = getBooleanAttribute(child, "enable");
			broadcast(context, "gs.action.res.msg.chatenable");

		}

		return this;
	}

	public String toString() {
		return "EnableMsg [isEnable=" + enabled + "," + super.toString() + "]";
	}

}
