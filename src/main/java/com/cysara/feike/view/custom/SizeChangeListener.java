/*
 * Callback that the video size listener fires after the video's size changes.
 */
package com.cysara.feike.view.custom;

public interface SizeChangeListener {

    public void onSizeChanged();
}
