/*
 * Binder that DownloadService returns from onBind, so a client in the same process receives the
 * service object itself.
 */
package com.cysara.feike.control.download;

import android.os.Binder;

public class DownloadBinder extends Binder {
    final DownloadService service;

    public DownloadBinder(DownloadService service) {
        this.service = service;
    }

    public DownloadService getService() {
        return service;
    }
}
