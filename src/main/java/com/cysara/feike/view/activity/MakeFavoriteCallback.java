/*
 * Applies the reply to a favourite request on a ClassDetailActivity through its isFavorite field,
 * updateFavoriteButton and showToast.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

/**
 * On success the favourite state flips and the title button follows; the server's message is
 * shown either way.
 */
class MakeFavoriteCallback implements ResultCallback<BaseParserBean> {

	final ClassDetailActivity activity;

	MakeFavoriteCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		try {
			if (result != null && result.getResultCode() == 1) {
				// Toggles, so each success flips the state the request was sent from.
				activity.isFavorite = !activity.isFavorite;
				activity.updateFavoriteButton();
			}
			// A non-empty message always wins; without one, code 1 shows nothing and any other
			// case shows the fixed error text.
			if (result != null && AppUtils.isNotEmpty(result.getMessage())) {
				activity.showToast(result.getMessage());
			} else if (result == null || result.getResultCode() != 1) {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(ClassDetailActivity.TAG, e);
		}
	}
}
