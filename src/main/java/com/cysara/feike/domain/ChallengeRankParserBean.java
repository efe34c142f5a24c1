/*
 * One page of a challenge's ranking, plus the current user's own rank. That rank comes outside the
 * page, so it is known even when the user's row is not on this page.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * A page of a challenge's ranking, with the current user's own rank.
 */
public class ChallengeRankParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<ChallengeRankContentParserBean> content;
	/**
	 * An int, so it reads 0 when the answer leaves it out.
	 */
	private int currentUserRank;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<ChallengeRankContentParserBean> getContent() {
		return content;
	}

	public int getCurrentUserRank() {
		return currentUserRank;
	}

	/**
	 * One row of the ranking.
	 */
	public static class ChallengeRankContentParserBean {
		private int rank;
		private UserParserBean user;
		private int count;
		private int score;

		public int getRank() {
			return rank;
		}

		public UserParserBean getUser() {
			return user;
		}

		public int getCount() {
			return count;
		}

		public int getScore() {
			return score;
		}
	}
}
