/*
 * Formats one log line as date, level, tag and message, then appends it to the shared log file.
 * Logger runs one of these on a new thread per message, so the caller does not block on file I/O.
 */
package com.gensee.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

class LogWriter implements Runnable {

	private final String level;
	private final String tag;
	private final String msg;

	LogWriter(String level, String tag, String msg) {
		this.level = level;
		this.tag = tag;
		this.msg = msg;

	}

	@Override
	public void run() {

		Date curDate = new Date();

		String dateStr;
		// SimpleDateFormat is not thread-safe and every message formats on its own thread, so the
		// shared formatter is locked.
		synchronized (Logger.dateFormat) {
			dateStr = Logger.dateFormat.format(curDate);
		}
		String logLine = dateStr + "    " + level + " " + tag + "    " + msg;

		File logFile = new File(Logger.logDir, Logger.logFileName);
		FileWriter fileWriter;
		try {
			// true opens the file in append mode, keeping the earlier lines.
			fileWriter = new FileWriter(logFile, true);

			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			try {
				bufferedWriter.write(logLine);
				bufferedWriter.newLine();
			} finally {
				bufferedWriter.close();
			}

			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
