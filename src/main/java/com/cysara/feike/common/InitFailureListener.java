/*
 * Speech recognizer init listener that only reports failure. A code other than SUCCESS is logged
 * and shown in a toast with that code, and success does nothing.
 */
package com.cysara.feike.common;

import android.widget.Toast;

import com.app.http.Logger;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class InitFailureListener implements InitListener {

    final IatDialogHelper helper;

    InitFailureListener(IatDialogHelper iatDialogHelper) {
	this.helper = iatDialogHelper;
    }

    @Override
    public void onInit(int code) {
		if (code != ErrorCode.SUCCESS) {
			Logger.logError(IatDialogHelper.LOG_TAG, "SpeechRecognizer init() code = " + code);
			Toast.makeText(helper.context, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
		}
    }
	
}
