/*
 * Links one download task to the UI handler. Each callback posts a numbered message that carries
 * the task's key, so the listeners run on the handler's thread. Timeouts and errors restart the
 * task from the shared map until its retry count reaches 3.
 */
package com.cysara.feike.control.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.http.Logger;

import java.io.File;

class ServiceDownloadListener implements DownloadListener {
    private Context context;
    final DownloadService service;
    private Handler handler;    //用于发送任务结果消息到ui
    private String key;
    private boolean notifying;

    public ServiceDownloadListener(DownloadService service, Context context, Handler handler, String key, boolean isNotifying) {
        this.service = service;
        this.context = context;
        this.key = key;
        this.handler = handler;
        this.notifying = isNotifying;
    }

    @Override
    public void onProgress(double progress) {
        Log.d(DownloadService.TAG, "index/persage:"+key+"/"+progress);

        Message msg = new Message();
        msg.obj = key;
        msg.what = 14;
        msg.getData().putDouble("progressValue", progress);
        handler.sendMessage(msg);
    }

    @Override
    public void onFinish(File destFile) {
        Logger.logInfo(DownloadService.TAG, "downloading finished for index:" + key);
        Message msg = new Message();
        msg.obj = key;
        msg.what = 13;
        msg.getData().putString("fileName", destFile.getAbsolutePath());
        handler.sendMessage(msg);
        // Removing the entry lets a later startDownload for this key go ahead, and keeps later
        // retries from finding it.
        DownloadService.downloads.remove(key);

    }

    @Override
    public void onTimeout() {
        DownloadTask trd = DownloadService.downloads.get(key);
        // Retries while the task's retry count is below 3, and posts code 12 at 3 or more. The new
        // task replaces the map entry, so stopDownload and isDownloading see it.
        if (trd.getRetryCount() < 3) {
            DownloadTask newTrd = trd.createRetryTask();
            DownloadService.downloads.remove(key);
            DownloadService.downloads.put(key, newTrd);
            newTrd.start();
        }

        else {
            Message msg = new Message();
            msg.obj = key;
            msg.what = 12;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean isMobileAllowed() {
        // Always false, so this listener never allows mobile data.
        return false;
    }

    @Override
    public boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network also counts as not on Wi-Fi.
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNoWifi() {
        Message msg = new Message();
        msg.obj = key;
        msg.what = 16;
        handler.sendMessage(msg);
    }

    @Override
    public boolean isNotifying() {
        return notifying;
    }

    @Override
    public void onError() {
        DownloadTask trd = DownloadService.downloads.get(key);
        // If the entry is already gone, for example removed by stopDownload or onFinish, the error
        // is dropped and nothing is posted.
        if(trd!=null){
            if (trd.getRetryCount() < 3) {
                DownloadTask newTrd = trd.createRetryTask();
                DownloadService.downloads.remove(key);
                DownloadService.downloads.put(key, newTrd);
                newTrd.start();
            }else{
                Message msg = new Message();
                msg.obj = key;
                msg.what = 15;
                handler.sendMessage(msg);
            }
        }
    }
}
