/*
 * One page of medals won in challenges. Each entry pairs a MedalParserBean (picture and name) with
 * the number of times that medal was won, so the same medal appears once with its count rather
 * than repeated.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * A page of medals won in challenges.
 */
public class ChallengeMedalParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<ChallengeMedalContentParserBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<ChallengeMedalContentParserBean> getContent() {
		return content;
	}

	/**
	 * One medal and how many times it was won.
	 */
	public static class ChallengeMedalContentParserBean {
		private MedalParserBean medal;
		/**
		 * Times won; a medal won twice is one entry with 2 here.
		 */
		private int medalCount;

		public MedalParserBean getMedal() {
			return medal;
		}

		public int getMedalCount() {
			return medalCount;
		}
	}

	/**
	 * A medal's picture and name.
	 */
	public static class MedalParserBean {
		private String image;
		private String name;

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}
	}
}
