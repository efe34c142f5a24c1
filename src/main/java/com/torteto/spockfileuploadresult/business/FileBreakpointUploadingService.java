/*
 * Runs resumable uploads in the background. A plain start loads the current site's saved tasks
 * from UploadTaskDao. For each file not already running, it starts an UploadThread and shows a
 * progress notification whose id is derived from the file id. Each thread receives the
 * UploadMessageHandler, which calls back into the public methods here to update progress, save the
 * resume offset and drop finished, failed or cancelled tasks. runningUploads and notifications are
 * shared with that handler. onCreate must run before any start so that the handler, the
 * notification manager and the DAO exist.
 */
package com.torteto.spockfileuploadresult.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torteto.res.DrawableIds;
import com.torteto.spockfileuploadresult.cache.UploadTaskDao;
import com.torteto.spockfileuploadresult.model.UploadTask;
import com.torteto.spockfileuploadresult.network.SiteSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileBreakpointUploadingService extends Service {

    static final String TAG = FileBreakpointUploadingService.class.getSimpleName();

    private UploadTaskDao taskDao;

    private UploadBinder binder = new UploadBinder(this);

    /**
     * Created in onCreate on the main thread, so its messages are handled on that thread.
     */
    private UploadMessageHandler handler;

    NotificationManager notificationManager;

    /**
     * Keyed by fileId; a second start leaves a file whose thread is still here to that thread.
     */
    private Map<String, UploadThread> runningUploads = new HashMap<String, UploadThread>();

    /**
     * Keeps the first Notification shown for each fileId; removeUploadTask and handler message 7
     * remove entries.
     */
    Map<String, Notification> notifications = new HashMap<String, Notification>();

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new UploadMessageHandler(this);
        this.notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        this.taskDao = new UploadTaskDao(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand...");
        // A tap on a notification's cancel action arrives here. The fileId is recovered from the
        // data URI and passed to the handler as message 6.
        if ((intent != null) && ("action_calcel".equals(intent.getAction()))) {
            Message message = new Message();
            message.what = 6;
            String path = intent.getData().getPath();
            Bundle bundle = new Bundle();
            bundle.putString("fileId", path.replace("/", ""));
            message.setData(bundle);
            Log.i(TAG, "Sending cancel message, fileId = " + path);
            this.handler.sendMessage(message);
        } else {
            // Any other start, including the network receiver's and the error notification's,
            // clears all notifications and restarts every saved task not still running, but only
            // on Wi-Fi.
            notificationManager.cancelAll();
            if (SiteSettings.isWifi(getApplicationContext())) {
                List<UploadTask> tasks = this.taskDao.queryTasks(SiteSettings.getSite(this));
                Iterator<UploadTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    UploadTask task = iterator.next();
                    String fileId = task.getFileId();
                    if (this.runningUploads.containsKey(fileId)) {
                        continue;
                    }
                    // Each thread gets the shared handler, its saved task and a notification id
                    // derived from its fileId.
                    UploadThread thread = new UploadThread(this, task.getUrl(), this.handler, task, notificationIdOf(fileId));
                    showNotification(fileId);
                    // Recorded before start, so any later start skips this fileId until
                    // removeUploadTask or cancelUpload drops it.
                    this.runningUploads.put(fileId, thread);
                    thread.start();
                }
            } else {
                Toast.makeText(getApplicationContext(), "wifi没有连接", Toast.LENGTH_LONG).show();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The same fileId always gives the same id, so progress updates and cancels reach the
     * notification shown at start; for example, "ab" gives 97*31+98 = 3105.
     */
    public int notificationIdOf(String fileId) {
        return fileId.hashCode();
    }

    private void showNotification(String fileId) {
        int notificationId = notificationIdOf(fileId);

        Notification notification = buildNotification(fileId).build();
        this.notificationManager.notify(notificationId, notification);
        if (!this.notifications.containsKey(fileId)) {
            this.notifications.put(fileId, notification);
        }
    }

    private Notification.Builder buildNotification(String fileId) {
        // Each call starts a fresh builder with an indeterminate bar at 0%, so callers must
        // override the progress afterwards.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(DrawableIds.ic_launcher);
        builder.setContentTitle("文件上传");
        builder.setTicker("文件上传");
        builder.setProgress(100, 0, true);
        builder.setContentText("0%");

        Bitmap icon = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_launcher);
        builder.setLargeIcon(icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setStyle(new Notification.BigTextStyle().bigText("上传微演说"));
        Intent intent = new Intent(this, FileBreakpointUploadingService.class);
        Log.i(TAG, "Calcelable fileId: " + fileId);
        intent.setAction("action_calcel");
        // The fileId in the data URI makes each file's intent distinct, so each file gets its own
        // PendingIntent despite request code 0.
        intent.setData(Uri.parse("cancel://file.breakponit.uploading/" + fileId));

        PendingIntent contentIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.addAction(DrawableIds.ic_launcher, "取消", contentIntent);
        return builder;
    }

    /**
     * Rebuilds the whole notification under the same id, replacing the earlier one; progress 40
     * shows a determinate bar at 40 of 100 and the text 40%.
     */
    public void updateProgress(String fileId, int progress, int notificationId) {
        Log.i(TAG, "progress = " + progress + "%");
        Notification.Builder builder = buildNotification(fileId);
        builder.setProgress(100, progress, false);
        builder.setContentText(progress + "%");
        builder.setStyle(new Notification.BigTextStyle().bigText(progress + "%"));
        this.notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Used on completion, error and missing file. It hides the progress notification, interrupts
     * the thread if one is still registered, and forgets the fileId in both maps so a later start
     * can queue it again.
     */
    public void removeUploadTask(int notificationId, String fileId) {
        this.notificationManager.cancel(notificationId);
        UploadThread thread = this.runningUploads.get(fileId);
        if (thread != null) {
            thread.interrupt();
        }
        this.runningUploads.remove(fileId);
        this.notifications.remove(fileId);
        System.out.println("删除文件和 notification");
    }

    /**
     * Reached from message 6. It clears only the runningUploads entry and shows a toast when no
     * thread is registered.
     */
    public void cancelUpload(String fileId) {
        UploadThread thread = this.runningUploads.get(fileId);
        if (thread != null)
            thread.interrupt();
        else {
            Toast.makeText(getApplicationContext(), "已经取消了无须再取消", Toast.LENGTH_SHORT).show();
        }
        this.runningUploads.remove(fileId);
    }

    /**
     * Synchronized on the service, so calls write the resume offset one at a time; the row is
     * matched by fileId and the current site.
     */
    public synchronized void saveBeginIndex(String fileId, long beginIndex) {
        this.taskDao.updateBeginIndex(fileId, SiteSettings.getSite(this), beginIndex);
    }

    public void deleteUploadTask(String fileId) {
        this.taskDao.deleteTask(fileId, SiteSettings.getSite(this));
    }

    /**
     * Shown under the fixed id 0 after an error or lost network. Tapping it sends a plain start
     * intent, which takes the restart branch of onStartCommand.
     */
    public void showUploadError() {
        Notification errorNoti = new Notification();
        errorNoti.icon = DrawableIds.ic_launcher;
        errorNoti.flags = Notification.FLAG_ONGOING_EVENT;
        errorNoti.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent errorIntent = new Intent(this, FileBreakpointUploadingService.class);

        PendingIntent errorPendingIntent = PendingIntent.getService(this, 0, errorIntent, 0);

        errorNoti.setLatestEventInfo(this, "文件上传出错", "点击后继续上传", errorPendingIntent);

        this.notificationManager.notify(0, errorNoti);
    }
}
