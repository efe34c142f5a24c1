package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;

/**
 * Binds one question row: author avatar and nickname, the content split over two lines, the answer
 * count, the time and the resolved icon.
 */
public class AnswerItemBinder implements ItemBinder<AnswerQuestionParserBean> {
	Context context;
	private ImageLoader imageLoader;

	public AnswerItemBinder(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater,
			AnswerQuestionParserBean bean, int position) {
		return inflater.inflate(R.layout.answer_item, null);
	}

	@Override
	public void bindView(View view, AnswerQuestionParserBean bean, int position) {
		ImageView headBg = (ImageView) view
				.findViewById(R.id.answer_item_head_bg);
		ImageView headImage = (ImageView) view
				.findViewById(R.id.answer_item_head_iv);
		TextView fromText = (TextView) view.findViewById(R.id.answer_item_from);
		TextView text = (TextView) view.findViewById(R.id.answer_item_text);
		TextView textNext = (TextView) view
				.findViewById(R.id.answer_item_text_next);
		TextView numText = (TextView) view.findViewById(R.id.answer_item_num);
		TextView timeText = (TextView) view.findViewById(R.id.answer_item_time);
		ImageView resolved = (ImageView) view
				.findViewById(R.id.answer_item_resolved);

		// The avatar background is scaled from a 93x93 design size. The same 93 is subtracted
		// below when working out the room left for text.
		AppUtils.resizeView(context, headBg, 93, 93);

		// A question without a user gets no avatar click handler and no image (a reused row first
		// drops the earlier ones), and its nickname shows empty. The head url is the view's tag and
		// the load's, so a late load for an earlier row is dropped.
		((FrameLayout) headImage.getParent()).setOnClickListener(null);
		headImage.setImageResource(R.drawable.ic_launcher);
		headImage.setTag(bean.getUser() != null ? bean.getUser().getHeadUrl() : null);
		if (bean.getUser() != null) {
			((FrameLayout) headImage.getParent())
					.setOnClickListener(new QuestionUserClickListener(this, bean));

			if (AppUtils.isNotEmpty(bean.getUser().getHeadUrl())) {
				imageLoader.load(bean.getUser().getHeadUrl(), bean.getUser().getHeadUrl(), "/FeiClass/img/",
						new AnswerHeadImageListener(this, headImage));
			}
		}

		fromText.setText(bean.getUser() != null ? bean.getUser().getNickName()
				: "");

		String content = bean.getContent();
		float width = AppUtils.measureTextWidth(text, content);// text width
		// Room for the first text line is the screen width minus 73 dp of margins minus the scaled
		// 93-unit avatar. For example, a 720 px screen at density 2 gives 720 - 146 - avatar
		// width.
		int totalWidth = AppUtils.getScreenWidth(context) - AppUtils.dipToPx(context, 73.0F)
				- AppUtils.scaleToScreen(context, 93);
		if (width <= totalWidth) {
			text.setText(content);
			textNext.setVisibility(View.GONE);
		} else {
			// find the first prefix that no longer fits and wrap the rest to the next line
			for (int i = 5; i <= content.length(); i++) {
				if (AppUtils.measureTextWidth(text, content.substring(0, i)) > totalWidth) {
					// The prefix up to i - 1 still fits, so the character that overflowed starts
					// the second line.
					text.setText(content.substring(0, i - 1));
					textNext.setText(content.substring(i - 1));
					textNext.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		numText.setText(String.valueOf(bean.getAnswersCount()) + "人回答");
		timeText.setText(AppUtils.formatTime(bean.getTime()));
		resolved.setImageResource(bean.isResolved() ? R.drawable.icon_resolved
				: R.drawable.icon_not_resolved);
	}
}
