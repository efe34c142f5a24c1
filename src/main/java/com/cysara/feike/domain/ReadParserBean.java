package com.cysara.feike.domain;

import java.util.List;

/**
 * A page of ReadContentParserBean entries. ReadDetailParserBean uses the same type for
 * microReadInfo and youMayLike.
 */
public class ReadParserBean extends BaseParserBean {

	private PageInfoParserBean pageInfo;
	private List<ReadContentParserBean> content;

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
	public List<ReadContentParserBean> getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(List<ReadContentParserBean> content) {
		this.content = content;
	}
}
