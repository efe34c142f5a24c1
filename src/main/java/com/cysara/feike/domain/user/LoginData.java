/*
 * Holds a user's login details behind getters; getDomain substitutes a fixed default when no
 * domain is set.
 */
package com.cysara.feike.domain.user;

public class LoginData {

	private String name;
	private String id;

	private String demoUserName;
	private String demoUserPassword;
	private String domain;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDemoUserName() {
		return demoUserName;
	}

	public String getDemoUserPassword() {
		return demoUserPassword;
	}

	/**
	 * A null, empty or all-blank domain yields the default instead.
	 */
	public String getDomain() {
		if ((domain == null) || domain.trim().equals(""))
			return "school.example";
		return domain;
	}

	@Override
	public String toString() {

		return String.valueOf(name);
	}

}
