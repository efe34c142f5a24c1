/*
 * Extends PushMessageAll with the notice's message id and text, both read-only after parsing.
 */
package com.cysara.feike.domain;

/**
 * Push of type 2 (a notice): the message's id and text.
 */
public class MainMessagePush extends PushMessageAll {
	private String messageId;
	private String content;

	public String getMessageId() {
		return messageId;
	}

	public String getContent() {
		return content;
	}
}
