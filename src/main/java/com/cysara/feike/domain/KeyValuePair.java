/*
 * Read-only key and value strings; the class has no setters or constructor.
 */
package com.cysara.feike.domain;

/**
 * One extra handed to a launched app.
 */
public class KeyValuePair {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
