/*
 * Backs a ranking list in which each row shows a rank marker, the user's avatar and nickname, and
 * a count or score drawn digit by digit from images. The list may start as null. appendItems,
 * removeItems and clearItems grow, trim or empty it in place, and the last two redraw only when
 * their update flag is true. Ranks 1 to 3 get a hat, higher ranks get up to three digit images,
 * and the row matching myRank is highlighted. Avatars come from the disk cache or from a download
 * that redraws the list, and avatar clicks go through ChallengeRankClickListener.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.http.DiskCache;
import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChallengeRankAdapter extends BaseAdapter {
	Context context;
	List<ChallengeRankContentParserBean> items;
	private ImageLoader imageLoader;

	/**
	 * 1-based rank whose row gets the highlighted background; it is compared with position + 1, so
	 * the default 0 highlights no row.
	 */
	private int myRank;
	private int displayMode;// 5 = show count, 6 = show score
	/**
	 * Held only for callers through getPageInfo and setPageInfo; getView does not read it.
	 */
	private PageInfoParserBean pageInfo;

	public ChallengeRankAdapter(Context context) {
		this(context, null, 5);
	}

	public ChallengeRankAdapter(Context context,
			List<ChallengeRankContentParserBean> items, int displayMode) {
		this.context = context;
		this.items = items;
		this.displayMode = displayMode;

		imageLoader = new ImageLoader(context);
 	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRankItem(position);
	}

	public ChallengeRankContentParserBean getRankItem(int position) {
		return items.get(position);
	}

	/**
	 * With no current list or a null argument, the argument replaces the list, so null empties the
	 * adapter; otherwise items join the end of the held list.
	 */
	public void appendItems(List<ChallengeRankContentParserBean> items) {
		if (this.items == null || items == null) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public List<ChallengeRankContentParserBean> getItems() {
		return this.items;
	}

	/**
	 * removeAll matches by equals and drops every matching element; a missing list is first
	 * replaced by an empty one, so getCount then returns 0.
	 */
	public void removeItems(List<ChallengeRankContentParserBean> items,
			boolean update) {
		if (this.items == null) {
			this.items = new ArrayList<ChallengeRankContentParserBean>();
		}
		this.items.removeAll(items);

		if (update) {
			notifyDataSetChanged();
		}
 	}

	/**
	 * Empties the held list in place, which also empties it for anyone else holding that list; a
	 * null list stays null.
	 */
	public void clearItems(boolean update) {
		if (items != null) {
			items.clear();
		}
		if (update) {
			notifyDataSetChanged();
		}
	}

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoParserBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = View.inflate(context, R.layout.challenge_rank_item, null);
		}

		// Resetting the background to 0 keeps a reused row from keeping the highlight. For
		// example, myRank 4 highlights position 3.
		if (myRank == position + 1) {
			view.setBackgroundResource(R.drawable.challenge_rank_item_my_bg);
		} else {
			view.setBackgroundResource(0);
		}

		ImageView hat = (ImageView) view.findViewById(R.id.challenge_rank_item_hat);
		LinearLayout numLayout = (LinearLayout) view
				.findViewById(R.id.challenge_rank_item_num_layout);
		ImageView num = (ImageView) view.findViewById(R.id.challenge_rank_item_num);
		ImageView numRight = (ImageView) view
				.findViewById(R.id.challenge_rank_item_num_right);
		ImageView numEnd = (ImageView) view.findViewById(R.id.challenge_rank_item_num_end);
		ImageView headIv = (ImageView) view
				.findViewById(R.id.challenge_rank_item_head_iv);
		TextView text = (TextView) view.findViewById(R.id.challenge_rank_item_text);
		LinearLayout scoreLayout = (LinearLayout) view
				.findViewById(R.id.challenge_rank_item_score_layout);

		ChallengeRankContentParserBean bean = items.get(position);

		// Ranks up to 3 show a hat and hide the digit layout; rank 1 colors the name green, ranks
		// 2 and 3 brown, and all higher ranks gray.
		if (bean.getRank() <= 3) {
			hat.setVisibility(View.VISIBLE);
			numLayout.setVisibility(View.GONE);

			switch (bean.getRank()) {
			case 1:
				hat.setImageResource(R.drawable.challenge_first);
				text.setTextColor(context.getResources().getColor(
						R.color.challenge_green));
				break;
			case 2:
				hat.setImageResource(R.drawable.challenge_second);
				text.setTextColor(context.getResources().getColor(
						R.color.challenge_brown));
				break;
			case 3:
				hat.setImageResource(R.drawable.challenge_third);
				text.setTextColor(context.getResources().getColor(
						R.color.challenge_brown));
				break;
			default:
				break;
			}
		} else {
			hat.setVisibility(View.INVISIBLE);
			numLayout.setVisibility(View.VISIBLE);

			// Digits come from the rank's decimal string: 7 shows one image, 42 shows 4 and 2, and
			// 123 shows 1 and 2 with 3 in numEnd.
			if (bean.getRank() < 10) {
				num.setImageResource(AppUtils.getDigitDrawable(String.valueOf(
						bean.getRank()).charAt(0)));
				num.setVisibility(View.VISIBLE);
				numRight.setVisibility(View.GONE);
			} else {
				num.setImageResource(AppUtils.getDigitDrawable(String.valueOf(
						bean.getRank()).charAt(0)));
				numRight.setImageResource(AppUtils.getDigitDrawable(String.valueOf(
						bean.getRank()).charAt(1)));
				num.setVisibility(View.VISIBLE);
				numRight.setVisibility(View.VISIBLE);
			}
			// numEnd is hidden below 100, so a row reused from a three-digit rank drops its last
			// digit.
			if (bean.getRank() >= 100) {
				numEnd.setImageResource(AppUtils.getDigitDrawable(String.valueOf(
						bean.getRank()).charAt(2)));
				numEnd.setVisibility(View.VISIBLE);
			} else {
				numEnd.setVisibility(View.GONE);
			}

			text.setTextColor(context.getResources().getColor(
					R.color.challenge_gray));
		}

		// The avatar click handler and image are set only for a user with a head URL; a reused row
		// first drops the earlier user's. The parent's tag carries the position for the click
		// listener.
		headIv.setImageResource(R.drawable.ic_launcher);
		((FrameLayout) headIv.getParent()).setOnClickListener(null);
		if (bean.getUser() != null) {
			if (AppUtils.isNotEmpty(bean.getUser().getHeadUrl())) {
				((FrameLayout) headIv.getParent()).setTag(position);
				((FrameLayout) headIv.getParent())
						.setOnClickListener(new ChallengeRankClickListener(this));

				// The cache is looked up under the same folder passed to the download below; a hit
				// is decoded, scaled to 43 dp in pixels and cut round.
				File file = DiskCache.getCacheFile(bean.getUser().getHeadUrl(), context,
						"/FeiClass/img/");

				if (file != null && file.exists() && file.length() > 0) {
					Bitmap bm = BitmapFactory.decodeFile(file.getPath());
					headIv.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap(bm,
							AppUtils.dipToPx(context, 43.0F))));
				} else {
					imageLoader.load(position, bean.getUser().getHeadUrl(),
							"/FeiClass/img/", new ChallengeRankImageListener(
									this));
				}

			}
		}

		text.setText(bean.getUser() != null ? bean.getUser().getNickName() : "");

		// The count is the default, so any displayMode other than 5 or 6 shows the count too.
		String content = String.valueOf(bean.getCount());

		switch (displayMode) {
		case 5: // 总个数
			content = String.valueOf(bean.getCount());
			break;
		case 6:
			content = String.valueOf(bean.getScore());
			break;
		default:
			break;
		}

		// Old digit views are removed first, since a reused row would otherwise append a second
		// number. For example, a score of 305 adds three images: 3, 0, 5.
		scoreLayout.removeAllViews();
		for (int i = 0; i < content.length(); i++) {
			int resId = 0;
			// Rank 1 gets green digit images and every other rank brown; any character other than
			// 0 to 9, such as a minus sign, leaves resId at 0 and adds nothing.
			switch (content.charAt(i)) {
			case '0':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_0
						: R.drawable.challenge_rank_brown_0;
				break;
			case '1':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_1
						: R.drawable.challenge_rank_brown_1;
				break;
			case '2':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_2
						: R.drawable.challenge_rank_brown_2;
				break;
			case '3':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_3
						: R.drawable.challenge_rank_brown_3;
				break;
			case '4':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_4
						: R.drawable.challenge_rank_brown_4;
				break;
			case '5':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_5
						: R.drawable.challenge_rank_brown_5;
				break;
			case '6':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_6
						: R.drawable.challenge_rank_brown_6;
				break;
			case '7':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_7
						: R.drawable.challenge_rank_brown_7;
				break;
			case '8':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_8
						: R.drawable.challenge_rank_brown_8;
				break;
			case '9':
				resId = bean.getRank() == 1 ? R.drawable.challenge_rank_green_9
						: R.drawable.challenge_rank_brown_9;
				break;
			default:
				break;
			}

			if (resId > 0) {
				ImageView iv = new ImageView(context);
				iv.setImageResource(resId);
				scoreLayout.addView(iv, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		return view;
	}
}
