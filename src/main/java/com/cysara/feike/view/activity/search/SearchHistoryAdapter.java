/*
 * List adapter of past search keywords; each row is inflated from search_history_item and shows
 * the keyword string.
 */
package com.cysara.feike.view.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ItemBinder;

/**
 * The search history list: one keyword per row.
 */
class SearchHistoryAdapter extends BaseListAdapter<String> {

	SearchHistoryAdapter(Context context) {
		super(context, new HistoryItemBinder());
	}

	static class HistoryItemBinder implements ItemBinder<String> {

		@Override
		public View createView(LayoutInflater inflater, String item, int position) {
			// Inflated without a parent. bindView casts the row itself to TextView, so the
			// layout's root must be a TextView.
			return inflater.inflate(R.layout.search_history_item, null);
		}

		@Override
		public void bindView(View view, String item, int position) {
			((TextView) view).setText(item);
		}
	}
}
