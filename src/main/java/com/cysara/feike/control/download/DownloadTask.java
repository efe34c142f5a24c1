/*
 * Streams one url to a file on a worker thread, resuming where the file left off. Before any
 * network use, run asks the listener whether wifi is connected or mobile data allowed; then it
 * requests the remaining range, writes each buffer, and reports every change of whole percent to
 * the listener and, if the listener wants, to a notification keyed by the url. A timeout and other
 * I/O errors go to separate listener calls.
 */
package com.cysara.feike.control.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.http.Logger;
import com.cysara.feike.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Downloads url into file on its own thread, going on from the bytes the file already holds, and
 * reports to its DownloadListener: progress in whole percent of size, then the finished file. An
 * interrupt (DownloadService.stopDownload) stops it without a report.
 */
public class DownloadTask extends Thread {
    private final Context context;
    private final String url;
    private final File file;
    /**
     * Expected full length in bytes; zero or less means unknown, and the response length is used
     * instead.
     */
    private final long size;
    private final int retryCount;
    /**
     * Must be set before start: run calls it with no null check.
     */
    private DownloadListener listener;

    public DownloadTask(Context context, String url, File file, long size) {
        this(context, url, file, size, 0);
    }

    private DownloadTask(Context context, String url, File file, long size, int retryCount) {
        this.context = context;
        this.url = url;
        this.file = file;
        this.size = size;
        this.retryCount = retryCount;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * A new task for the same file and listener, counting one more retry.
     */
    public DownloadTask createRetryTask() {
        // A Thread runs only once, so a retry needs a new task; it keeps url, file and size and so
        // resumes from what the failed run wrote.
        DownloadTask task = new DownloadTask(context, url, file, size, retryCount + 1);
        task.setListener(listener);
        return task;
    }

    @Override
    public void run() {
        if (!listener.isWifiConnected() && !listener.isMobileAllowed()) {
            listener.onNoWifi();
            return;
        }
        // file.length() is 0 for a file that does not exist yet, which starts a full download.
        long done = file.length();
        if (size > 0 && done >= size) {
            finish();
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("response code " + code);
            }
            // Without a partial answer the file is written again from its start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                // A 200 answer carries the whole body, so counting restarts at 0 and the file is
                // opened without append, overwriting it.
                done = 0;
            }
            // Example: size unknown, 4000 bytes on disk and a partial answer of 6000 gives a total
            // of 10000.
            long total = size > 0 ? size : done + conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int percent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked between reads; returning here still closes both streams and
                    // disconnects, and reports nothing.
                    if (isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    // Example: 2500 of 10000 bytes gives 25; with no usable total the percent
                    // stays 0.
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != percent) {
                        percent = p;
                        listener.onProgress(p);
                        showNotification(p + "%", p);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            finish();
        } catch (SocketTimeoutException e) {
            Logger.logError(DownloadService.TAG, e);
            // An error after an interrupt is logged but not reported.
            if (!isInterrupted()) {
                listener.onTimeout();
            }
        } catch (IOException e) {
            Logger.logError(DownloadService.TAG, e);
            if (!isInterrupted()) {
                listener.onError();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish() {
        // A negative percent drops the progress bar and lets a tap clear the notification.
        showNotification("下载完成", -1);
        listener.onFinish(file);
    }

    /**
     * Shows the download's state in the notification bar when its listener asks for it; a
     * negative percent shows no progress bar.
     */
    private void showNotification(String text, int percent) {
        if (!listener.isNotifying()) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(file.getName())
                .setContentText(text)
                .setAutoCancel(percent < 0);
        if (percent >= 0) {
            builder.setProgress(100, percent, false);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id for all updates of one url, so each percent replaces the last notice.
        manager.notify(url.hashCode(), builder.getNotification());
    }
}
