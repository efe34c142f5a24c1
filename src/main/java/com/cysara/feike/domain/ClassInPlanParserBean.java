package com.cysara.feike.domain;

/**
 * One resource of a study plan: its type (MICRO-CLASS, MICRO-READ, ...), name and progress.
 */
public class ClassInPlanParserBean {
	private String resType;
	private String name;
	private boolean finished;
	private int percentage;

	public String getResType() {
		return resType;
	}

	public String getName() {
		return name;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getPercentage() {
		return percentage;
	}
}
