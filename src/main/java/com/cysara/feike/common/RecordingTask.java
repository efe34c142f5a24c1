package com.cysara.feike.common;

import com.app.http.Logger;

import java.io.IOException;

/**
 * Runnable for the recording thread that calls recordToFile. An IOException, for example when the
 * file cannot be created, is logged and the thread ends without calling the listener.
 */
class RecordingTask implements Runnable {

    RecordingTask(AudioRecorder recorder) {
	this.recorder = recorder;
    }

    final AudioRecorder recorder;
    @Override
    public void run() {
	    try {
	    	recorder.recordToFile();
		} catch (IOException e) {
			Logger.logError(AudioRecorder.TAG, e);
		}

    }
	
}
