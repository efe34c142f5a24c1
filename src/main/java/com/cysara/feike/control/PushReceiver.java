/*
 * When its broadcast arrives and reminders are on, asks the server for a reminder, sending the
 * time of the last one shown. RemindPushCallback handles the reply, posts the notification and
 * calls saveLastRemindTime. getLastRemindTime then sends that value as lastPushTime on the next
 * request; both methods use key SP_LAST_REMIND_TIME in the push_remind preferences. BootReceiver
 * calls the static alarm helpers.
 */
package com.cysara.feike.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.RemindPushParserBean;

import java.util.LinkedHashMap;

public class PushReceiver extends BroadcastReceiver {
    static final String TAG = PushReceiver.class.getName();
    /**
     * Created on first use by getRequestHelper and then reused by this instance.
     */
    private BaseDataStore requestHelper;

    private BaseDataStore getRequestHelper(Context context) {
        if (requestHelper == null) {
            String baseUrl = AppUtils.getBaseUrl(context);
            requestHelper = new BaseDataStore(context, baseUrl, new PushLogCallback(this), new PushFailureCallback(this));
        }
        return requestHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断是否开启提醒
        boolean isAlarmOn = AppUtils.getInt(context, "SP_IS_REMIND", 1) > 0;
        // Reminders are off when SP_IS_REMIND reads 0 or below; the broadcast then does nothing.
        if (isAlarmOn) {
            RequestParams params = new RequestParams();
            LinkedHashMap<String, Object> urlParams = new LinkedHashMap<String, Object>();
            // This is 0 until a reminder has been shown, because 0 is the default read below.
            urlParams.put("lastPushTime", getLastRemindTime(context));
            urlParams.put("userId", AppUtils.getUserId(context));

            params.setParams(urlParams);
            params.setContext(context);
            params.setUrl("micro-all/remind-push.php");
            params.setResultType(RemindPushParserBean.class);
            params.setEncrypt(false);
            params.setRequestMode(4);

            getRequestHelper(context).request(params, new RemindPushCallback(this, context), true);
        }

    }

    public static void startAlarm(Context context) {
        Logger.logInfo(TAG, "startAlarm... Do nothing. Will not Start");

        cancelAlarm(context);

    }

    public static void cancelAlarm(Context context) {
        Logger.logInfo(TAG, "cancelAlarm...");
        Intent intent = new Intent(context, PushReceiver.class);
        // Matches an alarm's PendingIntent only if it was built the same way: this explicit intent
        // with request code 0.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    final void saveLastRemindTime(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences("push_remind", Context.MODE_PRIVATE);
        // commit writes synchronously, so the next request reads the new time.
        preferences.edit().putLong("SP_LAST_REMIND_TIME", time).commit();
    }

    private long getLastRemindTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push_remind", Context.MODE_PRIVATE);
        return preferences.getLong("SP_LAST_REMIND_TIME", 0);
    }

}
