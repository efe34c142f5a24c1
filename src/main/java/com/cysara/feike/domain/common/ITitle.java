/*
 * Read-only contract for an item that has an id and a title; NewsBean implements it.
 */
package com.cysara.feike.domain.common;

public interface ITitle {
	public String getId();
	public String getTitle();
}
