/*
 * Callback for a version check that finds no newer build on the server.
 */
package com.cysara.feike.common;

public interface UpdateCheckListener {
	public void onNoUpdate();
}
