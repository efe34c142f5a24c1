/*
 * Copies the server's favourite flag into ClassDetailActivity and redraws its button. While
 * activity.pendingState is -2 the reply is ignored, and isFavorite keeps its current value.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.FavoriteStatusParserBean;

/**
 * Shows whether the class is a favourite on the title button; no reply leaves it as it is.
 */
class FavoriteStatusCallback implements ResultCallback<FavoriteStatusParserBean> {

	final ClassDetailActivity activity;

	FavoriteStatusCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(FavoriteStatusParserBean result, String json, boolean fromCache) {
		if (result != null && activity.pendingState != -2) {
			activity.isFavorite = result.isFavorite();
			activity.updateFavoriteButton();
		}
	}
}
