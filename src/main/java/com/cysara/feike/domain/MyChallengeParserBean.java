/*
 * One page of the user's challenges, reusing the ChallengeListContentParserBean items of the
 * general challenge list so both lists share one item shape; pageInfo drives paging.
 */
package com.cysara.feike.domain;

import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;

import java.util.List;

/**
 * A user's challenges.
 */
public class MyChallengeParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<ChallengeListContentParserBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<ChallengeListContentParserBean> getContent() {
		return content;
	}
}
