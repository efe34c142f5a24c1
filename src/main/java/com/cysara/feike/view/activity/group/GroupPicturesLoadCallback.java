/*
 * Receives each page of group pictures for GroupPicturesFragment and writes it into the fragment's
 * grid, adapter and gathered picture list. A null result only shows a server-error toast, and any
 * exception is logged rather than thrown.
 */
package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.group.GroupPicturesParserBean;
import com.cysara.feike.domain.group.PictureBean;

import java.util.List;

class GroupPicturesLoadCallback implements ResultCallback<GroupPicturesParserBean> {
	
	final GroupPicturesFragment parent;
	
	GroupPicturesLoadCallback(GroupPicturesFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(GroupPicturesParserBean result, String json, boolean isFromCache) {
		try {
			// The pull indicator is ended first, so it stops even when the result is null or a
			// later step throws.
			this.parent.pictureGrid.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				this.parent.adapter.setPageInfo(pageInfo);
				List<PictureBean> content = result.getContent();
				// Network content is gathered into parent.pictures. A cached result instead resets
				// the adapter to that gathered list before this page is appended.
				if (!isFromCache) {
					this.parent.pictures.addAll(content);
				} else {
					this.parent.adapter.setItems(this.parent.pictures, false);
				}
				this.parent.adapter.appendItems(content);
				// On the last page pulling is turned off, so onPullUpToRefresh is no longer
				// called.
				if (!pageInfo.hasMore()) {
					this.parent.pictureGrid
							.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				Toast.makeText(this.parent.getActivity(), "服务器错误", Toast.LENGTH_SHORT)
						.show();

			}
		} catch (Exception exception) {
			Logger.logError(
					GroupPicturesFragment.TAG,
					exception.getMessage(), exception);
		}

	}

}
