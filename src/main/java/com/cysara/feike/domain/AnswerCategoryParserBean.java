/*
 * A question category: getId gives the value that opens that category's list, and getName gives
 * the label shown for it.
 */
package com.cysara.feike.domain;

/**
 * A question category; its id opens the category's list.
 */
public class AnswerCategoryParserBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
