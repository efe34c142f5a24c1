/*
 * Receives JPush broadcasts and turns their JSON extras into app behaviour. onReceive dispatches
 * on the action; received messages and notifications go to handlePushExtras, which reads the push
 * type and routes it to a chat broadcast, a notice notification, a server lookup for a study item,
 * or a forced logout. Each notification this class posts goes through showNotification, which keys
 * both the notification and its PendingIntent by the hash of a resource id.
 * ChattingOrderedReceiver and StudyProRouteCallback call back into showNotification and
 * openStudyDetail, and loadGroupTags syncs JPush tags with the user's groups.
 */
package com.cysara.feike.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.app.http.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyGroupsRequest;
import com.cysara.feike.domain.MainMessagePush;
import com.cysara.feike.domain.PushLoginParserBean;
import com.cysara.feike.domain.PushMessage;
import com.cysara.feike.domain.PushMessageAll;
import com.cysara.feike.domain.StudyProParserBean;
import com.cysara.feike.domain.group.ChattingPush;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;

import java.util.LinkedHashMap;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Shared log tag; the package's callback classes also log under it.
     */
    static final String TAG = JpushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[JpushReceiver] onReceive - " + intent.getAction() + ", bundle: " + formatExtras(bundle));

        // Registration ids are only logged here; nothing stores them.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages and displayed notifications share one handler, so both feed the same
            // push-type routing.
            handlePushExtras(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            handlePushExtras(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 用户点击打开了通知");
            // Reports the open to JPush by message id; no screen is started from this branch.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            Toast.makeText(context, "点击jPush通知", Toast.LENGTH_SHORT).show();

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Notification id and connection state are stored as int and boolean, so they are read
        // with matching getters. Every other key is read as a string, and a non-string value
        // prints as null.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handlePushExtras(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // Parsed here only to learn the push type; each handler parses the same JSON again into
        // its own type. A type matching none of the four constants is dropped.
        PushMessage pushMessage = new GsonBuilder().create().fromJson(extras, PushMessageAll.class);

        Logger.logInfo(TAG, "extras = " + extras);
        Logger.logInfo(TAG, "pushMessage.getPushType() = " + pushMessage.getPushType());

        if (pushMessage.getPushType() == PushMessage.PUSH_TYPE_GROUP_CHATTING) {
            // Handle 聊天通知
            handleChatPush(context, bundle);

        } else if (pushMessage.getPushType() == PushMessage.PUSH_TYPE_MAIN_MESSAGE) {
            // Handle 消息推送
            boolean isAlarmOn = AppUtils.getInt(context, "SP_IS_REMIND", 1) > 0;
            // Only the notice path checks the switch here. Chat checks it in
            // ChattingOrderedReceiver, while study-plan and login pushes ignore it.
            if (isAlarmOn) {
                showNoticeNotification(context, bundle);
            }

        } else if (pushMessage.getPushType() == PushMessage.PUSH_TYPE_STUDY_PROJECT) {
            // Handle 推送的计划
            fetchPushDetail(context, pushMessage.getPushId());

        } else if (pushMessage.getPushType() == PushMessage.PUSH_TYPE_LOGIN) {
            handleLoginKick(context, extras);
        }
    }

    private void handleLoginKick(Context context, String extras) {
        // Logs out only when a user is signed in, the push names a different last-login device,
        // and the company matches. With a local company id the push's id must equal it; without
        // one the push's id must be empty. Example: an empty local company and push company "5"
        // leave the session alone.
        try {
            PushLoginParserBean resultBean = new Gson().fromJson(extras, PushLoginParserBean.class);

            if (AppUtils.getUser(context) != null
                    && !resultBean.getLastLoginDeviceId().equals(AppUtils.getDeviceId(context))
                    && (AppUtils.isNotEmpty(AppUtils.getCompanyId(context))
                        ? resultBean.getCompanyId().equals(AppUtils.getCompanyId(context))
                        : AppUtils.isEmpty(resultBean.getCompanyId()))) {

                // The order is toast, clear login, start the welcome screen, broadcast the
                // cancellogin action, then release and finish MainActivity if an instance exists.
                Toast.makeText(context, resultBean.getMessage(), Toast.LENGTH_LONG).show();

                AppUtils.clearLogin(context);
                // 关闭应用程序, 通知全局的 Activities
                Intent intent = new Intent(context, WelcomeActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as this receiver's.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                context.sendBroadcast(new Intent("com.cysara.feike.view.activity.main.cancellogin"));
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().release();
                    MainActivity.getInstance().finish();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null field in the parsed JSON, is logged and ends the
            // handling.
            Logger.logError(TAG, e);
        }
    }

    private void fetchPushDetail(Context context, String pushId) {
        try {
            // Study-plan pushes are dropped when no user is signed in; the request below sends
            // that user's id and token.
            if (AppUtils.getUser(context) == null) {
                return;
            }
            RequestParams params = new RequestParams();
            params.setContext(context);
            params.setUrl("push/plan-push-details.php");

            LinkedHashMap<String, Object> formParams = new LinkedHashMap<String, Object>();
            formParams.put("userId", AppUtils.getUserId(context));
            formParams.put("token", AppUtils.getToken(context));
            formParams.put("pushId", pushId);
            params.setParams(formParams);

            params.setResultType(StudyProParserBean.class);
            params.setEncrypt(false);

            params.setRequestMode(4);

            // Built with null loading and failure callbacks. The result goes to
            // StudyProRouteCallback, which picks a screen by resType and calls back
            // openStudyDetail.
            BaseDataStore requestHelper = new BaseDataStore(context, AppUtils.getBaseUrl(context), null, null);
            requestHelper.request(params, new StudyProRouteCallback(this, context), true);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }



    private void showNoticeNotification(Context context, Bundle bundle) {
        // The title comes from the JPush bundle, and the id and body come from the extras JSON.
        // The notification is keyed by messageId and opens NoticeActivity with ChattingActivity's
        // parent chain beneath it.
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        MainMessagePush push = new GsonBuilder().create().fromJson(extras, MainMessagePush.class);
        String messageId = push.getMessageId();
        String message = push.getContent();

        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("KEY_ID", messageId);

        showNotification(context, messageId, title, message, intent, ChattingActivity.class);
    }

    final void openStudyDetail(Context context, StudyProParserBean result, Class<? extends Activity> clazz) {
        // Called by StudyProRouteCallback. It posts a notification rather than starting clazz
        // directly, keyed by resId, with MainActivity's parent chain behind the target screen.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("KEY_NAME", result.getName());
        intent.putExtra("KEY_ID", result.getResId());
        intent.putExtra("KEY_PLAN_ID", result.getPlanId());
        showNotification(context, result.getResId(), result.getName(), result.getDescription(), intent, MainActivity.class);
    }

    /**
     * Example: resId "42" gives hashCode 52*31+50 = 1662, used as both request code and
     * notification id. A second call with "42" therefore replaces the shown notification and,
     * through FLAG_UPDATE_CURRENT, the extras its PendingIntent delivers.
     */
    final void showNotification(Context context, String resId, String title, String message, Intent intent, Class<? extends Activity> parentClass) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message);

        //创建一个TaskStackBuilder的对象
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        //添加Intent到栈中
        stackBuilder.addParentStack(parentClass);
        // The target intent goes on top of the parent chain declared for parentClass, so Back from
        // the opened screen walks down that chain.
        stackBuilder.addNextIntent(intent);

        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(resId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Extras are not part of PendingIntent identity, so the request code is keyed as the
        // notification is: each notification opens its own item.
        mBuilder.setContentIntent(resultPendingIntent);

        mBuilder.setAutoCancel(true); // 自动取消

        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)); // 设置提示声音
        mBuilder.setLights(Color.CYAN, 300, 300); // 设置提示灯

        NotificationManager mNotificationManager =

                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // resId.hashCode() allows you to update the notification later on.
        mNotificationManager.notify(resId.hashCode(), mBuilder.getNotification());
    }


    private void handleChatPush(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        ChattingPush push = new GsonBuilder().create().fromJson(extras, ChattingPush.class);

        // A push whose sender is the current user shows nothing.
        if (push.getFromUserId().equals(AppUtils.getUserId(context))) {
            Logger.logInfo(TAG, "My message, ignal");
            return;
        }

        String message = push.getMessage();

        String groupId = push.getToGroupId();
        String groupName = push.getGroupName();

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("feike");
        builder.authority("messagechattinggroup");
        builder.path("/" + groupId);
        Uri data = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, data);

        intent.putExtra("extras", extras);

        // The ordered broadcast starts at RESULT_CANCELED, with ChattingOrderedReceiver as the
        // final receiver. If any receiver along the way sets a different result code, no
        // notification is posted.
        context.sendOrderedBroadcast(intent, null,
                new ChattingOrderedReceiver(this, context, groupId, groupName, title, message),
                null, Activity.RESULT_CANCELED, null, null);

        Logger.logInfo(TAG, "data = " + data.toString());
    }


    /**
     * Fetches the user's groups with logging-only loading and failure callbacks. GroupTagSetter
     * then replaces the JPush tags with one group_<id> tag per group.
     */
    public static void loadGroupTags(Context context) {
        String baseUrl = AppUtils.getBaseUrl(context);

        MyGroupsRequest.fetchMyGroups(context, new BaseDataStore(context, baseUrl, new LogCallback(), new FailureLogCallback()), new GroupTagSetter(context));
    }


}
