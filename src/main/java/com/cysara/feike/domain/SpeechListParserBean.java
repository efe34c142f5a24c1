package com.cysara.feike.domain;

import java.util.List;

/**
 * Answer of the speech lists; its items are SpeechItemtParserBean.
 */
public class SpeechListParserBean extends BaseParserBean {

	/**
	 * One speech: preview picture, title, views and labels.
	 */
	public static class SpeechItemtParserBean {
		private String id;
		private String previewImageSmall;
		private String title;
		private int watchedCount;
		private List<LabelParserBean> label;

		public String getId() {
			return id;
		}

		public String getPreviewImageSmall() {
			return previewImageSmall;
		}

		public String getTitle() {
			return title;
		}

		public int getWatchedCount() {
			return watchedCount;
		}

		public List<LabelParserBean> getLabel() {
			return label;
		}
	}
}
