/*
 * Parsed list of experts, each an ExpertsContentParserBean wrapped around a UserParserBean.
 * AnswerActivity lays them out two per row from getExperts.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * The experts a question can be put to.
 */
public class ExpertsParserBean extends BaseParserBean {
	private List<ExpertsContentParserBean> experts;

	public List<ExpertsContentParserBean> getExperts() {
		return experts;
	}

	/**
	 * One expert.
	 */
	public static class ExpertsContentParserBean {
		private UserParserBean user;

		public UserParserBean getUser() {
			return user;
		}
	}
}
