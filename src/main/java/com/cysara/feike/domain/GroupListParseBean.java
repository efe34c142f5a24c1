/*
 * Wraps one page of group results: the list of groups and the paging details returned with it.
 */
package com.cysara.feike.domain;

import java.util.List;

public class GroupListParseBean extends BaseParserBean {
	private List<GroupInfoParseBean> content;

	private PageInfoParserBean pageInfo;

	/**
	 * @return the pageInfo
	 */
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	/**
	 * @return the content
	 */
	public List<GroupInfoParseBean> getContent() {
		return content;
	}
}
