/*
 * Serializable value object for an access response. Equality and hashing use webcastId alone, so
 * two instances with the same webcastId, or both null, count as equal whatever their other fields
 * hold.
 */
package com.gensee.message;

import java.io.Serializable;

public class AccessResEntity implements Serializable{
	private String webcastId;
	private String loginTag;
	private String watchword;
	private String subject;
	/**
	 * startTime is kept as a raw long, and this class fixes no unit for it.
	 */
	private long startTime;
	private String result;
    private String reason;
    private String code;
    
    
    
	public String getWebcastId() {
		return webcastId;
	}
	public void setWebcastId(String webcastId) {
		this.webcastId = webcastId;
	}
	public void setLoginTag(String loginTag) {
		this.loginTag = loginTag;
	}
	public void setWatchword(String watchword){
		this.watchword=watchword;
	}
	public void setSubject(String subject)
	{
		this.subject=subject;
	}
	public void setStartTime(long startTime)
	{
		this.startTime=startTime;
	}
	public void setResult(String result)
	{
		this.result=result;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a single field the hash is 31 + webcastId.hashCode(), or 31 when webcastId is null.
		result = prime * result
				+ ((webcastId == null) ? 0 : webcastId.hashCode());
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
		AccessResEntity other = (AccessResEntity) obj;
		if (webcastId == null) {
			if (other.webcastId != null)
				return false;
		} else if (!webcastId.equals(other.webcastId))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Prints all eight fields in declaration order, with startTime as its raw long value.
		return "AccessResEntity [webcastId=" + webcastId + ", loginTag="
				+ loginTag + ", watchword=" + watchword + ", subject="
				+ subject + ", startTime=" + startTime + ", result=" + result
				+ ", reason=" + reason + ", code=" + code + "]";
	}
	


}
