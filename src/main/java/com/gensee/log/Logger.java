/*
 * Each level writes to logcat only when Log.isLoggable allows it for the fixed Gensee tag, but it
 * always hands the line to writeLog. The tag overloads fold their tag into the message with an
 * arrow, so the tag seen in the file and in logcat is always Gensee. The Exception overloads log
 * e.toString() at error level.
 */
package com.gensee.log;

import android.os.Environment;
import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Logs to logcat and appends every message to a file on external storage.
 */
public class Logger {
	
	static String logDir = "/sdcard/";
	static String logFileName = "gensee_sdk_Log.txt";
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	
	public static void debug(String msg) {

		if (isLoggable(Log.DEBUG)) {
			Log.d("Gensee", msg);
		}

		writeLog("DEBUG", "Gensee", msg);
	}

	public static void debug(String tag, String msg) {

		debug(tag + " -> " + msg);
	}

	private static boolean isLoggable(int level) {
		return Log.isLoggable("Gensee", level);
	}

	public static void debug(Exception e) {
		error(e.toString());
	}

	public static void debug(String tag, Exception e) {
		error(tag, e.toString());
	}

	public static void error(String tag, String msg) {
		error(tag + " -> " + msg);
	}

	public static void error(String msg) {
		if (isLoggable(Log.ERROR)) {
			Log.e("Gensee", msg);
		}

		writeLog("ERROR", "Gensee", msg);
	}

	public static void info(String tag, String msg) {
		info(tag + " -> " + msg);
	}

	public static void info(String msg) {
		if (isLoggable(Log.INFO)) {
			Log.i("Gensee", msg);
		}

		writeLog("INFO", "Gensee", msg);
	}

	private static void writeLog(String level, String tag, String msg) {

		// Without mounted external storage the file copy is dropped and only logcat output
		// remains.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {

			new Thread(new LogWriter(level, tag, msg)).start();

		}
	}
}
