/* Stand-in for the Umeng analytics SDK: nothing is sent; errors are only logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, String error) {
		Log.w("MobclickAgent", error);
	}
}
