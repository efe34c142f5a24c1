/*
 * Holds one page of study-plan resources from a server answer: paging data in pageInfo and the
 * items in content.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * A page of the resources in a study plan.
 */
public class ClassesInPlanParseBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<ClassInPlanParserBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<ClassInPlanParserBean> getContent() {
		return content;
	}
}
