/*
 * Turns numbered messages into service calls. Upload threads get this handler from the service,
 * and onStartCommand sends message 6 for a cancel. It handles messages on the thread that built
 * it, the service's main thread, so these calls run one at a time. Bundles carry fileId,
 * beginIndex, schedule and notificationId; codes outside 1 to 7 are ignored.
 */
package com.torteto.spockfileuploadresult.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class UploadMessageHandler extends Handler {

    final FileBreakpointUploadingService service;

    UploadMessageHandler(FileBreakpointUploadingService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();
        String fileId;
        long beginIndex;
        int notificationId;
        switch (msg.what) {
            // Progress: refreshes the notification to the schedule percent and stores beginIndex
            // so that a restart resumes from it.
            case 1:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_UPDATE_PROGRESS");
                fileId = b.getString("fileId");
                beginIndex = b.getLong("beginIndex");
                int progress = b.getInt("schedule");
                notificationId = b.getInt("notificationId");
                this.service.updateProgress(fileId, progress, notificationId);
                this.service.saveBeginIndex(fileId, beginIndex);
                break;
            // Finished: shows the last progress, then forgets the task in memory and deletes its
            // database row, so no later start queues it again.
            case 2:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_ACHIEVE");
                fileId = b.getString("fileId");
                beginIndex = b.getLong("beginIndex");
                notificationId = b.getInt("notificationId");
                int schedule = b.getInt("schedule");
                this.service.updateProgress(fileId, schedule, notificationId);
                this.service.removeUploadTask(notificationId, fileId);
                this.service.deleteUploadTask(fileId);
                Toast.makeText(this.service, "文件上传完毕", Toast.LENGTH_SHORT).show();
                break;
            // Failure: the row is kept with the latest beginIndex. The error notification lets the
            // user restart, and the restart resumes from that offset.
            case 3:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_ERROR");
                fileId = b.getString("fileId");
                beginIndex = b.getLong("beginIndex");
                notificationId = b.getInt("notificationId");
                int errorlProgress = b.getInt("schedule");
                Toast.makeText(this.service, "文件上传失败", Toast.LENGTH_SHORT).show();
                this.service.saveBeginIndex(fileId, beginIndex);
                this.service.removeUploadTask(notificationId, fileId);
                this.service.showUploadError();
                break;
            // Handled the same way as 3, with a different toast.
            case 4:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_NO_WIFI");
                fileId = b.getString("fileId");
                beginIndex = b.getLong("beginIndex");
                notificationId = b.getInt("notificationId");
                int errorIndex = b.getInt("schedule");
                Toast.makeText(this.service, "请检查网络", Toast.LENGTH_SHORT).show();
                this.service.saveBeginIndex(fileId, beginIndex);
                this.service.removeUploadTask(notificationId, fileId);
                this.service.showUploadError();
                break;
            // Missing file: the offset is saved, then the row is deleted, so no later start queues
            // it again.
            case 5:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_NO_FILE");
                fileId = b.getString("fileId");
                beginIndex = b.getLong("beginIndex");
                notificationId = b.getInt("notificationId");
                Toast.makeText(this.service, "文件不存在", Toast.LENGTH_SHORT).show();
                this.service.saveBeginIndex(fileId, beginIndex);
                this.service.removeUploadTask(notificationId, fileId);
                this.service.deleteUploadTask(fileId);
                break;
            // Cancel from the notification action: stops the thread through cancelUpload and
            // deletes the row.
            case 6:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_CANCEL");
                fileId = b.getString("fileId");
                Toast.makeText(this.service, "取消上传", Toast.LENGTH_SHORT).show();
                Log.i(FileBreakpointUploadingService.TAG, "cancel fileId = " + fileId);
                this.service.cancelUpload(fileId);
                this.service.deleteUploadTask(fileId);
                break;
            // Takes the notification id from the bundle instead of deriving it from fileId.
            case 7:
                Log.i(FileBreakpointUploadingService.TAG, "MESSAGE_CANCEL_NOTIFICATION");
                int index = b.getInt("notificationId");
                this.service.notifications.remove(b.getString("fileId"));
                this.service.notificationManager.cancel(index);
                break;
        }
    }
}
