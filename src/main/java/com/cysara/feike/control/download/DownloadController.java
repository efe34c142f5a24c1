/*
 * Drives downloads from the UI side. It binds to DownloadService, records each new download in
 * DownloadStore, and gives the service the shared handler of the DownloadManager singleton, so
 * progress and results reach the listener. Calls that use the service need bind() to have
 * connected first, because only DownloadConnection sets the service reference. The listener stays
 * registered on the shared handler until release() is called.
 */
package com.cysara.feike.control.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.app.http.Logger;
import com.cysara.feike.db.DownloadStore;
import com.cysara.feike.common.AppUtils;

import java.io.File;
import java.io.IOException;

public class DownloadController {
    static final String TAG = DownloadController.class.getName();

    Context context;
    DownloadService downloadService;
    boolean bound = false;
    private ServiceConnection connection = new DownloadConnection(this);
    private DownloadManager manager;
    private DownloadStateListener listener;

    private DownloadStore helper;


    /**
     * The listener joins the process-wide handler, so it hears events for every download, not only
     * the ones started here.
     */
    public DownloadController(Context context, DownloadStateListener listener) {
        this.context = context;
        this.listener = listener;
        manager = DownloadManager.getInstance(context);
        manager.addListener(listener); //将引用传入
        helper = new DownloadStore(context);
    }

    public boolean isBound() {
        return bound;
    }

    public void bind() {
        Intent i = new Intent(context, DownloadService.class);
        // Binding and unbinding both use the application context, because the platform ties a
        // connection to the context that bound it.
        boolean result = context.getApplicationContext().bindService(i, connection, Context.BIND_AUTO_CREATE);
        Logger.logInfo(TAG, "bindResult = " + result);
    }

    public void unbind() {
        Logger.logInfo(TAG, "unbindDownloadService()");
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
        }
    }

    public void download(DownloadInfo info) {

            downloadInternal(info, true, true);

    }

    /**
     * The info's url is passed as the service's key, so isDownloading, cancelDownload and every
     * handler message use that url. With isNewDownload false the store is left untouched. An
     * IOException from creating the file reaches only this controller's listener.
     */
    public void downloadInternal(DownloadInfo info, boolean isNewDownload, boolean isNeedNotify) {

        if(isNewDownload) {
            helper.insert(info);
        }

        DownloadHandler handler = manager.getHandler();

        // The file name is the first entry AppUtils derives from the save path; deleteFile
        // rebuilds the same cache path to find the file.
        String fileName = AppUtils.getFileNames(info.getSavePath())[0];
        String saveDir = AppUtils.getCachePath(context);

        long size = info.getSize();

        try {
            downloadService.startDownload(handler, info.getUrl(), info.getSavePath(), saveDir,
                    fileName, size, isNeedNotify);
        } catch (IOException e) {
            Logger.logError(TAG, e.getMessage(), e);
            listener.onDownloadFailed(info.getUrl());
        }
    }


    public void deleteFile(DownloadInfo info) {
        String fileName = AppUtils.getFileNames(info.getSavePath())[0];
        String saveDir = AppUtils.getCachePath(context);

        File file = new File(new File(saveDir), fileName);

        Logger.logInfo(TAG, "file.exists(): " + file.exists());
        Logger.logInfo(TAG, "deleting file: " + file.getAbsolutePath());

        boolean result = file.delete();

        // The store row and the listener notice follow only a successful delete; a missing file
        // makes delete() return false and shows the toast.
        if (result) {
            helper.delete(info.getUrl());
            listener.onDownloadDeleted(info.getUrl());
        }

        else {
            Logger.logError(TAG, "failed to delete file: " + file.getAbsolutePath());
            Toast.makeText(context, "删除文件失败", Toast.LENGTH_SHORT).show();
        }
    }



    public boolean isDownloading(String url) {

            return downloadService.isDownloading(url);
    }

    /**
     * The listener gets code 11 (paused) even when no live thread was found to stop.
     */
    public void cancelDownload(String url) {
        downloadService.stopDownload(url);
        manager.notifyDownloaded(url);
    }

    public void release() {
        manager.removeListener(listener);
    }


}
