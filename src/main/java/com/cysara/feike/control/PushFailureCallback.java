/*
 * Failure handler for PushReceiver's reminder request; it logs the failure under PushReceiver's
 * tag and does nothing else.
 */
package com.cysara.feike.control;

import com.app.http.task.callback.FailureCallback;
import com.app.http.Logger;

final class PushFailureCallback implements FailureCallback {
    final PushReceiver receiver;

    PushFailureCallback(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(){
        Logger.logInfo(PushReceiver.TAG, "onFailure()");
    }
}
