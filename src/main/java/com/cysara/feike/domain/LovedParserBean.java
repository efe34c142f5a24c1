package com.cysara.feike.domain;

/**
 * loved is an int, not a boolean, and defaults to 0.
 */
public class LovedParserBean extends BaseParserBean {
	private int loved;

	/**
	 * @return the loved
	 */
	public int getLoved() {
		return loved;
	}

	/**
	 * @param loved
	 *            the loved to set
	 */
	public void setLoved(int loved) {
		this.loved = loved;
	}
}
