/*
 * Receives the result of the ImageLoader request that PictureShowActivity.initData starts. It
 * dismisses the progress dialog that initData opened, and on success it casts the loaded object to
 * Bitmap.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;

/**
 * Shows the loaded picture, or a toast when it could not be loaded; both close the dialog.
 */
class PictureLoadCallback implements LoadCallback {
	final PictureShowActivity activity;

	PictureLoadCallback(PictureShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		activity.dismissDialog();
		activity.imageView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onFailure(int requestCode, String tag) {
		activity.dismissDialog();
		activity.showToast("图片加载失败");
	}
}
