/*
 * Holds a single logo string, exposed only through its getter.
 */
package com.cysara.feike.domain;

public class LogoBean{
	private String logoAndroid;

	/**
	 * @return the logoAndroid
	 */
	public String getLogoAndroid(){
		return logoAndroid;
	}
}
