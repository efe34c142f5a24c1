package com.cysara.feike.domain;

/**
 * Carries one AccountParserBean; getUser returns null until one is set.
 */
public class LoginParseBean extends BaseParserBean {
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
