/*
 * Puts the loaded QR code bitmap into the activity's qrCodeView; on failure it does nothing, so
 * the view stays as it was.
 */
package com.cysara.feike.view.activity.more;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;

class QrCodeBitmapCallback implements LoadCallback {

	final RepresentShareInfoCallback parent;

	QrCodeBitmapCallback(RepresentShareInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(int resultCode, String resultMsg, Object result) {
		Bitmap bitmap = (Bitmap) result;
		parent.activity.qrCodeView.setImageBitmap(bitmap);
	}

	@Override
	public void onFailure(int resultCode, String errorMsg) {

	}

}
