/*
 * Creates and fills the cells of the group picture grid for PagedAdapter, loading each cell's
 * small picture through the shared request manager.
 */
package com.cysara.feike.view.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.group.PictureBean;

class PictureGridAdapterHelper implements ItemBinder<PictureBean> {

	private Context context;
	private int itemWidth;
	private int itemHeight;
	private ImageRequestBuilder imageLoader;

	public PictureGridAdapterHelper(Context context) {
		this.context = context;
		// getDimension returns pixels, and bindView gives every cell's image this height.
		itemHeight = (int) context.getResources().getDimension(R.dimen.group_picture_grid_item_height);
		itemWidth = itemHeight;
		// The launcher icon serves both as the placeholder and as the image shown when loading
		// fails.
		imageLoader = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	public View createView(LayoutInflater inflater, PictureBean model,
			int position) {
		return inflater.inflate(R.layout.group_pictures_grid_item, null);
	}

	@Override
	public void bindView(View view, PictureBean model, int position) {
		ImageView itemImage = (ImageView) view
				.findViewById(R.id.group_pictures_grid_item_image);
		itemImage.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		// display() receives only the view, so the request for the small picture rides in the
		// view's tag and has to be set first.
		itemImage.setTag(imageLoader.build(model.getPictureSmall(), context));
		MyApplication.getRequestManager().getDisplayer().display(itemImage);
	}

}
