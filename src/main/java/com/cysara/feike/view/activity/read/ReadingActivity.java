/*
 * Activity holding a read mode that starts at DEFAULT, a fixed limit of 5 and a Handler bound to
 * the constructing thread's looper.
 */
package com.cysara.feike.view.activity.read;

import android.app.Activity;
import android.os.Handler;

/**
 * 阅读Activity
 */
public class ReadingActivity extends Activity{

	private final static String logTag = ReadingActivity.class.getSimpleName();
	
	private final int maxLimit = 5;

	private ReadMode readMode = ReadMode.DEFAULT;
	
	private final Handler handler = new Handler();

	public ReadingActivity(){
	}

}
