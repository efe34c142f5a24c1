/*
 * Read-only holder for one label name, listed under a speech item.
 */
package com.cysara.feike.domain;

/**
 * A label (tag) of a class or speech.
 */
public class LabelParserBean {
	private String name;

	public String getName() {
		return name;
	}
}
