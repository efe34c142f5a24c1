/*
 * Bound service that runs file downloads as threads, keyed by a string the caller chooses.
 * startDownload checks storage, creates the target file and starts a task whose listener posts
 * results to the caller's handler. Lookups go through the shared static map, and only live threads
 * count as running, so a finished entry left in the map does not block a restart.
 */
package com.cysara.feike.control.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.app.http.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
    static final String TAG = DownloadService.class.getName();

    /**
     * DownloadConnection casts this binder to reach the service object.
     */
    private final IBinder binder = new DownloadBinder(this);

    /**
     * Static and keyed by index. Every service instance shares it, and ServiceDownloadListener
     * swaps retry tasks into it from the task threads, hence synchronized.
     */
    static Map<String, DownloadTask> downloads = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     *
     * @param handler
     * @param index
     * @param url
     * @param saveDir
     * @param filename
     * @param size 文件大小
     * @param isNotifying
     * @throws IOException
     */
    public void startDownload(Handler handler, String index, String url, String saveDir,
            String filename, long size, boolean isNotifying) throws IOException {
        // A storage check that fails shows its toast and starts no task. A target file that is not
        // writable returns silently, and only createNewFile can throw.
        if (checkStorage(this)) {

            if (isDownloading(index)) {
                Logger.logInfo(TAG, "downloading, no need to restart!");
                return;
            }
            File sdCard = Environment.getExternalStorageDirectory();

            if (sdCard.exists() && sdCard.canWrite()) {
                File dir = new File(saveDir);
                // mkdir creates only the last level, so the parent of saveDir must exist. A folder
                // that already exists passes, because the next check reads its state.
                dir.mkdir();

                if(dir.exists() && dir.canWrite()){
                    File tmpFile = new File(dir.getAbsolutePath() + File.separator + filename);
                    // This returns false when the file already exists; that is accepted, because
                    // only existence and writability are checked next.
                    tmpFile.createNewFile();

                    if (tmpFile.exists() && tmpFile.canWrite()) {
                        DownloadTask trd = new DownloadTask(this, url, tmpFile, size);
                        trd.setListener(new ServiceDownloadListener(this, this, handler, index, isNotifying));
                        Log.d(TAG,"downloadIndex:"+index);
                        // The task is stored before it starts, so the listener's retry and finish
                        // handlers find it under its key.
                        downloads.put(index, trd);
                        trd.start();
                    }
                }else{
                    Toast.makeText(this,"SD卡不可写！", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(this,"SD卡不存在！",Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void stopDownload(String url) {
        // A thread that has already finished is left in the map here, and an unknown key does
        // nothing.
        Thread trd = downloads.get(url);
        if (trd != null && trd.isAlive()) {
            trd.interrupt();
            downloads.remove(url);
        }
    }

    public boolean isDownloading(String download) {
        Logger.logInfo(TAG, "threads = " + downloads + "; this=" + this);
        Thread downloadThread = downloads.get(download);
        Logger.logInfo(TAG, "isDownloading(...) key=" + download + "; downloadThread=" + downloadThread);
        // A dead thread counts as not downloading, so startDownload may put a new task under the
        // same key.
        return downloadThread != null && downloadThread.isAlive();
    }

    /**
     * 检查存取卡是否存在，是否可读写
     */
    private boolean checkStorage(Context context) {
        // Any state other than mounted or mounted read-only leaves both flags false, which shows
        // the unavailable toast.
        boolean writable = false;
        boolean readable = false;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //读写卡存在
            writable = true;
            readable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            //只读卡
            writable = false;
            readable = true;
        }

        if (!readable) {
            Toast.makeText(context, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
        else if (!writable) {
            Toast.makeText(context, "SD卡不可写！", Toast.LENGTH_SHORT).show();
        }
        else {
            return true;   //存在可读写的卡
        }

        return false;
    }

}
