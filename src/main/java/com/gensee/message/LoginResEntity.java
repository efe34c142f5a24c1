/*
 * Holds the fields of a login response as a serializable bean filled through setters: site, user
 * and webcast ids, server and port details, and ping entries. Equality and hashing depend only on
 * userId, so two responses for the same user compare equal whatever their other fields hold.
 * toString prints nearly every field for logging.
 */
package com.gensee.message;

import java.io.Serializable;
import java.util.List;

public class LoginResEntity implements Serializable {
	private String result;
	private String isPlay;
	private long siteId;
	private long userId;
	private String webcastId;
	private String webcastSubject;
	private String idcCode;
	private String servicetype;
	private String ipowner;
	private String confpassword;
	private String responsetype;
	private String joinType;
	private String nickName;
	private String mainIdcCode;
	private String albServer;
	/**
	 * Kept as text rather than a number, so any numeric use is left to the caller.
	 */
	private String ablPort;
	private String webUrl;
	private int role;
	private long deviceStatus;
	/**
	 * Flags such as this one and ipLibEnabled are stored as strings, so reading them as yes or no
	 * is up to callers.
	 */
	private String isNeedVisitALB;
	private String ipLibEnabled;
	private String gcDomain;
	private String gcPort;
	/**
	 * Candidate ping entries, kept exactly as passed to setPingArray. Because PingEntity equality
	 * uses pingId, contains or indexOf on this list matches entries by id.
	 */
	private List<PingEntity> pingArray;
	/**
	 * A single ping entry held apart from pingArray; it is the one field toString leaves out.
	 */
	private PingEntity ping;

	public void setResult(String result) {
		this.result = result;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getWebcastId() {
		return webcastId;
	}

	public void setWebcastId(String webcastId) {
		this.webcastId = webcastId;
	}

	/**
	 * @param webcastSubject
	 *            the webcastSubject to set
	 */
	public void setWebcastSubject(String webcastSubject) {
		this.webcastSubject = webcastSubject;
	}

	/**
	 * @return the servicetype
	 */
	public String getServicetype() {
		return servicetype;
	}

	/**
	 * @param servicetype
	 *            the servicetype to set
	 */
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	/**
	 * @return the ipowner
	 */
	public String getIpowner() {
		return ipowner;
	}

	/**
	 * @param ipowner
	 *            the ipowner to set
	 */
	public void setIpowner(String ipowner) {
		this.ipowner = ipowner;
	}

	/**
	 * @return the confpassword
	 */
	public String getConfpassword() {
		return confpassword;
	}

	/**
	 * @param confpassword
	 *            the confpassword to set
	 */
	public void setConfpassword(String confpassword) {
		this.confpassword = confpassword;
	}

	public void setResponsetype(String responsetype) {
		this.responsetype = responsetype;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * @param nickName
	 *            the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the mainIdcCode
	 */
	public String getMainIdcCode() {
		return mainIdcCode;
	}

	public void setMainIdcCode(String mainIdcCode) {
		this.mainIdcCode = mainIdcCode;
	}

	public String getAlbServer() {
		return albServer;
	}

	public void setAlbServer(String albServer) {
		this.albServer = albServer;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setIsNeedVisitALB(String isNeedVisitALB) {
		this.isNeedVisitALB = isNeedVisitALB;
	}

	public void setIpLibEnabled(String ipLibEnabled) {
		this.ipLibEnabled = ipLibEnabled;
	}

	public void setGcDomain(String gcDomain) {
		this.gcDomain = gcDomain;
	}

	public void setGcPort(String gcPort) {
		this.gcPort = gcPort;
	}

	/**
	 * @return the pingArray
	 */
	public List<PingEntity> getPingArray() {
		return pingArray;
	}

	/**
	 * @param pingArray
	 *            the pingArray to set
	 */
	public void setPingArray(List<PingEntity> pingArray) {
		this.pingArray = pingArray;
	}

	/**
	 * @return the ping
	 */
	public PingEntity getPing() {
		return ping;
	}

	/**
	 * @param ping
	 *            the ping to set
	 */
	public void setPing(PingEntity ping) {
		this.ping = ping;
	}

	public String getAblPort() {
		return ablPort;
	}

	public void setAblPort(String ablPort) {
		this.ablPort = ablPort;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit userId into an int by XORing its high and low halves, then adds it to
		// 31 times the seed 1. For userId 5 the result is 31 + 5 = 36.
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// plain LoginResEntity, even when the userId is the same.
		if (getClass() != obj.getClass())
			return false;
		LoginResEntity other = (LoginResEntity) obj;
		// userId is the only field compared, which keeps equals consistent with hashCode.
		if (userId != other.userId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// pingArray is printed through List.toString, so each entry appears in its
		// PingEntity.toString form.
		return "LoginResEntity [result=" + result + ", isPlay=" + isPlay
				+ ", siteId=" + siteId + ", userId=" + userId + ", webcastId="
				+ webcastId + ", webcastSubject=" + webcastSubject
				+ ", idcCode=" + idcCode + ", servicetype=" + servicetype
				+ ", ipowner=" + ipowner + ", confpassword=" + confpassword
				+ ", responsetype=" + responsetype + ", joinType=" + joinType
				+ ", nickName=" + nickName + ", mainIdcCode=" + mainIdcCode
				+ ", albServer=" + albServer + ", webUrl=" + webUrl + ", role="
				+ role + ", deviceStatus=" + deviceStatus
				+ ", isNeedVisitALB=" + isNeedVisitALB + ", ipLibEnabled="
				+ ipLibEnabled + ", gcDomain=" + gcDomain + ", gcPort="
				+ gcPort + ",ablPort=" + ablPort + ", pingArray=" + pingArray
				+ "]";
	}

}
