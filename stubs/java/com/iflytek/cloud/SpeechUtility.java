/* Stand-in for the iFlytek speech cloud's entry point: there is no cloud to connect to here. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility instance;

	/**
	 * Both arguments are ignored in this stub, while the iFlytek SDK takes its appid from params.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (instance == null) {
			instance = new SpeechUtility();
		}
		return instance;
	}
}
