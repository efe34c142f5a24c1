/*
 * Read search tab: sets the read search url and result type, and supplies ReadItemAdapter rows and
 * a ReadSearchResponseListener for each page.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.study.ReadItemAdapter;

/**
 * Read search tab: a row opens the read's detail.
 */
public class SearchReadActivity extends PagedSearchActivity<ReadParserBean, ReadContentParserBean> {

	public SearchReadActivity() {
		super("micro-read/search.php", ReadParserBean.class);
	}

	@Override
	ItemBinder<ReadContentParserBean> createItemBinder() {
		// ReadItemAdapter from the study screens serves here as the row binder.
		return new ReadItemAdapter(this);
	}

	@Override
	SearchResponseListener<ReadParserBean, ReadContentParserBean> createResponseListener() {
		return new ReadSearchResponseListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the list's own adapter by position, then opens ReadDetailActivity
		// with that read's id as KEY_ID.
		ReadContentParserBean read = (ReadContentParserBean) parent.getAdapter().getItem(position);
		startActivity(new Intent(this, ReadDetailActivity.class).putExtra("KEY_ID", read.getId()));
	}
}
