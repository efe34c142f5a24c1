/*
 * Read-only id and name of one study plan, filled by the parser.
 */
package com.cysara.feike.domain;

/**
 * One of the user's study plans.
 */
public class StudyPlanItemParserBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
