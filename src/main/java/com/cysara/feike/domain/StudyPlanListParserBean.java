package com.cysara.feike.domain;

import java.util.List;

/**
 * Both fields start null and no default list is created, so check content for null before
 * iterating.
 */
public class StudyPlanListParserBean extends BaseParserBean {

	private PageInfoParserBean pageInfo;
	private List<StudyPlanItemParserBean> content;

	/**
	 * @return the pageInfo
	 */
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param pageInfo
	 *            the pageInfo to set
	 */
	public void setPageInfo(PageInfoParserBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * @return the content
	 */
	public List<StudyPlanItemParserBean> getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(List<StudyPlanItemParserBean> content) {
		this.content = content;
	}
}
