/*
 * Callbacks a page implements to follow a download, each naming it by url; progress arrives as a
 * double and completion also hands over the finished file.
 */
package com.cysara.feike.control.download;

import java.io.File;

/**
 * Download events for a page, keyed by the download url. DownloadHandler sends them by message
 * code: 10 start, 11 paused, 12 timeout, 13 complete, 14 progress, 15 failed, 16 no wifi,
 * 17 deleted.
 */
public interface DownloadStateListener {
    void onDownloadStart(String url);

    void onDownloadPaused(String url);

    void onDownloadTimeout(String url);

    void onDownloadComplete(String url, File file);

    void onDownloadProgress(String url, double progress);

    void onDownloadFailed(String url);

    void onWifiNotConnected(String url);

    void onDownloadDeleted(String url);
}
