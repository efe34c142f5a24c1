/*
 * Handles the bind result for DownloadController. On connect it stores the service on the
 * controller, marks it bound and tells the controller's activity; on disconnect it only clears the
 * bound flag.
 */
package com.cysara.feike.control.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.http.Logger;
import com.cysara.feike.view.activity.AbstractLifecycleActivity;

class DownloadConnection implements ServiceConnection {
    final DownloadController controller;

    DownloadConnection(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        Logger.logInfo(DownloadController.TAG, "onServiceConnected(...) : mConnectionDownloadService");
        // The cast holds only for an in-process bind to DownloadService, whose binder is a
        // DownloadBinder.
        DownloadBinder downloadBinder = (DownloadBinder) iBinder;
        // After this the controller can call the service. The activity call that follows needs the
        // controller's context to be an AbstractLifecycleActivity, or the cast throws.
        controller.downloadService = downloadBinder.getService();
        controller.bound = true;
        ((AbstractLifecycleActivity)controller.context).onDownloadServiceBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.logInfo(DownloadController.TAG, "onServiceDisconnected(...)");
        // downloadService keeps its old reference; only isBound() shows the loss.
        controller.bound = false;
    }
}
