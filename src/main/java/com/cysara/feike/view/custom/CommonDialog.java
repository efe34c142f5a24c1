package com.cysara.feike.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.ui.dialog.BaseDialogController;
import com.cysara.feike.R;

public class CommonDialog extends BaseDialogController {

	public CommonDialog(Context context) {
		super(context);
	}

	/**
	 * Shows a content-sized dialog built from the common_dialog layout: the title, then two buttons
	 * with the texts content and buttonText, each calling the listener given beside it. If
	 * anything throws, the error is logged and null is returned.
	 */
	public Dialog showDialog(String title, String content, String buttonText,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		try {
			dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(R.layout.common_dialog);
			((TextView) dialog.findViewById(R.id.common_dialog_title)).setText(title);
			Button left = (Button) dialog.findViewById(R.id.common_dialog_left);
			left.setText(content);
			left.setOnClickListener(confirmListener);
			Button right = (Button) dialog.findViewById(R.id.common_dialog_right);
			right.setText(buttonText);
			right.setOnClickListener(cancelListener);
			// Tapping outside the dialog dismisses it.
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
		return null;
	}
}
