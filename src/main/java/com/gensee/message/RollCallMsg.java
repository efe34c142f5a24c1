/*
 * Parses a roll-call node into a time, a timeout and the sender, then broadcasts the rollcall
 * action. getTimeout exposes the timeout to receivers.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 开点名后会收到此类消息
 */
public class RollCallMsg extends SenderMsg {
	private int timeout;
	private long time;

	public RollCallMsg() {
		setType("rollCall");
	}

	public int getTimeout() {
		return timeout;
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		if (item == null) {
			// A null node goes to the base parse, and no roll-call fields are read.
			return super.parse(context, item);
		}

		// time is read as a long, while timeout is read as an int.
		time = getLongAttribute(item, "time");
		timeout = getIntAttribute(item, "timeout");

		setSender(getAttribute(item, "sender"));
		setSenderId(getAttribute(item, "senderid"));

		broadcast(context, "gs.action.res.msg.rollcall");

		return this;
	}

	@Override
	public String toString() {
		return "RollCallMsg [timeout=" + timeout + ", time=" + time + ", "
				+ super.toString() + "]";
	}
}
