package com.cysara.feike.domain;

import java.util.List;

/**
 * Combines a speech, its question, its comments and related speeches, drawing on three other bean
 * types.
 */
public class SpeechDetailsParseBean extends BaseParserBean {
	private SpeechListParserBean.SpeechItemtParserBean speechInfo;
	private AnswerListParserBean.AnswerQuestionParserBean question;
	private SpeechCommentsParserBean comments;
	private List<SpeechListParserBean.SpeechItemtParserBean> youMayLike;

	/**
	 * @return the speechInfo
	 */
	public SpeechListParserBean.SpeechItemtParserBean getSpeechInfo() {
		return speechInfo;
	}

	/**
	 * @param speechInfo
	 *            the speechInfo to set
	 */
	public void setSpeechInfo(SpeechListParserBean.SpeechItemtParserBean speechInfo) {
		this.speechInfo = speechInfo;
	}

	/**
	 * @return the question
	 */
	public AnswerListParserBean.AnswerQuestionParserBean getQuestion() {
		return question;
	}

	/**
	 * @param question
	 *            the question to set
	 */
	public void setQuestion(AnswerListParserBean.AnswerQuestionParserBean question) {
		this.question = question;
	}

	/**
	 * @return the comments
	 */
	public SpeechCommentsParserBean getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(SpeechCommentsParserBean comments) {
		this.comments = comments;
	}

	/**
	 * @return the youMayLike
	 */
	public List<SpeechListParserBean.SpeechItemtParserBean> getYouMayLike() {
		return youMayLike;
	}

	/**
	 * @param youMayLike
	 *            the youMayLike to set
	 */
	public void setYouMayLike(List<SpeechListParserBean.SpeechItemtParserBean> youMayLike) {
		this.youMayLike = youMayLike;
	}

	/**
	 * Non-static inner class: every instance holds a reference to an enclosing
	 * SpeechDetailsParseBean, and creating one with new needs that outer instance.
	 */
	public class SpeechCommentsParserBean {
		/**
		 * total is kept apart from comment, which is a single ResCommontDetailsParseBean, and is
		 * not derived from it.
		 */
		private int total;
		private ResCommontDetailsParseBean comment;

		/**
		 * @return the total
		 */
		public int getTotal() {
			return total;
		}

		/**
		 * @param total
		 *            the total to set
		 */
		public void setTotal(int total) {
			this.total = total;
		}

		/**
		 * @return the comment
		 */
		public ResCommontDetailsParseBean getComment() {
			return comment;
		}

		/**
		 * @param comment
		 *            the comment to set
		 */
		public void setComment(ResCommontDetailsParseBean comment) {
			this.comment = comment;

		}

	}
}
