/*
 * Fits the read search result type into SearchResponseListener, reading page info and rows from
 * ReadParserBean.
 */
package com.cysara.feike.view.activity.search;

import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;

import java.util.List;

/**
 * Shows a page of read search results with the number found.
 */
class ReadSearchResponseListener extends SearchResponseListener<ReadParserBean, ReadContentParserBean> {

	ReadSearchResponseListener(SearchReadActivity activity) {
		// Takes the read tab's views and the items list of PagedSearchActivity, which cached pages
		// are added to.
		super(activity, activity.resultList, activity.resultAdapter, activity.descriptionView, activity.items);
	}

	@Override
	PageInfoParserBean pageInfo(ReadParserBean result) {
		return result.getPageInfo();
	}

	@Override
	List<ReadContentParserBean> content(ReadParserBean result) {
		return result.getContent();
	}
}
