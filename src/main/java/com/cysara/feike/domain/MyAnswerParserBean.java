/*
 * One page of the user's own answers: pageInfo gives the paging and content holds the items. Each
 * item points back to its resource through resId and resType, so a row can open it.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * A user's answers.
 */
public class MyAnswerParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<MyAnswerContentParserBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<MyAnswerContentParserBean> getContent() {
		return content;
	}

	/**
	 * One answer: the resource it belongs to (resId, resType MICRO-CLASS or MICRO-ASK, title), the
	 * answer text and its time.
	 */
	public static class MyAnswerContentParserBean {
		/**
		 * resId and resType together identify the resource; neither is checked here, so either may
		 * be null.
		 */
		private String resId;
		private String resType;
		private String title;
		private String content;
		private long time;

		public String getResId() {
			return resId;
		}

		public String getResType() {
			return resType;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public long getTime() {
			return time;
		}
	}
}
