/*
 * Acts as the final result receiver of the ordered chat broadcast that JpushReceiver sends for a
 * group message, carrying that message's group, title and text. If nothing earlier in the
 * broadcast changed the initial RESULT_CANCELED code, it posts a chat notification through
 * JpushReceiver.showNotification, as long as reminders are on.
 */
package com.cysara.feike.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.activity.group.ChattingActivity;

class ChattingOrderedReceiver extends BroadcastReceiver {
    private final Context context;
    private final String groupId;
    private final String groupName;
    private final String title;
    private final String message;
    final JpushReceiver receiver;

    ChattingOrderedReceiver(JpushReceiver receiver, Context context, String groupId, String groupName, String title,
                            String message) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.groupId = groupId;
        this.groupName = groupName;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // handleChatPush starts the broadcast at RESULT_CANCELED, so any other value means a
        // receiver along the way set its own result.
        final int resultCode = getResultCode();
        if (resultCode != Activity.RESULT_CANCELED) {
            Log.d(JpushReceiver.TAG, "An activity caught the broadcast, result " + resultCode);
        } else {
            Log.d(JpushReceiver.TAG, "No activity did catch the broadcast.");

            showChattingNotice();
        }
    }

    private void showChattingNotice() {
        boolean isAlarmOn = AppUtils.getInt(context, "SP_IS_REMIND", 1) > 0;
        if (isAlarmOn) {
            Intent intent = new Intent(context, ChattingActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);

            // The group id is the notification key, so later messages in one group replace a
            // single notification rather than stacking.
            receiver.showNotification(context, groupId, title, message, intent, ChattingActivity.class);
        }
    }

}
