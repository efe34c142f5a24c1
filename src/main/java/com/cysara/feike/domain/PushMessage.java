/*
 * Declares the push-type codes and the two getters that every push message exposes.
 */
package com.cysara.feike.domain;

public interface PushMessage {
	public static final int	PUSH_TYPE_GROUP_CHATTING	= 1,
							PUSH_TYPE_MAIN_MESSAGE		= 2,
							PUSH_TYPE_STUDY_PROJECT		= 4,
							PUSH_TYPE_LOGIN		= 6;

	public int getPushType();

	public String getPushId();
}
