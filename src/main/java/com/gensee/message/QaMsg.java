/*
 * Reads one question-and-answer node into fields and broadcasts it. The type given at construction
 * chooses both the message type and the broadcast action.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 问答消息（qa：新问答，qahistroy：历史问答）
 */
public class QaMsg extends BaseMsg {
	private String qaId;
	private String question;
	private String questionOwner;
	private String answer;
	private String answerOwner;
	private long timestamp;

	/**
	 * type picks the action; for example, "qa" gives "gs.action.res.msg.qa".
	 */
	public QaMsg(String type) {
		setModule("qa");
		setType(type);
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		if (item == null) {
			return null;
		}

		// Every field is overwritten on each parse, so a reused instance keeps only the latest
		// node.
		qaId = getAttribute(item, "id");
		question = getAttribute(item, "question");
		questionOwner = getAttribute(item, "questionowner");
		answer = getAttribute(item, "answer");
		answerOwner = getAttribute(item, "answerowner");
		timestamp = getLongAttribute(item, "timestamp");

		broadcast(context, "gs.action.res.msg." + getType());

		return this;
	}

	@Override
	public String toString() {
		return "QaMsg [id=" + qaId + ", question=" + question + ", questionOwner="
				+ questionOwner + ", answer=" + answer + ", answerOwner="
				+ answerOwner + ", timestamp=" + timestamp + ","
				+ super.toString() + "]";
	}
}
