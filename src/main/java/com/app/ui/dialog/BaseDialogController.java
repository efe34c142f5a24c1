/*
 * Base for dialog helpers: it keeps the context the dialog is built on and a dialog that
 * subclasses create, and dismisses that dialog only when it exists and is showing.
 */
package com.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialogController {

	protected final String tag = BaseDialogController.class.getSimpleName();

	protected final Context context;

	protected Dialog dialog;

	/**
	 * 创建基于该 Activity 的对话框的构造方法
	 * 
	 * @param context
	 */
	public BaseDialogController(Context context) {
		this.context = context;
	}

	public void dismissDialog() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
