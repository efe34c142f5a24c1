/*
 * One page of classes: pageInfo for paging, and a list of class items. Unlike most answer beans,
 * it has setters, so a page can be built or replaced in code.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * Items reuse ClassDetailParserBean.ClassInfoParserBean, so any change to that nested type also
 * changes these entries.
 */
public class ClassParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<ClassDetailParserBean.ClassInfoParserBean> content;
	/**
	 * @return the pageInfo
	 */
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}
	/**
	 * @param pageInfo the pageInfo to set
	 */
	public void setPageInfo(PageInfoParserBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	/**
	 * @return the content
	 */
	public List<ClassDetailParserBean.ClassInfoParserBean> getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(List<ClassDetailParserBean.ClassInfoParserBean> content) {
		// Stores the given list itself, not a copy.
		this.content = content;
	}
}
