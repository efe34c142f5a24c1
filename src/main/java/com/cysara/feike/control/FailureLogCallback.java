/*
 * Failure handler for loadGroupTags' group request; it only logs the failure under JpushReceiver's
 * tag.
 */
package com.cysara.feike.control;

import com.app.http.task.callback.FailureCallback;
import com.app.http.Logger;

final class FailureLogCallback implements FailureCallback {
    @Override
    public void onFailure(){
        Logger.logInfo(JpushReceiver.TAG, "onFailure()");
    }
}
