/*
 * On the system's boot-completed broadcast, applies the reminder switch: PushReceiver's alarm
 * start runs when SP_IS_REMIND reads above 0, and its alarm cancel runs otherwise.
 */
package com.cysara.feike.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cysara.feike.common.AppUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            boolean isAlarmOn = AppUtils.getInt(context, "SP_IS_REMIND", 1) > 0;
            if (isAlarmOn) {
                PushReceiver.startAlarm(context);
            } else {
                PushReceiver.cancelAlarm(context);
            }
        }
    }

}
