/*
 * Called on the recording thread after the file is closed. bufferSize is in bytes.
 */
package com.cysara.feike.common;

import java.io.File;

public interface RecordingListener {

	void onRecordingFinished(File file,int audioFormat,int sampleRate,int bufferSize);
}
