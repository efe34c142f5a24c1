/*
 * On failure the typed text stays in place for another try. On success loadMessages fetches the
 * first page again, so the conversation list is refreshed after the send.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * Shows the server's message; on result code 1 the input is cleared and the conversations reload.
 */
class MsgSendCallback implements ResultCallback<BaseParserBean> {

	final MyMsgActivity activity;

	MsgSendCallback(MyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		activity.showToast(result.getMessage());
		if (result.getResultCode() == 1) {
			activity.msgInput.setText("");
			activity.loadMessages();
		}
	}
}
