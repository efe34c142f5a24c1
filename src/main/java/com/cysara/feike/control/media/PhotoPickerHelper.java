/*
 * Starts either the camera or a gallery picker from the given activity. When the host activity
 * forwards a result to handleActivityResult, the chosen image is written to a new JPEG file in the
 * app cache and its path is reported to the listener. showPicker must run first: it stores the
 * caller's code and sets picking. handleActivityResult ignores a result while picking is false,
 * and it ignores any request code other than its own two, so the host can pass every result
 * through. The stored code goes back unchanged in both onSuccess and onFailure.
 */
package com.cysara.feike.control.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.app.http.Logger;
import com.cysara.feike.control.callback.OnResultListener;
import com.cysara.feike.view.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选取照片：mode 1 拍照，其他从相册选取。选到的图片存到缓存目录，以本地路径回调 onSuccess(code, path)，
 * code 是 showPicker 的第一个参数。只处理自己发起的请求，所以可以把每个结果都交给 handleActivityResult。
 */
public class PhotoPickerHelper {

	private static final String TAG = PhotoPickerHelper.class.getSimpleName();

	/**
	 * The two request codes do two jobs: they filter out results that belong to other requests,
	 * and they choose between reading the camera bitmap and copying the gallery stream.
	 */
	private static final int REQUEST_ALBUM = 0x7101;
	private static final int REQUEST_CAMERA = 0x7102;

	private final Activity activity;
	private final OnResultListener listener;

	/**
	 * Overwritten by every showPicker call, so a second call before a result arrives makes that
	 * result report under the newer code.
	 */
	private int code;
	/**
	 * Cleared by the first matching result, even a cancelled one, so only one result per
	 * showPicker call is handled.
	 */
	private boolean picking;

	public PhotoPickerHelper(Activity activity, OnResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void showPicker(int code, int mode) {
		this.code = code;
		this.picking = true;
		if (mode == 1) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!picking || (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA)) {
			return;
		}
		picking = false;
		// A cancelled or empty result returns without calling the listener, so the caller gets
		// neither success nor failure.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showProgressDialog("正在处理图片...");
		}
		// The name comes from the current time, so every pick writes a new file; nothing here
		// deletes older ones.
		File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (requestCode == REQUEST_CAMERA) {
					// 未指定输出文件时相机在 "data" 中返回缩略图
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					InputStream in = activity.getContentResolver().openInputStream(data.getData());
					try {
						byte[] buffer = new byte[8192];
						int len;
						// The loop writes only the len bytes read each time, so the last, partly
						// filled buffer is copied without trailing garbage.
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
			listener.onFailure(code, "获取图片失败！");
			return;
		}
		listener.onSuccess(code, file.getAbsolutePath());
	}
}
