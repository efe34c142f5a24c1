/*
 * Wraps a speech-recognition dialog whose settings come from the app's private shared preferences.
 * The constructor opens the preferences store named after the package and creates the dialog. Each
 * startListening call reads the engine domain and sample rate again, applies them, attaches the
 * caller's listener and shows the dialog, so a changed preference takes effect on the next listen.
 * cancel closes the dialog if there is one.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.R;

public class IatDialogHelper {

	static final String LOG_TAG = IatDialogHelper.class.getName();

	Context context;

	private SharedPreferences preferences;

	private RecognizerDialog dialog;

	public IatDialogHelper(Context context) {
		super();
		this.context = context;

		// The store is named after the package, so any other code that opens the same name sees
		// these engine and rate keys.
		preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		dialog = new RecognizerDialog(context,
				new InitFailureListener(this));
	}

	public void startListening(RecognizerDialogListener listener) {

		showDialog(listener);
	}

	public void cancel() {
		if (dialog != null){
			dialog.cancel();
		}
	}

	final void showDialog(RecognizerDialogListener listener) {
		if (dialog == null) {
			dialog = new RecognizerDialog(context, new RecognizerInitListener(this, listener));
		}

		// 设置参数
		// 引擎类型
		String engineType = preferences.getString(
				context.getString(R.string.preference_key_iat_engine),
				context.getString(R.string.preference_default_iat_engine));

		dialog.setParameter("cloud_grammar", null);
		dialog.setParameter("domain", engineType);

		String rate = preferences.getString(
				context.getString(R.string.preference_key_iat_rate),
				context.getString(R.string.preference_default_iat_rate));

		// Only the exact value "rate8k" selects 8000 Hz; any other stored value, including an
		// unknown one, falls back to 16000.
		if (rate.equals("rate8k")) {
			dialog.setParameter("sample_rate", "8000");
		} else {
			dialog.setParameter("sample_rate", "16000");
		}

		// 显示听写对话框
		dialog.setListener(listener);
		dialog.show();
	}
}
