/*
 * Read-only name, description and image URL for one oral practice entry, all filled by the parser.
 */
package com.cysara.feike.domain;

/**
 * One item of the oral practice list.
 */
public class OralListItemParserBean {
	private String name;
	private String description;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
