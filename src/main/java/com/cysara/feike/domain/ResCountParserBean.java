package com.cysara.feike.domain;

/**
 * Independent counters, each an int defaulting to 0, so a missing value cannot be told apart from
 * a real zero.
 */
public class ResCountParserBean extends BaseParserBean {
	private int favorited;
	private int comments;
	private int checkIns;
	/**
	 * followed and followers are separate counts whose names differ only by suffix; check which
	 * one a caller means.
	 */
	private int followed;
	private int followers;
	/**
	 * Stored exactly as given; nothing here clamps negative values or ties this count to the
	 * others.
	 */
	private int newPrivateMessageCount;

	/**
	 * @return the favorited
	 */
	public int getFavorited() {
		return favorited;
	}

	/**
	 * @param favorited
	 *            the favorited to set
	 */
	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}

	/**
	 * @return the comments
	 */
	public int getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(int comments) {
		this.comments = comments;
	}

	/**
	 * @return the checkIns
	 */
	public int getCheckIns() {
		return checkIns;
	}

	/**
	 * @param checkIns
	 *            the checkIns to set
	 */
	public void setCheckIns(int checkIns) {
		this.checkIns = checkIns;
	}

	/**
	 * @return the followed
	 */
	public int getFollowed() {
		return followed;
	}

	/**
	 * @param followed
	 *            the followed to set
	 */
	public void setFollowed(int followed) {
		this.followed = followed;
	}

	/**
	 * @return the followers
	 */
	public int getFollowers() {
		return followers;
	}

	/**
	 * @param followers
	 *            the followers to set
	 */
	public void setFollowers(int followers) {
		this.followers = followers;
	}

	/**
	 * @return the newPrivateMessageCount
	 */
	public int getNewPrivateMessageCount() {
		return newPrivateMessageCount;
	}

	/**
	 * @param newPrivateMessageCount
	 *            the newPrivateMessageCount to set
	 */
	public void setNewPrivateMessageCount(int newPrivateMessageCount) {
		this.newPrivateMessageCount = newPrivateMessageCount;
	}
}
