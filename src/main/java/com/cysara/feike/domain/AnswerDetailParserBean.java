package com.cysara.feike.domain;

/**
 * Answer of a question's detail page.
 */
public class AnswerDetailParserBean extends BaseParserBean {

	/**
	 * The question's details.
	 */
	public static class AnswerInfoParserBean {

		/**
		 * One answer to the question, with its author.
		 */
		public static class AnswerDetailItemParserBean {
			private UserParserBean user;

			public UserParserBean getUser() {
				return user;
			}
		}
	}
}
