/*
 * Answers GroupMainActivity's exit request. The toast shows the server's own message whether or
 * not the exit succeeded.
 */
package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * Toasts the server message for any parsed result and refreshes the parent only when the result
 * code is 1.
 */
class GroupMainExitCallback implements ResultCallback<BaseParserBean> {

	final GroupMainActivity parent;
	
	GroupMainExitCallback(GroupMainActivity parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(BaseParserBean result, String json, boolean isFromCache) {
		if (result != null) {
			Toast.makeText(parent, result.getMessage(), Toast.LENGTH_SHORT)
					.show();
			// Only code 1 means the group was left; the list then loads again, so it shows my
			// groups afresh.
			if (result.getResultCode() == 1) {
				this.parent.refresh();
			}
		} else {
			// A cache miss stays silent; only a failed network load shows the error toast.
			if (!isFromCache) {
				Toast.makeText(parent, "服务器错误", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
