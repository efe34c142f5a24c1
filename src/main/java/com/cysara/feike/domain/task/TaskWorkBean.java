/*
 * Read-only work entry for a task: content text, image list, time, user, time left and a status
 * code.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.UserParserBean;

import java.util.List;

public class TaskWorkBean {

	private String id;
	private String content;
	private long time;
	/**
	 * Held separately from TaskBean's status, and nothing in this class interprets its values.
	 */
	private int userTaskStatus;
	private int timeLeft;
	private UserParserBean user;
	private List<String> images;
	
	
	public String getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public long getTime() {
		return time;
	}
	public UserParserBean getUser() {
		return user;
	}
	public int getTimeLeft() {
		return timeLeft;
	}
	public int getUserTaskStatus() {
		return userTaskStatus;
	}
	public List<String> getImages() {
		return images;
	}
	
	
}
