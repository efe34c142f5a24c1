/*
 * A callback with no arguments, run when a caller signals completion.
 */
package com.cysara.feike.common;

public interface OnFinishedListener {
    void onFinished();
}
