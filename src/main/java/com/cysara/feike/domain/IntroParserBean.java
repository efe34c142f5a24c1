package com.cysara.feike.domain;

/**
 * Carries a single introduce string; the field starts null.
 */
public class IntroParserBean extends BaseParserBean{

	private String introduce;

	/**
	 * @return the introduce
	 */
	public String getIntroduce() {
		return introduce;
	}

	/**
	 * @param introduce the introduce to set
	 */
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	
	
}
