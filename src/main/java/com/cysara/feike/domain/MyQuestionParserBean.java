/*
 * One page of the user's questions, reusing the AnswerQuestionParserBean items of the Q&A list so
 * both lists share one item shape; pageInfo drives paging.
 */
package com.cysara.feike.domain;

import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;

import java.util.List;

/**
 * A user's questions.
 */
public class MyQuestionParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<AnswerQuestionParserBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<AnswerQuestionParserBean> getContent() {
		return content;
	}
}
