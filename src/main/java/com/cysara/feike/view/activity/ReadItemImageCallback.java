/*
 * Puts a loaded bitmap into the head image of the row at the given position in contentLayout.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.R;

class ReadItemImageCallback implements LoadCallback {
	final YouMayLikeActivity activity;

	ReadItemImageCallback(YouMayLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int position, String tag, Object bitmap) {
		// position must equal the child index in contentLayout, one row per loaded image.
		ImageView iv = (ImageView) activity.contentLayout.getChildAt(position)
				.findViewById(R.id.read_item_head_iv);
		iv.setImageBitmap((Bitmap) bitmap);
	}

	/**
	 * A failed load leaves the row's image as it was.
	 */
	@Override
	public void onFailure(int position, String tag) {

	}
}
