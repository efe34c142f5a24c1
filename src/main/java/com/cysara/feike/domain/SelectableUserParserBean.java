package com.cysara.feike.domain;

public class SelectableUserParserBean extends AccountParserBean {
	private static final long serialVersionUID = -1703088485823773263L;
	/**
	 * Accessors isSeleted and setSeleted follow this field's spelling; rename all three together.
	 */
	private boolean seleted;

	/**
	 * @return the seleted
	 */
	public boolean isSeleted() {
		return seleted;
	}

	/**
	 * @param seleted
	 *            the seleted to set
	 */
	public void setSeleted(boolean seleted) {
		this.seleted = seleted;
	}
}
