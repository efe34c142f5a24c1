/*
 * One comment row: the author as a UserParserBean, the text and a long time value. It is not
 * itself a BaseParserBean answer.
 */
package com.cysara.feike.domain;

/**
 * One comment on a resource: its author, text and time.
 */
public class ResCommontDetailsParseBean {
	private UserParserBean user;
	private String content;
	private long time;

	public UserParserBean getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
