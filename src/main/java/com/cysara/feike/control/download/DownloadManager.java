/*
 * Process-wide holder of one DownloadHandler, so every DownloadController shares the same listener
 * list and message queue.
 */
package com.cysara.feike.control.download;

import android.content.Context;
import android.os.Message;

public class DownloadManager {
    private static DownloadManager instance;

    private DownloadHandler handler;

    private DownloadManager(Context context) {
        handler = new DownloadHandler(context);
    }

    /**
     * The handler keeps the first caller's application context for its toasts, and later contexts
     * are ignored. The handler binds to the looper of the thread that makes this first call.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }

        return instance;
    }

    public void addListener(DownloadStateListener listener) {
        handler.addListener(listener);
    }

    public void removeListener(DownloadStateListener listener) {
        handler.removeListener(listener);
    }


    public DownloadHandler getHandler() {
        return handler;
    }

    /**
     * Sends code 11, which DownloadHandler delivers as onDownloadPaused to every listener.
     */
    public void notifyDownloaded(String url) {
        Message message = new Message();
        message.obj = url;
        message.what = 11;
        handler.sendMessage(message);
    }
}
