/*
 * Init callback for the synthesizer that TtsPlayer creates. It logs the result code and, for any
 * code other than success, shows a short toast with that code using the player's context.
 */
package com.cysara.feike.common;

import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class TtsInitListener implements InitListener{

	final TtsPlayer ttsPlayer;
	
	TtsInitListener(TtsPlayer ttsPlayer){
		this.ttsPlayer = ttsPlayer;
	}
	
	@Override
	public void onInit(int code){
		Log.d(TtsPlayer.LOG_TAG, "InitListener init() code = " + code);
		
		if(code != ErrorCode.SUCCESS) {
    		Toast.makeText(this.ttsPlayer.context, "初始化失败,错误码：" + code,Toast.LENGTH_SHORT).show();
    	}
	}
	
}
