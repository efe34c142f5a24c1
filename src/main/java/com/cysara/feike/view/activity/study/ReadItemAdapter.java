/*
 * Binds one reading-material entry to a read_item row, showing the cover, a title of limited
 * width, a type icon, the rating, the reader count, and the page count with the file size. The
 * cover loads asynchronously through this adapter's own ImageLoader, and ReadItemImageCallback
 * puts the bitmap into that row's image view when it arrives.
 */
package com.cysara.feike.view.activity.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.ReadContentParserBean;

public class ReadItemAdapter implements ItemBinder<ReadContentParserBean> {

	private ImageLoader imageLoader;

	private Context context;

	public ReadItemAdapter(Context mContext) {
		this.context = mContext;
		imageLoader = new ImageLoader(mContext);
	}

	@Override
	public View createView(LayoutInflater inflater, ReadContentParserBean data, int position) {
		return inflater.inflate(R.layout.read_item, null);
	}

	@Override
	public void bindView(View view, ReadContentParserBean data, int position) {

		// Same tag_first key that NoteItemAdapter fills with microNoteHash, here holding
		// microReadHash.
		view.setTag(R.id.tag_first, StudyActivity.microReadHash);
		ImageView ivPhoto = (ImageView) view.findViewById(R.id.read_item_head_iv);
		TextView tvTitle = (TextView) view.findViewById(R.id.read_item_text);
		ImageView ivType = (ImageView) view.findViewById(R.id.read_item_type);
		TextView tvNum = (TextView) view.findViewById(R.id.read_item_num);
		TextView tvAttr = (TextView) view.findViewById(R.id.read_item_attr);

		String imagePath = data.getImageUrl();
		// The cover loads only for a non-empty path and is cached under /FeiClass/img/. Otherwise
		// ivPhoto keeps the placeholder, so a reused row drops the previous cover.
		ivPhoto.setImageResource(R.drawable.ic_launcher);
		if (AppUtils.isNotEmpty(imagePath)) {
			imageLoader.load(imagePath, "/FeiClass/img/", new ReadItemImageCallback(this, ivPhoto));
		}

		// The title gets the screen width minus 90 dp and 119 dip of fixed row content. For
		// example, if both helpers scale by 3, a 1080 px screen leaves 1080 - 270 - 357 = 453 px.
		int maxTextWidth = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 90.0F) - AppUtils.dipToPx(context, 119);

		tvTitle.setMaxWidth(maxTextWidth);
		tvTitle.setText(data.getTitle());

		// AppUtils maps the entry's type to the icon drawable shown beside the title.
		ivType.setImageResource(AppUtils.getTypeIcon(data.getType()));

		AppUtils.setRateView(view, 2, data.getRate());

		tvNum.setText(data.getReadPersonCount() + "人已阅读");

		// Shows the page count, for example "共12页", then a full-width space, then the file size as
		// formatted by AppUtils.
		tvAttr.setText("共" + data.getPageCount() + "页　" + AppUtils.formatFileSize(data.getFileSize()));
	}

}
