package com.cysara.feike.domain;

/**
 * Adds login-specific fields to PushMessageAll. pushType and pushId still come from the parent,
 * which has no setters for them.
 */
public class PushLoginParserBean extends PushMessageAll {
	private String companyId;
	private String lastLoginDeviceId;
	private String message;
	/**
	 * @return the companyId
	 */
	public String getCompanyId() {
		return companyId;
	}
	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	/**
	 * @return the lastLoginDeviceId
	 */
	public String getLastLoginDeviceId() {
		return lastLoginDeviceId;
	}
	/**
	 * @param lastLoginDeviceId the lastLoginDeviceId to set
	 */
	public void setLastLoginDeviceId(String lastLoginDeviceId) {
		this.lastLoginDeviceId = lastLoginDeviceId;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
}
