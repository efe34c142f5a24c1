/*
 * Loading-progress handler given to PushReceiver's request helper. Both events are only logged
 * under PushReceiver's tag, so no progress is shown on screen.
 */
package com.cysara.feike.control;

import com.app.http.task.callback.LoadingCallback;
import com.app.http.Logger;

final class PushLogCallback implements LoadingCallback {
    final PushReceiver receiver;

    PushLogCallback(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onShow(String msg){
        Logger.logInfo(PushReceiver.TAG, msg);
    }

    @Override
    public void onDismiss(){
        Logger.logInfo(PushReceiver.TAG, "dismiss()");
    }
}
