/*
 * Callbacks a download task reports through, plus questions about network and notification;
 * ServiceDownloadListener turns them into handler messages.
 */
package com.cysara.feike.control.download;

import java.io.File;

public interface DownloadListener {
    void onProgress(double progressValue);

    void onFinish(File fileName);

    void onTimeout();
    boolean isMobileAllowed();
    boolean isWifiConnected();
    void onNoWifi();
    boolean isNotifying();

    void onError();
}
