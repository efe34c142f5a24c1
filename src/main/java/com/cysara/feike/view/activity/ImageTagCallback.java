/*
 * Stores each selected picture URL as the picture button's tag, replacing any earlier one.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.callback.OnSelectListener;

class ImageTagCallback implements OnSelectListener {
	final VideoPlayActivity activity;

	ImageTagCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String picUrl) {
		activity.pictureButton.setTag(picUrl);
	}
}
