/*
 * Read-only user summary nested in other answers. It is Serializable with a fixed
 * serialVersionUID, so it can be written with Java serialization, for example as an intent extra.
 */
package com.cysara.feike.domain;

import java.io.Serializable;

/**
 * Another user as shown inside other answers (author, member, commenter).
 */
public class UserParserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String headUrl;
	private String nickName;
	/** star rating in half-star units */
	private int rate;
	/**
	 * rank is passed through unchanged; nothing here relates it to rate.
	 */
	private int rank;

	public String getId() {
		return id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	/** Same as getNickName (the comment row spells it this way). */
	public String getNickname() {
		return nickName;
	}

	public int getRate() {
		return rate;
	}

	public int getRank() {
		return rank;
	}
}
