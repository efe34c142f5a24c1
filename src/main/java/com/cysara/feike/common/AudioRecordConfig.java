/*
 * Holds the capture settings found for the microphone, together with the AudioRecord opened with
 * them.
 */
package com.cysara.feike.common;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioRecordConfig {

	public int sampleRate = 16000;
	
	public AudioRecord audioRecord;
	
	public short channelConfig =  AudioFormat.CHANNEL_IN_MONO;
	
	public short audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	
	/**
	 * The size is in bytes; findAudioRecord replaces the default with the device's minimum buffer
	 * size.
	 */
	public int bufferSize = 2048;
}
