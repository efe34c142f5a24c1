/*
 * A serializable record of user, site, webcast and nick name that is set only through the
 * constructor and has no setters; toString lists all four.
 */
package com.gensee.message;

import java.io.Serializable;

/**
 * 入会成功后的会话信息
 */
public class SessionInfo implements Serializable {
	private String userId;
	private String siteId;
	private String webcastId;
	private String nickName;

	public SessionInfo(String userId, String siteId, String webcastId,
			String nickName) {
		this.userId = userId;
		this.siteId = siteId;
		this.webcastId = webcastId;
		this.nickName = nickName;
	}

	@Override
	public String toString() {
		return "SessionInfo [userId=" + userId + ", siteId=" + siteId
				+ ", webcastId=" + webcastId + ", nickName=" + nickName + "]";
	}
}
