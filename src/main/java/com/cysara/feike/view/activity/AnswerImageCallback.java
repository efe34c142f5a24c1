/*
 * Puts a loaded bitmap into the experts grid, where each row is a RelativeLayout holding two
 * FrameLayouts and the first child of each FrameLayout is the ImageView.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.http.Logger;
import com.app.http.task.callback.LoadCallback;

class AnswerImageCallback implements LoadCallback {
	final AnswerActivity activity;

	AnswerImageCallback(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int position, String tag, Object bitmap) {
		try {
			ImageView iv;
			// two images per row
			if (position / 2 < activity.expertsLayout.getChildCount()) {
				FrameLayout fl = (FrameLayout) ((RelativeLayout) activity.expertsLayout.getChildAt(position / 2))
						.getChildAt(position % 2);
				iv = (ImageView) fl.getChildAt(0);
				iv.setImageBitmap((Bitmap) bitmap);
			}
		} catch (Exception e) {
			// Cast or layout mismatches are logged rather than thrown.
			Logger.logError(activity.logTag, e);
		}
	}

	/**
	 * A failed load leaves the slot's current image in place.
	 */
	@Override
	public void onFailure(int position, String tag) {

	}
}
