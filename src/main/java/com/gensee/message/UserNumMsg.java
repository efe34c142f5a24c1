/*
 * Parses an online user count node into num and a timestamp, then broadcasts the usernum action.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 在线用户数消息
 */
public class UserNumMsg extends BaseMsg {
	private int num;
	private long timestamp;

	public UserNumMsg() {
		setType("usernum");
	}

	@Override
	public String toString() {
		return "UserNumMsg [num=" + num + ", timestamp=" + timestamp + ","
				+ super.toString() + "]";
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		// A null node yields null, and no broadcast is sent.
		if (item == null) {
			return null;
		}

		num = getIntAttribute(item, "num");
		timestamp = getLongAttribute(item, "timestamp");

		broadcast(context, "gs.action.res.msg.usernum");

		return this;
	}

}
