/*
 * One page of a group's pictures: paging info plus the PictureBean items on that page.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class GroupPicturesParserBean {

	private PageInfoParserBean pageInfo;
	private List<PictureBean> content;
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}
	public List<PictureBean> getContent() {
		return content;
	}
	
	
	
}
