/*
 * One page of questions, with its pageInfo and items. The Q&A home also reads categories from the
 * same type. Each list is a separate field, so an answer that lacks one leaves that field null
 * rather than empty.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * Answer of the question lists (micro-ask/search.php, micro-ask/list.php); its items are
 * AnswerQuestionParserBean. micro-ask/list.php also gives the categories of the Q&A home.
 */
public class AnswerListParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<AnswerQuestionParserBean> content;
	private List<AnswerCategoryParserBean> categories;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<AnswerQuestionParserBean> getContent() {
		return content;
	}

	public List<AnswerCategoryParserBean> getCategories() {
		return categories;
	}

	/**
	 * One question: who asked, the text, when, how many answers, and whether it is resolved.
	 */
	public static class AnswerQuestionParserBean {
		/**
		 * The id used to open this question's details.
		 */
		private String askId;
		private UserParserBean user;
		private String content;
		/**
		 * A plain count; the answers themselves come only with the detail answer.
		 */
		private int answersCount;
		private long time;
		/**
		 * Marks a resolved question.
		 */
		private boolean resolved;

		public String getAskId() {
			return askId;
		}

		public UserParserBean getUser() {
			return user;
		}

		public String getContent() {
			return content;
		}

		public int getAnswersCount() {
			return answersCount;
		}

		public long getTime() {
			return time;
		}

		public boolean isResolved() {
			return resolved;
		}
	}
}
