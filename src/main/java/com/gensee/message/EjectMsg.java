/*
 * Message for a user being ejected: parse reads reason and senderid from the node, then broadcasts
 * the filled message under the ejected action.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * @todo 被剔除出会议室消息
 * 
 */
public class EjectMsg extends SenderMsg {

	private String reason;

	public EjectMsg() {
		this.setType("ejectUser");
	}

	protected BaseMsg parse(Context context, Node child) {
		if (null == child) {
			return null;
		}

		reason = getAttribute(child, "reason");
		setSenderId(getAttribute(child, "senderid"));

		broadcast(context, "gs.action.res.msg.ejected");

		return this;
	}

	public String toString() {
		return "EjectMsg [reason=" + reason + ", toString()=" + super.toString()
				+ "]";
	}

}
