/*
 * Supplies a list view with one row per challenge, showing its image, name and member count.
 * getView reuses the passed-in row or inflates a new one. It then looks for the image in the disk
 * cache under the same folder it also passes to the download. A miss starts a load keyed by the
 * row position. When that load succeeds, ChallengeJoinImageListener redraws the whole list, so
 * getView runs again and checks the cache afresh. The list given to the constructor is kept as
 * given and only read.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.DiskCache;
import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;

import java.io.File;
import java.util.List;

public class ChallengeJoinAdapter extends BaseAdapter {
	private Context context;
	private List<ChallengeListContentParserBean> items;
	private ImageLoader imageLoader;

	public ChallengeJoinAdapter(Context context,
			List<ChallengeListContentParserBean> items) {
		super();

		this.context = context;
		this.items = items;

		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids belong to slots, not to challenges.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = View.inflate(context, R.layout.challenge_join_item, null);
		}

		ImageView userHead = (ImageView) view
				.findViewById(R.id.challenge_join_item_head_iv);
		TextView introText = (TextView) view
				.findViewById(R.id.challenge_join_item_text);
		TextView numText = (TextView) view
				.findViewById(R.id.challenge_join_item_num);

		ChallengeListContentParserBean bean = items.get(position);

		// A cached file is decoded right here on the calling thread. Only a missing or zero-length
		// file starts a download. Until then, or without a url, a reused row shows the launcher
		// icon, not another challenge's image.
		userHead.setImageResource(R.drawable.ic_launcher);
		if (AppUtils.isNotEmpty(bean.getImageUrl())) {
			File file = DiskCache.getCacheFile(bean.getImageUrl(), context,
					"/FeiClass/img/");

			if (file != null && file.exists() && file.length() > 0) {
				Bitmap bm = BitmapFactory.decodeFile(file.getPath());
				userHead.setImageBitmap(bm);
			} else {
				// The position goes to the loader only as a key; the listener ignores it and
				// redraws every row.
				imageLoader.load(position, bean.getImageUrl(),
						"/FeiClass/img/", new ChallengeJoinImageListener(this));
			}
		}

		introText.setText(bean.getName());

		numText.setText("已有" + bean.getMembersCount() + "人参与");

		return view;
	}
}
