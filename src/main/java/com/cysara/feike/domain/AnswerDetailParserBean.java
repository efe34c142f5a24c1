/*
 * Wraps the detail answer for a question. The single question object extends the list item type,
 * so a detail page reads askId, user, content, answer count, time and resolved through the same
 * getters as a list row, plus pictures and answers.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * Answer of a question's detail page (micro-ask/details.php).
 */
public class AnswerDetailParserBean extends BaseParserBean {
	private AnswerInfoParserBean question;

	public AnswerInfoParserBean getQuestion() {
		return question;
	}

	/**
	 * The question's details: the list fields, its pictures and its answers.
	 */
	public static class AnswerInfoParserBean extends AnswerListParserBean.AnswerQuestionParserBean {
		/**
		 * Picture addresses as strings, in the order they are returned.
		 */
		private List<String> pictures;
		private List<AnswerDetailItemParserBean> answers;

		public List<String> getPictures() {
			return pictures;
		}

		public List<AnswerDetailItemParserBean> getAnswers() {
			return answers;
		}

		/**
		 * One answer to the question, with its author; adopted marks the best answer.
		 */
		public static class AnswerDetailItemParserBean {
			private String id;
			private UserParserBean user;
			private String content;
			private long time;
			/**
			 * Marks the adopted answer; the list order itself does not put it first.
			 */
			private boolean adopted;

			public String getId() {
				return id;
			}

			public UserParserBean getUser() {
				return user;
			}

			public String getContent() {
				return content;
			}

			public long getTime() {
				return time;
			}

			public boolean isAdopted() {
				return adopted;
			}
		}
	}
}
