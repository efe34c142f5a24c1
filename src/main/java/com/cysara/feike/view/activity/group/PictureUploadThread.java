/*
 * Uploads a chat message's large picture off the main thread and reports back through the
 * activity's handler. The upload URL is the server address plus the activity's path for the item.
 * The reply becomes a handler message with what 20 for success or 21 for failure, with the failure
 * text under KEY_MESSAGE.
 */
package com.cysara.feike.view.activity.group;

import android.os.Bundle;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.group.ChattingItem;

import java.io.File;

class PictureUploadThread extends Thread {
    final ChattingActivity activity;
    private final ChattingItem item;

    PictureUploadThread(ChattingActivity activity, ChattingItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // The message is obtained up front so the finally block can send it on every path,
        // including exceptions.
        Message msg = activity.handler.obtainMessage();
        Bundle data = new Bundle();
        try {

            String host = AppUtils.getServerUrl(activity);
            String url = host + activity.buildUploadPath(item);
            Logger.logInfo(ChattingActivity.TAG, "上传url：" + url);
            File file = new File(item.getPictureBig());
            Logger.logInfo(ChattingActivity.TAG, "File size = " + file.length());
            BaseParserBean result = AppUtils.uploadFile(url, item
                    .getPictureBig(), "picture");
            // A null reply and a result code other than 1 both count as failure; they differ only
            // in the text sent back.
            if (result != null) {
                if (result.getResultCode() == 1) {
                    // 图片上传成功
                    msg.what = 20;

                } else {
                    // 图片上传失败
                    msg.what = 21;
                    data.putString("KEY_MESSAGE", result.getMessage());
                }
            } else {
                // 图片上传失败
                msg.what = 21;
                data.putString("KEY_MESSAGE", "发送失败！");
            }
        } catch (Exception e) {
            Logger.logError(ChattingActivity.TAG, e);
            // 图片更新失败
            msg.what = 21;
            data.putString("KEY_MESSAGE", "发送失败！");
        } finally {
            msg.setData(data);
            activity.handler.sendMessage(msg);
        }
    }
}
