/*
 * Serializable result of a join request, holding a session id and stream addresses, with equality
 * and hashing keyed on sessionId alone.
 */
package com.gensee.message;

import java.io.Serializable;

public class JoinResEntity implements Serializable {
	
	/**
	 * The fields are package-private, so classes in com.gensee.message can set them directly;
	 * result has no accessor here.
	 */
	String result;
	String sessionId;
	String streamUrl;
	String audioOnlyUrl;//音频流地址
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getStreamUrl() {
		return streamUrl;
	}
	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}
	public String getAudioOnlyUrl() {
		return audioOnlyUrl;
	}
	public void setAudioOnlyUrl(String audioOnlyUrl) {
		this.audioOnlyUrl = audioOnlyUrl;
	}
	@Override
	public String toString() {
		return "JoinResEntity [result=" + result + ", sessionId=" + sessionId
				+ ", streamUrl=" + streamUrl + ", audioonlyurl=" + audioOnlyUrl
				+ "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash is 31 + sessionId.hashCode(), or 31 when sessionId is null, matching equals so
		// instances behave consistently as map keys.
		int result = 1;
		result = prime * result
				+ ((sessionId == null) ? 0 : sessionId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		JoinResEntity other = (JoinResEntity) obj;
		if (sessionId == null) {
			if (other.sessionId != null)
				return false;
		} else if (!sessionId.equals(other.sessionId))
			return false;
		return true;
	}
	
	


}
