/*
 * Stand-in for the iFlytek dictation dialog: there is no speech cloud here, so the dialog only
 * says that voice input is unavailable and returns no text; the user closes it.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {

	public RecognizerDialog(Context context, final InitListener initListener) {
		super(context);
		TextView message = new TextView(context);
		message.setPadding(40, 40, 40, 40);
		message.setText("语音输入不可用");
		setContentView(message);
		setCanceledOnTouchOutside(true);
		if (initListener != null) {
			// onInit always gets SUCCESS here, the code the iFlytek SDK gives for a working
			// engine, though no engine exists.
			new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(ErrorCode.SUCCESS));
		}
	}

	/** There is no engine to configure. */
	public void setParameter(String key, String value) {
	}

	/** No result or error is ever delivered to the listener. */
	public void setListener(RecognizerDialogListener listener) {
	}
}
