package com.cysara.feike.domain;

import java.util.List;

/**
 * Both references start null and no default list is created, so callers must check content for
 * null before iterating.
 */
public class OralListParserBean extends BaseParserBean {

	private PageInfoParserBean pageInfo;
	private List<OralListItemParserBean> content;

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
	public List<OralListItemParserBean> getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(List<OralListItemParserBean> content) {
		this.content = content;
	}
}
