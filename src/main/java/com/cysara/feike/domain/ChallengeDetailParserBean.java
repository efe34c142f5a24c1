/*
 * A challenge's details: id, name, picture, description and member count. rankList reuses the
 * ranking row type, so it carries rank, user, count and score exactly as the full ranking does.
 */
package com.cysara.feike.domain;

import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;

/**
 * A challenge's details; rankList is the ranking's leading row (its user opens a profile).
 */
public class ChallengeDetailParserBean extends BaseParserBean {
	private String id;
	private String name;
	private String imageUrl;
	private String description;
	private int membersCount;
	/**
	 * A single leading row, not a list, despite the name.
	 */
	private ChallengeRankContentParserBean rankList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getMembersCount() {
		return membersCount;
	}

	public ChallengeRankContentParserBean getRankList() {
		return rankList;
	}
}
