package com.cysara.feike.common;

import android.media.AudioRecord;

public class AudioRecordConfig {

	public int sampleRate = 16000;
	
	public AudioRecord audioRecord;
	
	public short channelConfig =  16;
	
	public short audioFormat = 2;
	
	public int bufferSize = 2048;
}
