/*
 * Wraps the ZXing IntentIntegrator so that one activity can run several scans, each under its own
 * request code.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Starts the barcode scanner under its own request code and reads back only that code's result.
 */
class QrScanIntegrator extends IntentIntegrator {
    private final Activity activity;
    private final int requestCode;

    QrScanIntegrator(Activity activity, int requestCode) {
        super(activity);
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    protected void startActivityForResult(Intent intent, int code) {
        // The code chosen by IntentIntegrator is ignored and the constructor's code is used
        // instead, so onActivityResult can tell which scan returned.
        activity.startActivityForResult(intent, requestCode);
    }

    IntentResult parse(int requestCode, int resultCode, Intent data) {
        // When the code matches, the library's own REQUEST_CODE is handed to parseActivityResult,
        // because that method only parses results carrying its default code. Any other code gives
        // null, so callers can try each integrator in turn.
        return requestCode == this.requestCode ? parseActivityResult(REQUEST_CODE, resultCode, data) : null;
    }
}
