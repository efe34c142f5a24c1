/*
 * Records microphone audio as raw PCM into a file on a background thread. startRecording picks the
 * first working capture setup with findAudioRecord and starts capture. It then starts a thread
 * whose RecordingTask calls recordToFile. recordToFile reads samples until the AudioRecord stops
 * recording, either through stopRecording or a failed write. It then releases the recorder, closes
 * the file and tells the listener. The shared audioRecord and config fields pass state between the
 * caller's thread and the recording thread.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.app.http.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

	
	 static final String TAG = AudioRecorder.class.getName();
		
		private AudioRecord audioRecord;
		
		private Thread recordingThread = null; 
		
		private AudioRecordConfig config;
		
		private RecordingListener listener;
		
		private Context context;
		
		/**
		 * This file is deleted and recreated on each recording, so a new recording overwrites the
		 * previous one.
		 */
		private File outputFile;
		 
		public AudioRecorder(Context context,File outputFile) {
			this.context = context;
			this.outputFile = outputFile;
		}
		
		public void setListener(RecordingListener listener) {
			this.listener = listener;
		}
		
		/**
		 * Capture is started before the thread is created, so the loop in recordToFile sees the
		 * recording state on its first check. If no setup initializes, only a toast is shown and
		 * no thread runs.
		 */
		public void startRecording() {
			this.config = findAudioRecord();
			if (config != null && config.audioRecord != null) {
				audioRecord = config.audioRecord;
				audioRecord.startRecording();
				recordingThread =  new Thread(new RecordingTask(AudioRecorder.this), "AudioRecorder Thread");
				recordingThread.start();
			} else {
				Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		 /**
		  * Packs the samples little-endian, low byte first. For example, 0x1234 becomes 0x34, 0x12
		  * and -2 becomes 0xFE, 0xFF. Each input sample is set to zero after it is copied, so the
		  * buffer is cleared for the next read.
		  */
		 private byte[] shortsToBytes(short[] data) {
		        int byteArrayLength = data.length * 2;  

		        byte[] result = new byte[byteArrayLength];

		        for (int i = 0; i < data.length; i++) {  

		            result[(i*2)] = (byte) (data[i] & 0x00FF);  

		            result[(i*2)+1] = (byte) ( data[i] >> 8 );  

		            data[i] = 0;  

		        }  
		        return result;
		    }
		 
		 /**
		  * Runs on the recording thread and blocks until recording stops. The listener is called
		  * from this thread and only after the stream is closed.
		  */
		 final void recordToFile() throws IOException{
			 
			 
			 if(this.outputFile.exists()) {
				 this.outputFile.delete();
			 }
			 this.outputFile.createNewFile();
			 
			 // bufferSize is in bytes, so for example 2048 bytes gives a buffer of 1024 shorts,
			 // and each read asks for at most that many.
			 short[] buffer=new short[config.bufferSize/2]; 
			 
			 
			 FileOutputStream os = null;
			 boolean writeFailed = false;
			 
			 try {
				 os = new FileOutputStream(outputFile);
			} catch (FileNotFoundException e) {
				Logger.logError(TAG,e);
			}
             
             // The loop ends once stop() is called, either from stopRecording on another thread or
             // after a failed write below.
             while (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
         		int read = audioRecord.read(buffer,0,config.bufferSize/2);
         		
         		Logger.logInfo(TAG, "Short wirting to file" + buffer.toString());
         		try {
					// only the samples read; an error code (below 0) writes none
					os.write(shortsToBytes(buffer), 0, Math.max(read, 0) * 2);
				} catch (IOException e) {
					Logger.logError(TAG,e);
					// a failed write (e.g. disk full) ends the recording, and the cut file is not handed on
					writeFailed = true;
					audioRecord.stop();
				}
             }
             // Format and rate are read before the field is set to null, because they are passed
             // to the listener afterwards.
             int format = audioRecord.getAudioFormat();
  		  	 int sampleRate = audioRecord.getSampleRate();
  		  	 int bufferSize = config.bufferSize;
             audioRecord.release();
             audioRecord = null;
             try {
				os.close();
			} catch (IOException e) {
				Logger.logError(TAG,e);
			}
             if(listener != null && !writeFailed) {
            	 listener.onRecordingFinished(outputFile,format,sampleRate,bufferSize);
             }
		 }
		 
		 /**
		  * Only stops capture and does not wait. The recording thread then leaves its loop,
		  * releases the recorder, closes the file and calls the listener.
		  */
		 public void stopRecording() {
			 if(audioRecord!=null) {
				 audioRecord.stop();
				 recordingThread = null;
			 }
		 }
		 
		 /**
		  * Tries 16000 Hz before 8000, 16-bit before 8-bit, and mono before stereo, up to eight
		  * setups in all, and returns the first one whose AudioRecord initializes. Recorders that
		  * fail are released. The caller owns the one returned and must release it. Returns null
		  * when none works.
		  */
		 public static AudioRecordConfig findAudioRecord() {
		    	int[] rates = {16000, 8000};
		    	short[] encodings = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
		    	short[] channels = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
		    	for (int rate : rates) {
		    	    for (short encoding : encodings) {
		    	        for (short channel : channels) {
		    	            try {
		    	                Log.d(TAG , "Attempting rate " + rate + "Hz, bits: " + encoding + ", channel: "
		    	                        + channel);
		    	                int buffSize = AudioRecord.getMinBufferSize(rate, channel, encoding);
		    	              

		    	                if (buffSize != AudioRecord.ERROR_BAD_VALUE) {
		    	                    // check if we can instantiate and have a success
		    	                    AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, encoding, buffSize);
		    	                       
		    	                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
		    	                    	AudioRecordConfig config = new AudioRecordConfig();
		    	                    	config.sampleRate = rate;
		    	                    	config.channelConfig = channel;
		    	                    	config.audioFormat = encoding;
		    	                    	config.bufferSize = buffSize;
		    	                    	config.audioRecord = recorder;
		    	                        return config;
		    	                    }
		    	                    recorder.release();
		    	                }
		    	            } catch (Exception e) {
		    	            	// An exception here is logged and the search goes on with the next
		    	            	// setup.
		    	            	AppUtils.logException(MyApplication.getInstance().getApplicationContext(), e);
		    	            	AppUtils.logMessage(MyApplication.getInstance().getApplicationContext(), "Exception in findAudioRecord. keep trying...");
		    	            }
		    	        }
		    	    }
		    	}
		    	return null;
		    }
}
