/*
 * Opens another AnswerActivity filtered by the clicked category and awaits its result under
 * request code 1. The category id comes from categoryList at the view's Integer tag.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.AnswerCategoryParserBean;

class CategoryClickListener implements View.OnClickListener {
	final AnswerActivity activity;

	CategoryClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		AnswerCategoryParserBean bean = activity.categoryList
				.get(position);
		activity.startActivityForResult(new Intent(activity,
				AnswerActivity.class)
				.putExtra("KEY_CATEGORY", bean.getId()),
				1);
	}
}
