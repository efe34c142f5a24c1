package com.cysara.feike.domain.task;

/**
 * One entry of the competency score history; its id opens the task.
 */
public class CompetencyEarnScore {
	private String id;

	public String getId() {
		return id;
	}
}
