/*
 * Handles the server's answer to a QR check-in sent by ClassDetailActivity. sourceRequestCode
 * records which scan started the request, so one class serves both kinds of check-in.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

/**
 * Reply to a QR check-in. After a scan for a text check-in (112) the sign form opens to add the
 * text; a QR-only check-in (113) is done with the message.
 */
class QrCheckInCallback implements ResultCallback<BaseParserBean> {

	final ClassDetailActivity activity;
	private final int sourceRequestCode;

	QrCheckInCallback(ClassDetailActivity activity, int sourceRequestCode) {
		this.activity = activity;
		this.sourceRequestCode = sourceRequestCode;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		try {
			// A non-empty server message is shown whatever the result code. Only when there is no
			// message does a null result or a code other than 1 fall back to the server-error
			// toast. A success without a message shows nothing.
			if (result != null && AppUtils.isNotEmpty(result.getMessage())) {
				activity.showToast(result.getMessage());
			} else if (result == null || result.getResultCode() != 1) {
				activity.showToast("服务器错误");
			}
			// Only a successful reply to a scan started with code 112 goes on to the sign form;
			// for 113 the toast above is the whole outcome.
			if (result != null && result.getResultCode() == 1 && sourceRequestCode == 112) {
				ClassDetailActivity.invokeOpenSignAdd(activity, true);
			}
		} catch (Exception e) {
			Logger.logError(ClassDetailActivity.TAG, e);
		}
	}
}
