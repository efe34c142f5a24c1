/*
 * Permission flags for speeches; the create flag is the only one.
 */
package com.cysara.feike.domain.speech;

public class SpeechPermissions {

	private boolean create;

	public boolean isCreate() {
		return create;
	}
}
