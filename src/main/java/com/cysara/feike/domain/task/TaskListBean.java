/*
 * One page of tasks with paging info, plus the user's competency score and level returned
 * alongside. The common response fields come from BaseParserBean.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class TaskListBean extends BaseParserBean {
	
	private PageInfoParserBean pageInfo;
	private int myCompetencyScore;
	private List<TaskBean> content;
	private int myLevel;
	
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}
	public List<TaskBean> getContent() {
		return content;
	}
	public int getMyCompetencyScore() {
		return myCompetencyScore;
	}
	public int getMyLevel() {
		return myLevel;
	}
	
	
}
