/*
 * Turns a tap on a history row into a fresh search for that keyword.
 */
package com.cysara.feike.view.activity.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the clicked history keyword into the keyword box and searches it as a new search.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	HistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String keywords = (String) parent.getItemAtPosition(position);
		activity.keywordInput.setText(keywords);
		// Puts the cursor at the end of the filled-in text.
		activity.keywordInput.setSelection(activity.keywordInput.length());
		activity.searchSubmitted = true;
		activity.categoryFlags = 0;
		// Runs after the flags are set, so the search sees a submitted search with categoryFlags
		// cleared.
		activity.performSearch();
	}
}
