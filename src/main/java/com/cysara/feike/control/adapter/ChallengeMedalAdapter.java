/*
 * Supplies a list view with one row per medal entry: the medal's icon, its name and how often it
 * was won. getView reuses or inflates a row. It decodes the icon from the disk cache when a
 * non-empty file is there, then scales and rounds it. Otherwise it starts a download keyed by
 * position, and ChallengeMedalImageListener redraws the whole list on success, so the next getView
 * checks the cache again. The medal list is only read.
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
import com.cysara.feike.domain.ChallengeMedalParserBean.ChallengeMedalContentParserBean;

import java.io.File;
import java.util.List;

public class ChallengeMedalAdapter extends BaseAdapter {
	private Context context;
	private List<ChallengeMedalContentParserBean> medals;
	private ImageLoader imageLoader;

	public ChallengeMedalAdapter(Context context,
			List<ChallengeMedalContentParserBean> medals) {
		super();

		this.context = context;
		this.medals = medals;

		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return medals.size();
	}

	@Override
	public Object getItem(int position) {
 		return medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id names a slot rather than a medal.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = View.inflate(context, R.layout.challenge_medal_item, null);
		}

		ImageView userHead = (ImageView) view
				.findViewById(R.id.challenge_medal_item_head_iv);
		TextView introText = (TextView) view
				.findViewById(R.id.challenge_medal_item_text);
		TextView numText = (TextView) view
				.findViewById(R.id.challenge_medal_item_num);

		ChallengeMedalContentParserBean bean = medals.get(position);

		// A bean without a medal gets the launcher icon and an empty name, as does a medal until its
		// image is cached, so a reused row never keeps another medal's icon.
		userHead.setImageResource(R.drawable.ic_launcher);
		if (bean.getMedal() != null) {
			if (AppUtils.isNotEmpty(bean.getMedal().getImage())) {
				File file = DiskCache.getCacheFile(bean.getMedal().getImage(), context,
						"/FeiClass/img/");

				if (file != null && file.exists() && file.length() > 0) {
					Bitmap bm = BitmapFactory.decodeFile(file.getPath());
					// scaleBitmap is given 49 dp converted to pixels for this screen, and its
					// result is cut round.
					userHead.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap(bm,
							AppUtils.dipToPx(context, 49.0F))));
 				} else {
					imageLoader.load(position, bean.getMedal().getImage(),
							"/FeiClass/img/", new ChallengeMedalImageListener(
									this));
				}
			}
		}

		introText.setText(bean.getMedal() != null ? bean.getMedal().getName()
				: "");

		// A count of 3 reads 共获得3次; the count is joined in with no formatting.
		numText.setText("共获得" + bean.getMedalCount() + "次");

 		return view;
	}
}
