/*
 * Speech search tab: sets the speech search url and result type, and supplies SpeechItemBinder
 * rows and a SpeechSearchResponseListener for each page.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.activity.SpeechDetailActivity;

/**
 * Speech search tab: a row opens the speech's detail.
 */
public class SearchSpeechActivity extends PagedSearchActivity<SpeechListParserBean, SpeechItemtParserBean> {

	public SearchSpeechActivity() {
		super("micro-speech/search.php", SpeechListParserBean.class);
	}

	@Override
	ItemBinder<SpeechItemtParserBean> createItemBinder() {
		// Called once, from initViews, when the adapter is built.
		return new SpeechItemBinder(this);
	}

	@Override
	SearchResponseListener<SpeechListParserBean, SpeechItemtParserBean> createResponseListener() {
		return new SpeechSearchResponseListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the list's own adapter by position, then opens SpeechDetailActivity
		// with that speech's id as KEY_ID.
		SpeechItemtParserBean speech = (SpeechItemtParserBean) parent.getAdapter().getItem(position);
		startActivity(new Intent(this, SpeechDetailActivity.class).putExtra("KEY_ID", speech.getId()));
	}
}
