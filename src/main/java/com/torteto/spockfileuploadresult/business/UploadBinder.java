/*
 * Binder handed out by the service's onBind, holding that service instance.
 */
package com.torteto.spockfileuploadresult.business;

import android.os.Binder;

class UploadBinder extends Binder {

    final FileBreakpointUploadingService service;

    UploadBinder(FileBreakpointUploadingService service) {
        this.service = service;
    }
}
