/*
 * Hashes text with MD5 over its UTF-8 bytes and renders the digest as lowercase hex; failures are
 * logged and yield an empty string.
 */
package com.app.http;

import java.security.MessageDigest;

public class Md5Utils {
	private static final String TAG = Md5Utils.class.getSimpleName();

	public static String md5(String text) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			byte[] messageAsBytes = text.getBytes("UTF-8");

			byte[] dataAsBytes = md5.digest(messageAsBytes);

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < dataAsBytes.length; i++) {
				// Masking maps a signed byte to 0..255; values below 16 get a leading zero, so 10
				// becomes 0a and the result stays 32 characters.
				int value = dataAsBytes[i] & 0xff;

				if (value < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(value));
			}

			return hexString.toString();
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
		return "";
	}

	public static String md5Half(String str) {
		try {
			// Keeps hex characters 8 through 23, a 16-character string; an empty md5 result makes
			// substring throw, so empty is returned.
			return Md5Utils.md5(str).substring(8, 24);
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
		return "";
	}
}
