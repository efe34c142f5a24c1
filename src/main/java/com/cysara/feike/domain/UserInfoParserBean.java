package com.cysara.feike.domain;

/**
 * Same shape as LoginParseBean: one AccountParserBean, null until set.
 */
public class UserInfoParserBean extends BaseParserBean {
	private AccountParserBean user;

	/**
	 * @return the user
	 */
	public AccountParserBean getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(AccountParserBean user) {
		this.user = user;
	}
}
