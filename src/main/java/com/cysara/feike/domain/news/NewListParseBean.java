/*
 * One page of news: paging info plus the NewsBean entries on it.
 */
package com.cysara.feike.domain.news;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class NewListParseBean {
	private PageInfoParserBean pageInfo;
	private List<NewsBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<NewsBean> getContent() {
		return content;
	}

}
