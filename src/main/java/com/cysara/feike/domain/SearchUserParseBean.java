/*
 * Holds one page of user search results as selectable users, together with the paging details
 * returned for that page.
 */
package com.cysara.feike.domain;

import java.util.List;

public class SearchUserParseBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<SelectableUserParserBean> content;

	/**
	 * @return the pageInfo
	 */
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}
	/**
	 * @return the content
	 */
	public List<SelectableUserParserBean> getContent() {
		return content;
	}
	
}
