/*
 * Fits the speech search result type into SearchResponseListener, reading page info and rows from
 * SpeechListParserBean.
 */
package com.cysara.feike.view.activity.search;

import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;

import java.util.List;

/**
 * Shows a page of speech search results with the number found.
 */
class SpeechSearchResponseListener extends SearchResponseListener<SpeechListParserBean, SpeechItemtParserBean> {

	SpeechSearchResponseListener(SearchSpeechActivity activity) {
		// Takes the speech tab's views and the items list of PagedSearchActivity, which cached
		// pages are added to.
		super(activity, activity.resultList, activity.resultAdapter, activity.descriptionView, activity.items);
	}

	@Override
	PageInfoParserBean pageInfo(SpeechListParserBean result) {
		return result.getPageInfo();
	}

	@Override
	List<SpeechItemtParserBean> content(SpeechListParserBean result) {
		return result.getContent();
	}
}
