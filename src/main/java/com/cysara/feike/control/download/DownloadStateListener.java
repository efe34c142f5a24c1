package com.cysara.feike.control.download;

import java.io.File;

/**
 * Download events for a page, keyed by the download url. DownloadHandler sends them by message
 * code: 10 cancel, 11 waiting, 12 start (timeout), 13 complete, 14 progress, 15 pause (failure),
 * 16 resume (no wifi), 17 error (deleted).
 */
public interface DownloadStateListener {
    void onCancel(String url);

    void onWaiting(String url);

    void onStart(String url);

    void onComplete(String url, File file);

    void onProgress(String url, double progress);

    void onPause(String url);

    void onResume(String url);

    void onError(String url);
}
