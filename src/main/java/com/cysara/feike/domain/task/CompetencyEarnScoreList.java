/*
 * One page of competency score entries with paging info, plus the user's current competency score
 * returned alongside.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class CompetencyEarnScoreList {
	private int myCompetencyScore;
	private List<CompetencyEarnScore> content;
	private PageInfoParserBean pageInfo;

	public int getMyCompetencyScore() {
		return myCompetencyScore;
	}

	public List<CompetencyEarnScore> getContent() {
		return content;
	}

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

}
