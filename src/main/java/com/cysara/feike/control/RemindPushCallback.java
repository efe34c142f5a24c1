/*
 * Handles the reminder reply that PushReceiver requests. It chooses a detail screen from resType,
 * posts a notification with the framework's older Notification API, and records the display time
 * through PushReceiver.saveLastRemindTime, so the next request sends that time as lastPushTime.
 */
package com.cysara.feike.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.RemindPushParserBean;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.ChallengeDetailActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;

/**
 * Shows a notification only when resultCode is above 0, both resId and resType are non-empty and
 * resType is one of the five types a screen opens.
 */
final class RemindPushCallback implements ResultCallback<RemindPushParserBean> {
    private final Context context;
    final PushReceiver receiver;

    RemindPushCallback(PushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onResult(RemindPushParserBean result, String json, boolean fromCache) {
        // A resultCode of 0 or below leaves the saved time untouched.
        if (result.getResultCode() > 0) {

            String resId = result.getResId();
            String resType = result.getResType();

            if (AppUtils.isEmpty(result.getResId()) || AppUtils.isEmpty(result.getResType())) {
                Log.w(PushReceiver.TAG, "No resId and resType!");
            } else {
                // 点击通知后打开的页面
                Intent intent = new Intent();
                // The same KEY_ID extra serves all five screens.
                intent.putExtra("KEY_ID", resId);

                // Matching is exact and case-sensitive: "MICRO-READ" opens ReadDetailActivity,
                // while "micro-read" or any other value falls to the return below.
                if (resType.equals("MICRO-CLASS")) {
                    intent.setClass(context, ClassDetailActivity.class);
                } else if (resType.equals("MICRO-ASK")) {
                    intent.setClass(context, AnswerDetailActivity.class);
                } else if (resType.equals("MICRO-SPEECH")) {
                    intent.setClass(context, SpeechDetailActivity.class);
                } else if (resType.equals("MICRO-READ")) {
                    intent.setClass(context, ReadDetailActivity.class);
                } else if ("MICRO-CHALLENGE".equals(resType)) {
                    intent.setClass(context, ChallengeDetailActivity.class);
                } else {
                    // Returning here also skips saving the time, so lastPushTime stays at the
                    // previous reminder.
                    return;
                }

                Notification notification = new Notification(R.drawable.ic_launcher, result.getTitle(), System.currentTimeMillis());
                // DEFAULT_ALL turns on the default sound, vibration and lights; FLAG_AUTO_CANCEL
                // removes the notification when it is tapped.
                notification.defaults = Notification.DEFAULT_ALL;  // 有更新的时候铃声和震动
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // Keyed as the notification is, so each reminder opens its own resource.
                PendingIntent pend = PendingIntent.getActivity(context, resId.hashCode(), intent, 0);
                notification.setLatestEventInfo(context, result.getTitle(), result.getDescription(), pend);
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses the same id as the request code, so a later reminder for the same resource
                // replaces this notification.
                manager.notify(result.getResId().hashCode(), notification);

                // Save the last time
                receiver.saveLastRemindTime(context, System.currentTimeMillis());
            }
        }

    }
}
