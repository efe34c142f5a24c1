/*
 * Wraps android.util.Log so that messages are written only when a marker file exists on external
 * storage; the check is lazy and its result kept in a static field.
 */
package com.app.http;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger {
	private static Boolean DEBUG_ENABLED = null;

	public static void logError(String TAG, Exception e) {
		if (isDebugEnabled()) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public static void logError(String TAG, String string, Throwable e) {
		if (isDebugEnabled()) {
			Log.e(TAG, string, e);
		}
	}

	public static void logInfo(String TAG, String string) {
		if (isDebugEnabled()) {
			Log.i(TAG, string);
		}
	}

	public static void logError(String TAG, String string) {
		if (isDebugEnabled()) {
			Log.e(TAG, string);
		}
	}

	// logging is on only when a debug marker file exists on external storage
	private static boolean isDebugEnabled() {
		if (DEBUG_ENABLED == null) {
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				String sdCard = Environment.getExternalStorageDirectory()
						.toString();

				File file = new File(sdCard + "/sampleapp/debug.txt");
				DEBUG_ENABLED = file.exists();
			}
		}

		// If storage was not mounted, the flag stays null, nothing is logged and the check is
		// repeated next call; once set it is never re-read.
		return DEBUG_ENABLED != null && DEBUG_ENABLED;
	}
}
