/*
 * Read-only history row filled by the parser; title labels the task, and competencyScore is an int
 * that this class neither checks nor sums.
 */
package com.cysara.feike.domain.task;

/**
 * One entry of the competency score history: the task (its id opens it), the score earned and
 * when.
 */
public class CompetencyEarnScore {
	private String id;
	private String title;
	private int competencyScore;
	private long time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCompetencyScore() {
		return competencyScore;
	}

	public long getTime() {
		return time;
	}
}
