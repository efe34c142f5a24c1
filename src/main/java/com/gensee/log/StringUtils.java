/*
 * Treats both null and the empty string as empty.
 */
package com.gensee.log;

public class StringUtils {

	static String separator ="#";
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

}
