/*
 * One page of TaskWorkBean entries with paging info, plus the shared response fields of
 * BaseParserBean.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class TaskWorkListBean extends BaseParserBean {

	private PageInfoParserBean pageInfo;
	private List<TaskWorkBean> taskWorksList;
	
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}
	public List<TaskWorkBean> getTaskWorksList() {
		return taskWorksList;
	}
	
}
