/*
 * Receives a picked image's file path. On success it shows the image in pictureImage and keeps the
 * path as that view's tag; on failure it shows the error text. The progress dialog is dismissed in
 * both cases.
 */
package com.cysara.feike.view.activity;

import android.net.Uri;

import com.cysara.feike.control.callback.OnResultListener;

class ImageLoadCallback implements OnResultListener {
	final VideoPlayActivity activity;

	ImageLoadCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String filePath) {
		activity.pictureImage.setTag(filePath);
		activity.pictureImage.setImageURI(Uri.parse(filePath));
		activity.showToast("获取图片成功！");
		activity.dismissDialog();
	}

	@Override
	public void onFailure(int requestCode, String error) {
		activity.showToast(error);
		activity.dismissDialog();
	}
}
