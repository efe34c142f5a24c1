/*
 * Callback for an answer row's avatar download: a success shows the bitmap resized to 85
 * screen-scaled units a side and cut round, and a failure is ignored.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class AnswerHeadImageListener implements LoadCallback{
	private final ImageView imageView;
    final AnswerItemBinder adapter;
	
	AnswerHeadImageListener(AnswerItemBinder adapter,ImageView iv) {
	    this.adapter=adapter;
		imageView=iv;
	}

	@Override
	public void onSuccess(int position, String url, Object result) {
		if (url.equals(imageView.getTag()))
			imageView.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.resizeBitmap((Bitmap) result, AppUtils.scaleToScreen(adapter.context, 85),AppUtils.scaleToScreen(adapter.context, 85))));
		
	}

	/**
	 * A failed load leaves the launcher icon that bindView set first.
	 */
	@Override
	public void onFailure(int position, String url) {
		
	}
}
