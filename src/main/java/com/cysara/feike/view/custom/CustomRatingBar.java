/*
 * Wraps one platform RatingBar whose look is chosen at run time. setStyle clears the container,
 * inflates a layout picked by style number and by whether the device is a tablet, and adds that
 * layout at a fixed height. Ratings pass through as integers counted in half stars, while the
 * inner bar holds fractional stars. The inner bar exists only after setStyle, so rating and
 * listener calls made before it do nothing, and anything set on a bar is lost when a later
 * setStyle replaces it.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;

public class CustomRatingBar extends LinearLayout {
	private RatingBar ratingBar;
	private int style;
	
	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Every style except 6 has a phone layout and an _s tablet layout, and the tablet gets the
	 * smaller dp height. Style 6 uses one layout on every device. The dp values go through
	 * AppUtils.dp2px before they are used as the height.
	 */
	public void setStyle(int style) {
		this.style = style;
		// Removing the old bar keeps exactly one child in the container, and the old bar's rating
		// and listener go with it.
		removeAllViews();
		
		int height = 0;
		
		switch(style) {
		case 0:
			// 评论
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_comment_s, null);
				height = AppUtils.dp2px(getContext(), 35);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_comment, null);
				height = AppUtils.dp2px(getContext(), 40);
			}
			break;
		case 1:
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_play_s, null);
				height = AppUtils.dp2px(getContext(), 35);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_play, null);
				height = AppUtils.dp2px(getContext(), 40);
			}
			break;
		case 2:
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_orange_s, null);
				height = AppUtils.dp2px(getContext(), 14);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_orange, null);
				height = AppUtils.dp2px(getContext(), 16);
			}
			
			break;
		case 3:
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_yellow_s, null);
				height = AppUtils.dp2px(getContext(), 14);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_yellow, null);
				height = AppUtils.dp2px(getContext(), 16);
			}
			break;
		case 4:
			//评论指示
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_comment_indicator_s, null);
				height = AppUtils.dp2px(getContext(), 35);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_comment_indicator, null);
				height = AppUtils.dp2px(getContext(), 40);
			}
			break;
		case 5:
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_play_indicator_s, null);
				height = AppUtils.dp2px(getContext(), 35);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_play_indicator, null);
				height = AppUtils.dp2px(getContext(), 40);
			}
			break;
		case 6:
			ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_heart, null);
			height = AppUtils.dp2px(getContext(), 22);
			break;
		case 7:
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_sign_heart_s, null);
				height = AppUtils.dp2px(getContext(), 14);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_sign_heart, null);
				height = AppUtils.dp2px(getContext(), 16);
			}
			break;
		case 8:
			if(AppUtils.isTablet(getContext())) {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_sign_s, null);
				height = AppUtils.dp2px(getContext(), 32);
			} else {
				ratingBar = (RatingBar) View.inflate(getContext(), R.layout.custom_rating_bar_sign, null);
				height = AppUtils.dp2px(getContext(), 36);
			}
			
			break;
		}
		// The width wraps the inflated bar, but the height comes from the chosen style, not from
		// the layout file.
		addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
	}
	
	/**
	 * The argument counts half stars. Integer division drops the half, so odd values add it back:
	 * 7 gives 7/2 + 0.5 = 3.5 stars, and 8 gives 4.0.
	 */
	public void setRating(int rating) {
		if(ratingBar != null)
			ratingBar.setRating((rating % 2 == 0) ? rating / 2 : rating / 2 + 0.5f);
	}
	
	/**
	 * Reverses setRating, so 3.5 stars gives 7. The cast truncates, so a bar value between half
	 * steps, such as 3.7, also reports 7.
	 */
	public int getRating() {
		return (ratingBar != null) ? (int)(ratingBar.getRating() * 2) : 0;
	}
	
	/**
	 * The listener attaches only to the current inner bar, so it must be set again after each
	 * setStyle.
	 */
	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
		if(ratingBar != null)
			ratingBar.setOnRatingBarChangeListener(listener);
	}
}
