/*
 * Parsed response that carries a single admin flag.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.BaseParserBean;

public class IsGroupAdmin extends BaseParserBean {

	private boolean isAdmin;

	public boolean isAdmin() {
		return isAdmin;
	}
	
	
}
