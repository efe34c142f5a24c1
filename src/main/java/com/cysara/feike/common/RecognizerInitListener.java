package com.cysara.feike.common;

import android.widget.Toast;

import com.app.http.Logger;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * Speech recognizer init listener that opens the recognizer dialog only after init succeeds. It
 * always logs the code, shows a toast with the code on failure, and on success passes the stored
 * dialog listener to helper.showDialog.
 */
class RecognizerInitListener implements InitListener {
    final IatDialogHelper helper;
    private final RecognizerDialogListener listener;

    RecognizerInitListener(IatDialogHelper iatDialogHelper,
	    RecognizerDialogListener listener) {
	this.helper = iatDialogHelper;
	this.listener = listener;
    }

    @Override
    public void onInit(int code) {
		Logger.logError(IatDialogHelper.LOG_TAG, "SpeechRecognizer init() code = " + code);
		if (code != ErrorCode.SUCCESS) {
			Toast.makeText(helper.context, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
		} else {
	        helper.showDialog(listener);
		}
    }
}
