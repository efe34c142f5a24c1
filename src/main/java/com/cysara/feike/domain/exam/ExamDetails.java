/*
 * Read-only holder for one exam's details: title, description, total and pass scores, time limit
 * and attempt counts. No setter or constructor assigns the fields, so they are filled from outside
 * and callers only read them.
 */
package com.cysara.feike.domain.exam;

public class ExamDetails {

	private String id;
	private String title;
	private String description;
	private int scoreTotal;
	private int scorePass;
	private int timeLimit;
	/**
	 * The attempt limit and the user's attempt count sit side by side, but nothing in this class
	 * compares them.
	 */
	private int takeExamTimesLimit;
	private int userTakeExamTimesCount;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public int getScoreTotal() {
		return scoreTotal;
	}
	public int getScorePass() {
		return scorePass;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
	public int getTakeExamTimesLimit() {
		return takeExamTimesLimit;
	}
	public int getUserTakeExamTimesCount() {
		return userTakeExamTimesCount;
	}

	
	
}
