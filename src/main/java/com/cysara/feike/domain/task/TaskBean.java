/*
 * Task as shown to a user: details, limits, counts and a numeric userTaskStatus that the is*
 * helpers interpret. getScoreBackgroudResId maps the task type to a drawable, and setTaskAccepted
 * is the only method that changes state.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.R;

public class TaskBean {
    
	private String id;
	private String title;
	private String content;
	private int competencyScore;
	private int type;
	private int miniLevel;
	private int timeLimit;
	private int timeLeft;
	private int userTaskStatus;
	private int completedUsersCount;
	private int finishedUsersCount;
	private int timeEnds;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	
	public int getType() {
		return type;
	}
	public int getMiniLevel() {
		return miniLevel;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
	public int getTimeLeft() {
		return timeLeft;
	}
	public int getCompetencyScore() {
		return competencyScore;
	}
	public int getCompletedUsersCount() {
		return completedUsersCount;
	}
	public int getUserTaskStatus() {
		return userTaskStatus;
	}
	
	/**
	 * Status 0 or 1 is editable. Since isAccepted treats any positive status as accepted, 1 is
	 * both accepted and editable, while 2 (in approval) and 5 (completed) are accepted but not
	 * editable.
	 */
	public boolean isMyTaskEditable(){
		return userTaskStatus==0 || userTaskStatus == 1;
	}
	
	public boolean isHasMyTaskCompleted(){
		return userTaskStatus==5;
	}
	
	public boolean isAccepted(){
		return userTaskStatus>0;
	}
	
	public boolean isInApproval(){
		return userTaskStatus == 2;
	}
	public int getScoreBackgroudResId(){
		return getScoreBackgroudResId(getType());
	}
	public int getFinishedUsersCount() {
		return finishedUsersCount;
	}
	
	/**
	 * Type 1 gives cyan and type 2 gives blue. Every other type, including 0 and unknown values,
	 * falls back to green.
	 */
	public static int getScoreBackgroudResId(int type){
		int resId = R.drawable.round_corner_bg_green;
		switch (type) {
		case 1:
			resId = R.drawable.round_corner_bg_cyan;
			break;
		case 2:
			resId = R.drawable.round_corner_bg_blue;
			break;
		default:
			break;
		}
		return resId;
	}
	
	/**
	 * Sets status 1, which makes isAccepted and isMyTaskEditable true and isHasMyTaskCompleted and
	 * isInApproval false.
	 */
	public void setTaskAccepted(){
		this.userTaskStatus = 1;
	}
	
	
}
