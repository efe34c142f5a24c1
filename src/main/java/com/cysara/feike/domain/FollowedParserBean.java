/*
 * A single parsed follow flag, read only through isFollowed.
 */
package com.cysara.feike.domain;

/**
 * Whether the user follows another user.
 */
public class FollowedParserBean extends BaseParserBean {
	private boolean followed;

	public boolean isFollowed() {
		return followed;
	}
}
