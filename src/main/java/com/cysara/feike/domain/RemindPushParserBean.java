/*
 * Read-only reminder target: resId and resType identify the resource to open, and title and
 * description give the text to show.
 */
package com.cysara.feike.domain;

/**
 * Answer of micro-all/remind-push.php: the resource to remind the user of.
 */
public class RemindPushParserBean extends BaseParserBean {
	private String resId;
	private String resType;
	private String title;
	private String description;

	public String getResId() {
		return resId;
	}

	public String getResType() {
		return resType;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
