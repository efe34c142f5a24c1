/*
 * Loading-progress handler for loadGroupTags' group request; it only logs the show message and the
 * dismissal under JpushReceiver's tag.
 */
package com.cysara.feike.control;

import com.app.http.task.callback.LoadingCallback;
import com.app.http.Logger;

final class LogCallback implements LoadingCallback {
    @Override
    public void onShow(String msg){
        Logger.logInfo(JpushReceiver.TAG, msg);
    }

    @Override
    public void onDismiss(){
        Logger.logInfo(JpushReceiver.TAG, "dismiss()");
    }
}
