/*
 * Implements PushMessage by returning two stored fields, which have no setters here.
 */
package com.cysara.feike.domain;

public class PushMessageAll implements PushMessage{
	private int pushType;
	private String pushId;
	@Override
	public int getPushType() {
		return pushType;
	}

	@Override
	public String getPushId() {
		return pushId;
	}
	
}
