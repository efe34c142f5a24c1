/*
 * Callback that receives whether something became visible or hidden.
 */
package com.cysara.feike.view.custom;

public interface VisibilityListener {

    public void onVisibilityChanged(boolean isVisible);
}
