/*
 * Validation record linking a user and a group, with a message, a time and a status code drawn
 * from the STATUS_ constants.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.UserParserBean;

public class GroupValidation {
	/**
	 * Status codes are 0 for none, 1 for approved and 2 for rejected; the static getters below
	 * only return them.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_APPROVED = 1;
	public static final int STATUS_REJECTED = 2;

	public static int getStatusNone() {
		return STATUS_NONE;
	}

	public static int getStatusApproved() {
		return STATUS_APPROVED;
	}

	public static int getStatusRejected() {
		return STATUS_REJECTED;
	}

	private String id;

	private UserParserBean user;
	private GroupInfoParseBean group;
	private String message;
	private long time;
	private int status;

	public String getId() {
		return id;
	}

	public UserParserBean getUser() {
		return user;
	}

	public GroupInfoParseBean getGroup() {
		return group;
	}

	public String getMessage() {
		return message;
	}

	public long getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * True only for STATUS_APPROVED, so both 0 and 2 give false, and false does not mean rejected.
	 */
	public boolean isAdopted() {
		return status == STATUS_APPROVED;
	}

}
