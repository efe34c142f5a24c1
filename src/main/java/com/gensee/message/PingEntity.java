/*
 * Serializable bean for one ping entry, whose code, support flag, URL, description, id and name
 * are set field by field. Identity rests on pingId alone: equals and hashCode ignore every other
 * field, so two entries with the same id are interchangeable in hash-based collections.
 */
package com.gensee.message;

import java.io.Serializable;

public class PingEntity implements Serializable {

	private String code;
	private String supported;
	private String pingUrl;
	private String description;
	private String pingId;
	private String pingName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSupported(String supported) {
		this.supported = supported;
	}

	public String getPingUrl() {
		return pingUrl;
	}

	public void setPingUrl(String pingUrl) {
		this.pingUrl = pingUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPingId(String pingId) {
		this.pingId = pingId;
	}

	public void setPingName(String pingName) {
		this.pingName = pingName;
	}

	/**
	 * Prints pingId and pingName under the shorter labels id and name.
	 */
	@Override
	public String toString() {
		return "PingEntity [code=" + code + ", supported=" + supported
				+ ", pingUrl=" + pingUrl + ", description=" + description
				+ ", id=" + pingId + ", name=" + pingName + "]";
	}

	@Override
	public int hashCode() {
		// Returns 31 plus the hash of the id, which gives exactly 31 when pingId is null.
		final int prime = 31;
		int idHash = 0;
		if (pingId == null) {
			idHash = 0;
		} else {
			idHash = pingId.hashCode();
		}
		return prime + idHash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PingEntity other = (PingEntity) obj;
		// Two null ids count as equal, and a null id never equals a non-null one.
		if (pingId == null) {
			if (other.pingId != null) {
				return false;
			}
		} else if (!pingId.equals(other.pingId)) {
			return false;
		}
		return true;
	}

}
