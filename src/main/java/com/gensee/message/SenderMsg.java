/*
 * Base for ems-module messages that carry only a sender. parse copies the sender and senderid
 * attributes and broadcasts an action built from the type.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * @todo 带发送者的ems消息（直播恢复、关闭、暂停，请使用其他端）
 * 
 */
public class SenderMsg extends BaseMsg {

	private String sender;
	private String senderId;

	public SenderMsg() {
		setModule("ems");
	}

	public SenderMsg(String type) {
		// this() sets the module first, so every SenderMsg, ChatMsg included, belongs to "ems".
		this();
		setType(type);
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	protected BaseMsg parse(Context context, Node child) {
		if (null == child) {
			return null;
		}
		setSender(getAttribute(child, "sender"));
		setSenderId(getAttribute(child, "senderid"));

		broadcast(context, "gs.action.res.msg." + getType());

		return this;
	}

	public String toString() {
		return "SenderMsg [sender=" + sender + ", senderId=" + senderId + ","
				+ super.toString() + "]";
	}
}
