/*
 * A callback that passes on a changed publish status as a plain string.
 */
package com.gensee.connect;

public interface PublishListener {
	public void onPublishChanged(String status);
}
