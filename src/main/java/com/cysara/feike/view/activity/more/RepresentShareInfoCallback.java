/*
 * Stores the share info on the activity and, when it is present, starts loading its QR code image;
 * QrCodeBitmapCallback then places the bitmap in the view.
 */
package com.cysara.feike.view.activity.more;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.ShareInfoParseBean;

class RepresentShareInfoCallback implements ResultCallback<ShareInfoParseBean> {
	
	final RepresentFeiclassActivity activity;
	
	RepresentShareInfoCallback(RepresentFeiclassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ShareInfoParseBean result, String json, boolean isFromCache) { 
		// This is assigned before the null check, so a null reply also leaves sharing off.
		activity.shareInfo = result;
		try {
			if (result != null) {
				QrCodeBitmapCallback callback = new QrCodeBitmapCallback(
						this);
				activity.qrCodeLoader.load(result.getQrCodeUrl(),
						"/FeiClass/img/", callback);
			} else {
				// A null from the cache stays silent; only a null network reply shows a toast.
				if (!isFromCache) {
					activity.showToast("服务器错误");
				}
			}
		} catch (Exception exception) {
			Logger.logError(activity.tag, exception);
		}
	}

}
