/*
 * Read-only push target: resType and resId pick the resource, planId ties it to its study plan,
 * and name and description give its text.
 */
package com.cysara.feike.domain;

/**
 * Answer of push/plan-push-details.php: the resource a study-plan push points at.
 */
public class StudyProParserBean extends BaseParserBean {
	private String resType;
	private String resId;
	private String planId;
	private String name;
	private String description;

	public String getResType() {
		return resType;
	}

	public String getResId() {
		return resId;
	}

	public String getPlanId() {
		return planId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
