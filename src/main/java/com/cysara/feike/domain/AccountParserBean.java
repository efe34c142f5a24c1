/*
 * Holds the logged-in user's account and profile. Only the profile fields have setters: sex,
 * level, growth value, head picture, introduction, medals and gold. userId, token, userName,
 * nickname, labels and isExport have no setters, so they keep the values the object was built
 * with.
 */
package com.cysara.feike.domain;

/**
 * The logged-in user's account (login.php, profile/my.php); AppUtils keeps one stored copy.
 */
public class AccountParserBean extends BaseParserBean {
	private String userId;
	private String token;
	private String userName;
	private String nickname;
	/** 0 = 男, other = 女 */
	private int sex;
	private int level;
	private int growthValue;
	private String headUrl;
	private String introduction;
	/** gold, silver, copper medal counts */
	private int[] medals;
	private int gold;
	private String[] labels;
	/** true for an expert */
	private boolean isExport;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getGrowthValue() {
		return growthValue;
	}

	public void setGrowthValue(int growthValue) {
		this.growthValue = growthValue;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int[] getMedals() {
		return medals;
	}

	/**
	 * Stores the given array itself, so later writes to that array show through getMedals.
	 */
	public void setMedals(int[] medals) {
		this.medals = medals;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String[] getLabels() {
		return labels;
	}

	/**
	 * Returns the isExport flag; true marks an expert.
	 */
	public boolean isExport() {
		return isExport;
	}
}
