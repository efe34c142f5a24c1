/*
 * Pairs a TaskBean with a TaskWorkBean, plus a userTaskStatus of its own, separate from the status
 * fields inside each of them.
 */
package com.cysara.feike.domain.task;

public class TaskCheckBean {

	private int userTaskStatus;
	private TaskBean task;
	private TaskWorkBean taskWork;
	
	public TaskBean getTask() {
		return task;
	}
	public TaskWorkBean getTaskWork() {
		return taskWork;
	}
	public int getUserTaskStatus() {
		return userTaskStatus;
	}
	
	
}
