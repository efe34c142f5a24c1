/*
 * One resource in a study plan: resId and resType together identify it, and name and the progress
 * fields describe how far the user has got.
 */
package com.cysara.feike.domain;

/**
 * One resource of a study plan: its id and type (MICRO-CLASS, MICRO-READ, ...), name and progress.
 */
public class ClassInPlanParserBean {
	private String resId;
	private String resType;
	private String name;
	private boolean finished;
	/**
	 * Kept separately from finished; nothing here derives one from the other.
	 */
	private int percentage;

	public String getResId() {
		return resId;
	}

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
