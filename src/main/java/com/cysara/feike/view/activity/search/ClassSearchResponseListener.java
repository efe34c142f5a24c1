/*
 * Fits the class search result type into SearchResponseListener, reading page info and rows from
 * ClassParserBean.
 */
package com.cysara.feike.view.activity.search;

import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ClassParserBean;

import java.util.List;

/**
 * Shows a page of class search results with the number found.
 */
class ClassSearchResponseListener extends SearchResponseListener<ClassParserBean, ClassInfoParserBean> {

	ClassSearchResponseListener(SearchClassActivity activity) {
		// Takes the class tab's views and its classes list, which cached pages are added to.
		super(activity, activity.resultList, activity.resultAdapter, activity.descriptionView, activity.classes);
	}

	@Override
	PageInfoParserBean pageInfo(ClassParserBean result) {
		return result.getPageInfo();
	}

	@Override
	List<ClassInfoParserBean> content(ClassParserBean result) {
		return result.getContent();
	}
}
