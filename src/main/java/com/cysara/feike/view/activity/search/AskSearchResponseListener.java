/*
 * Fits the question search result type into SearchResponseListener by naming where it keeps its
 * page info and rows.
 */
package com.cysara.feike.view.activity.search;

import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;

import java.util.List;

/**
 * Shows a page of question search results with the number found.
 */
class AskSearchResponseListener extends SearchResponseListener<AnswerListParserBean, AnswerQuestionParserBean> {

	AskSearchResponseListener(SearchAskActivity activity) {
		// Takes the ask tab's views and its answers list, which cached pages are added to.
		super(activity, activity.resultList, activity.resultAdapter, activity.descriptionView, activity.answers);
	}

	@Override
	PageInfoParserBean pageInfo(AnswerListParserBean result) {
		return result.getPageInfo();
	}

	@Override
	List<AnswerQuestionParserBean> content(AnswerListParserBean result) {
		return result.getContent();
	}
}
