/*
 * Broadcast receiver for chat pushes. It parses the extras JSON with Gson into a ChattingPush and
 * asks the activity to load the pushed message, unless the current user sent it.
 */
package com.cysara.feike.view.activity.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.http.Logger;
import com.google.gson.Gson;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.group.ChattingPush;

class ChattingPushReceiver extends BroadcastReceiver {
    final ChattingActivity activity;


    ChattingPushReceiver(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("extras");
        Logger.logInfo(ChattingPushReceiver.class.getName(), "onReceive extras = " + json);
        // Sets the result code to OK, which matters for an ordered broadcast, before the message
        // is handled.
        setResultCode(Activity.RESULT_OK);
        ChattingPush push = new Gson().fromJson(json, ChattingPush.class);
        if (!AppUtils.getUserId(context).equals(push.getFromUserId())) {
            activity.loadMessage(push.getMessageId());
        }
    }
}
