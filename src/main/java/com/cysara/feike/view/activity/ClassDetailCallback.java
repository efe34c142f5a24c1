/*
 * Takes the class detail reply for ClassDetailActivity: it first checks that the page is still
 * alive, then stores the bean and the raw JSON. It then calls
 * ClassDetailActivity.invokeRefreshViews to redraw, passing fromCache on.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ClassDetailParserBean;

/**
 * Keeps the class details and binds them. The reply's JSON is kept as classDetailJson, which the
 * related-classes screen gets as KEY_MESSAGE. A cached reply counts as the first bind.
 */
class ClassDetailCallback implements ResultCallback<ClassDetailParserBean> {

	final ClassDetailActivity activity;

	ClassDetailCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ClassDetailParserBean result, String json, boolean fromCache) {
		// A reply that arrives after the page was destroyed is dropped.
		if (activity.pendingState == -2) {
			return;
		}
		try {
			// A reply without classInfo counts as failed: its own message is shown if it has one,
			// otherwise the server-error toast.
			if (result != null && result.getClassInfo() != null) {
				activity.classDetail = result;
				activity.classDetailJson = json;
				ClassDetailActivity.invokeRefreshViews(activity, fromCache);
			} else if (result != null && AppUtils.isNotEmpty(result.getMessage())) {
				activity.showToast(result.getMessage());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Errors from the redraw are logged under the page's TAG and not rethrown.
			Logger.logError(ClassDetailActivity.TAG, e);
		}
	}
}
