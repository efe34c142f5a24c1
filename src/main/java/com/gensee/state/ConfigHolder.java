/*
 * Holds one static string shared across the process, read through getValue.
 */
package com.gensee.state;

public class ConfigHolder {

	private static String value;

	public static String getValue() {
		return value;
	}

}
