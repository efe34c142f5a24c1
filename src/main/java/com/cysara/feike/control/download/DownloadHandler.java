/*
 * Turns numeric codes from the download service into listener callbacks, and shows a toast for
 * timeout, failure and missing Wi-Fi. It runs on the looper of the thread that built it through
 * DownloadManager. Each case walks the whole listener list in registration order.
 */
package com.cysara.feike.control.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes service messages on to every registered DownloadStateListener. msg.obj carries the download
 * key as a String.
 */
public class DownloadHandler extends Handler {
    /**
     * Iterated with for-each in every case, so a listener that adds or removes listeners from
     * inside a callback triggers ConcurrentModificationException.
     */
    private List<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();

    private Context context;  //用于显示提示

    public DownloadHandler(Context context) {
        this.context = context;
    }

    /**
     * Duplicates are ignored by equals, so registering the same listener from two controllers adds
     * it once.
     */
    public void addListener(DownloadStateListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(DownloadStateListener listener) {
        listeners.remove(listener);
    }


    @Override
    public void handleMessage(Message msg) {
        // obj must be a String (or null), or this cast throws before any case runs.
        String key = (String) msg.obj;
        switch (msg.what) {
            case 10:
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadStart(key);
                }
                break;
            case 11:
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadPaused(key);
                }
                break;
            case 12:
                Toast.makeText(context,"下载超时",Toast.LENGTH_SHORT).show();
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadTimeout(key);
                }
                break;

            // The "fileName" bundle entry holds the absolute path that
            // ServiceDownloadListener.onFinish put there.
            case 13:
                //下载完成
                String fileName = msg.getData().getString("fileName");
                File destFile = new File(fileName);
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadComplete(key, destFile);
                }
                break;
            // progressValue is the double the task passed to onProgress, sent unchanged.
            case 14:
                //下载进度
                double progress = msg.getData().getDouble("progressValue");
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadProgress(key, progress);
                }
                break;
            // Reached only after ServiceDownloadListener has used up its retries, as with code 12.
            case 15:
                Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                for (DownloadStateListener listener : listeners) {
                    listener.onDownloadFailed(key);
                }
                break;
            case 16:
                Toast.makeText(context,"wifi没连接",Toast.LENGTH_SHORT).show();
                for (DownloadStateListener listener : listeners) {
                    listener.onWifiNotConnected(key);
                }
                break;
            case 17:
                for(DownloadStateListener listener : listeners){
                    listener.onDownloadDeleted(key);
                }
        }
    }

}
