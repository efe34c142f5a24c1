/*
 * Serializable holder for a server-address response: a result string plus connect, top and backup
 * server strings, each with a plain getter and setter.
 */
package com.gensee.message;

import java.io.Serializable;

public class AlbResEntity implements Serializable{

	private String result;
	private String connectSvr;
	private String topSvr;
	private String backupSvr;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getConnectSvr() {
		return connectSvr;
	}
	public void setConnectSvr(String connectSvr) {
		this.connectSvr = connectSvr;
	}
	public String getTopSvr() {
		return topSvr;
	}
	public void setTopSvr(String topSvr) {
		this.topSvr = topSvr;
	}
	public String getBackupSvr() {
		return backupSvr;
	}
	public void setBackupSvr(String backupSvr) {
		this.backupSvr = backupSvr;
	}
	@Override
	public String toString() {
		// Keys in this text are lower-case, such as connectsvr, unlike the field names.
		return "AlbResEntity [result=" + result + ", connectsvr="
				+ connectSvr + ", topsvr=" + topSvr + "]";
	}

}
