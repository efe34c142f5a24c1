package com.cysara.feike.domain;

import java.util.List;

/**
 * A page of challenges.
 */
public class ChallengeListParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<ChallengeListContentParserBean> content;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<ChallengeListContentParserBean> getContent() {
		return content;
	}

	/**
	 * One challenge: picture, name and how many have joined.
	 */
	public static class ChallengeListContentParserBean {
		private String id;
		private String imageUrl;
		private String name;
		private int membersCount;

		public String getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public int getMembersCount() {
			return membersCount;
		}
	}
}
