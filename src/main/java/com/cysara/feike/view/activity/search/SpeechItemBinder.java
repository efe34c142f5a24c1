/*
 * Binds speech search rows. It loads the small preview through the shared image displayer and
 * fills in the title and the watcher count.
 */
package com.cysara.feike.view.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;

/**
 * Binds one speech result row: preview picture, title and the number watching.
 */
class SpeechItemBinder implements ItemBinder<SpeechItemtParserBean> {

	private final Context context;
	private final ImageRequestBuilder imageLoader;

	SpeechItemBinder(Context context) {
		this.context = context;
		// The launcher icon is passed to create and is also set as the error image.
		imageLoader = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	public View createView(LayoutInflater inflater, SpeechItemtParserBean item, int position) {
		// Inflated without a parent; bindView finds the row's parts by id inside it.
		return inflater.inflate(R.layout.search_speech_item, null);
	}

	@Override
	public void bindView(View view, SpeechItemtParserBean item, int position) {
		ImageView image = (ImageView) view.findViewById(R.id.search_speech_item_image);
		// With no small preview, the ImageView is left as it was and nothing is loaded.
		if (AppUtils.isNotEmpty(item.getPreviewImageSmall())) {
			// display takes only the view, so the built request travels in the view's tag and must
			// be set first.
			image.setTag(imageLoader.build(item.getPreviewImageSmall(), context));
			MyApplication.getRequestManager().getDisplayer().display(image);
		}
		((TextView) view.findViewById(R.id.search_speech_item_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.search_speech_item_watched))
				.setText("当前观看人数：" + item.getWatchedCount());
	}
}
