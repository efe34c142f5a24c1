/*
 * Exercises the app's push, alarm, boot and connectivity handling under Robolectric, against a
 * StandInServer started for each test. A push is simulated by broadcasting JPush's
 * notification-received intent and idling the main looper so the manifest receivers run. An alarm
 * is simulated by sending the broadcast PendingIntent aimed at PushReceiver. Results are read from
 * the shadow NotificationManager, from the saved intents of each notification's content
 * PendingIntent, and from toasts, preferences and the records the server collected. When the app
 * fetches over the network, waitFor or settle holds the assertions until the store's request
 * threads have finished.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.PushReceiver;
import com.cysara.feike.domain.LiveVideoConfig;
import com.cysara.feike.service.ListenNetStateService;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.ChallengeDetailActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;
import com.cysara.feike.view.activity.VideoPlayActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.gensee.CastActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;
import com.cysara.feike.view.activity.user.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * N1-N7: the push stand-in's broadcasts reach the manifest's JpushReceiver (Robolectric registers
 * the manifest's receivers from test_config's android_merged_manifest), alarms and boot reach
 * PushReceiver and BootReceiver, connectivity changes reach ListenNetStateService; notifications
 * open the screens the code routes to.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Started anew in setUp. Tests add records to its lists to shape what the app's requests get
     * back.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // a device has an id of its own
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "this-phone");
    }

    @After
    public void tearDown() {
        // The proxy properties are JVM-wide, and loginElsewhereLogsOutAndClosesEverything points
        // them at this test's server port. Clearing them keeps later tests' HTTP from being routed
        // to a port that is no longer listening.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        TestHost.stopServer(server);
    }

    /** The push service hands a received push to the app, as JPush broadcasts it. */
    private void push(String title, String extras) {
        // The action, the package-name category and the extras mirror a JPush
        // notification-received broadcast. EXTRA_EXTRA carries the JSON with pushType and its
        // payload, and the notification id is always 1.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app().sendBroadcast(intent);
        // Idling the main looper delivers the queued broadcast, so notifications posted directly
        // by the receiver already exist when push returns. Work that fetches over the network
        // still needs waitFor or settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String chat(String fromUserId, String groupId) {
        // pushType 1 is a group chat message. fromUserId tells the app whether the message is the
        // user's own, and toGroupId tells it which chat the tap should open.
        return "{\"pushType\":1,\"messageId\":\"9\",\"message\":\"明天开会\",\"toGroupId\":\"" + groupId
                + "\",\"groupName\":\"新员工学习群\",\"fromUserId\":\"" + fromUserId + "\"}";
    }

    /**
     * pushType 2 is a notice, and its messageId becomes the opened notice's KEY_ID.
     */
    private static final String NOTICE = "{\"pushType\":2,\"messageId\":\"1\",\"content\":\"本周六晚系统维护\"}";

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screen the notification opens (the last intent of its back stack). */
    private static Intent opens(Notification n) {
        // A content intent built with a back stack saves several intents, and the last one is the
        // screen shown on top.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null", so a failed assertion reports
        // a value instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    /** Waits until no request of the app's store is on its way, then runs what its replies posted. */
    private static void settle() {
        // Scans the stack of every live thread for frames in BaseDataStore and keeps waiting while
        // any thread is inside one. Idling the main looper afterwards runs the callbacks those
        // requests posted. Tests that expect no notification use this, since nothing visible marks
        // the end of the work.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith("com.app.http.store.BaseDataStore"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MoreActivity's switch, as the user taps it. */
    private static void setReminders(boolean on) {
        // Builds a fresh MoreActivity each time. The switch is clicked only when the state
        // differs, because each click toggles it.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        TextView remind = more.findViewById(R.id.more_remind);
        // Parsed as (value > 0) != on. For example, with the default of 1 and on == false, true !=
        // false holds, so the switch is clicked and turned off.
        if (AppUtils.getInt(app(), "SP_IS_REMIND", 1) > 0 != on) {
            remind.performClick();
        }
    }

    /** The alarm's broadcast to PushReceiver. */
    private static void alarm() throws Exception {
        // An explicit intent to PushReceiver, wrapped with request code 0 and sent directly,
        // delivers what a fired alarm would. Idling the looper then runs the receiver.
        PendingIntent.getBroadcast(app(), 0, new Intent(app(), PushReceiver.class), 0).send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** N1: a chat push shows a notification opening the group's chat; with that chat open, the chat takes it. */
    @Test
    public void chatPushOpensTheChatUnlessItIsOpen() {
        TestHost.login();
        // n keeps the notification raised for group "1", so the next check reads its tap target
        // after another group's push.
        push("李老师", chat("2", "1"));
        Notification n = notifications().get(0);
        assertEquals("明天开会", text(n, Notification.EXTRA_TEXT));
        Intent chat = opens(n);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("groupId"));
        assertEquals("新员工学习群", chat.getStringExtra("groupName"));
        // another group's message keeps its own tap target
        push("李老师", chat("2", "2"));
        assertEquals("1", opens(n).getStringExtra("groupId"));

        // the user opens the chat; its next message stops there, another group's does not
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Robolectric.buildActivity(ChattingActivity.class, chat).setup();
        push("李老师", chat("2", "1"));
        assertEquals(0, notifications().size());
        push("李老师", chat("2", "2"));
        assertEquals("2", opens(notifications().get(0)).getStringExtra("groupId"));
    }

    /** N2: a notice push shows a notification opening the notice. */
    @Test
    public void noticePushOpensTheNotice() {
        TestHost.login();
        push("系统维护通知", NOTICE);
        Notification n = notifications().get(0);
        // The push's title becomes the notification title, and the notice's content becomes its
        // text.
        assertEquals("系统维护通知", text(n, Notification.EXTRA_TITLE));
        assertEquals("本周六晚系统维护", text(n, Notification.EXTRA_TEXT));
        assertEquals(NoticeActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("1", opens(n).getStringExtra("KEY_ID"));
    }

    /** Reminders off (MoreActivity's switch): no chat, notice or resource reminder; my own messages never. */
    @Test
    public void reminderSwitchAndOwnMessages() throws Exception {
        TestHost.login();
        // This push comes from user "1", the logged-in user, and must raise nothing. After the
        // switch is off, neither the chat push, the notice push nor the alarm's reminder poll may
        // show anything.
        push("体验学员", chat("1", "1"));
        setReminders(false);
        assertEquals(0, AppUtils.getInt(app(), "SP_IS_REMIND", 1));
        push("李老师", chat("2", "1"));
        push("系统维护通知", NOTICE);
        alarm();
        // The alarm's reminder poll runs over the network, so settle waits for it before the count
        // is checked.
        settle();
        assertEquals(0, notifications().size());
        setReminders(true);
        push("李老师", chat("2", "1"));
        // With the switch back on, the same kind of chat push notifies again, so the earlier
        // silence came from the switch.
        assertEquals(1, notifications().size());
    }

    /** N3: a study-plan push fetches the push's details and shows a notification opening the resource. */
    @Test
    public void planPushOpensTheResource() {
        TestHost.login();
        // pushType 4 carries only a pushId. The title and the target come from the plan push the
        // app then fetches, hence the waitFor.
        push("学习计划", "{\"pushType\":4,\"pushId\":\"1\"}");
        waitFor(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals("销售沟通技巧", text(n, Notification.EXTRA_TITLE));
        Intent open = opens(n);
        assertEquals(ClassDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("KEY_ID"));
        assertEquals("销售沟通技巧", open.getStringExtra("KEY_NAME"));
        // In this data the opened class's KEY_ID and KEY_PLAN_ID are both "201".
        assertEquals("201", open.getStringExtra("KEY_PLAN_ID"));
    }

    /** Plan pushes by resource type; an unknown type, another user's push or no login show nothing. */
    @Test
    public void planPushRouting() {
        // Each row pairs a resType with the owning userId. For user "1" only the first four can be
        // routed: MICRO-VOTE opens no screen, and the MICRO-CLASS push belongs to user "2".
        String[][] pushes = { { "MICRO-QUESTIONNAIRE", "1" }, { "MICRO-READ", "1" }, { "MICRO-EXAM", "1" },
                { "LEARN-PLAN", "1" }, { "MICRO-VOTE", "1" }, { "MICRO-CLASS", "2" } };
        for (int i = 0; i < pushes.length; i++) {
            JsonObject p = new Gson().fromJson("{\"pushId\":\"p" + i + "\",\"resId\":\"r" + i + "\",\"planId\":\"202\"}",
                    JsonObject.class);
            p.addProperty("resType", pushes[i][0]);
            p.addProperty("userId", pushes[i][1]);
            // Record i gets pushId "p"+i and resId "r"+i, and every record has planId "202".
            server.list("planPushes").add(p);
        }
        // This push arrives before anyone is logged in and must show nothing. settle lets any
        // request it started finish before login.
        push("学习计划", "{\"pushType\":4,\"pushId\":\"1\"}");
        settle();
        TestHost.login();
        for (int i = 0; i < pushes.length; i++) {
            push("学习计划", "{\"pushType\":4,\"pushId\":\"p" + i + "\"}");
        }
        settle();
        Class<?>[] screens = { QuestionnaireActivity.class, ReadDetailActivity.class, ExamDetailsActivity.class,
                PlanDetailActivity.class };
        // Only the four routable pushes raise notifications.
        assertEquals(screens.length, notifications().size());
        for (int i = 0; i < screens.length; i++) {
            // A plan notification's id is the hash of its resId, so notification i is looked up by
            // ("r" + i).hashCode().
            Intent open = opens(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(("r" + i).hashCode()));
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertEquals("202", open.getStringExtra("KEY_PLAN_ID"));
        }
    }

    /** N4: logging in on another device closes the open screens and the live class and restarts Welcome. */
    @Test
    public void loginElsewhereLogsOutAndClosesEverything() {
        TestHost.login();
        AppUtils.saveCompanyId(app(), "1");
        TestHost.allowEmbeddedActivities();
        if (!server.data.has("appVersion")) { // this branch's stand-in has no update check (main's NewsArea has)
            server.on("version-update-check.php", req -> StandInServer.fail("没有新版本"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // the live class joins on the stand-in (its stream commands reach it through the JVM's proxy setting)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // Every media source reports a 60-second duration with no preparation delay, so the
        // players in the screens can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        LiveVideoConfig config = new Gson().fromJson("{\"domain\":\"127.0.0.1:" + server.getPort()
                + "\",\"roomNumber\":\"80080001\",\"nickName\":\"体验学员\",\"watchPassword\":\"live2024\"}", LiveVideoConfig.class);
        ActivityController<CastActivity> cast = Robolectric.buildActivity(CastActivity.class,
                new Intent(app(), CastActivity.class).putExtra("liveVideoConfig", config)).setup();
        // The live class counts as joined once the server has recorded a webcast session.
        waitFor(() -> server.list("webcastSessions").size() > 0);
        assertFalse(cast.get().isFinishing());

        // The kick comes from another device with company "1", matching the id saved above. It
        // shows the push's message, clears the user, starts Welcome with CLEAR_TOP|NEW_TASK and
        // finishes every open screen, including the live class.
        push("下线通知", "{\"pushType\":6,\"companyId\":\"1\",\"lastLoginDeviceId\":\"another-phone\",\"message\":\"您的账号已在其他设备登录\"}");
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.getUser(app()));
        Intent welcome = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, welcome.getFlags());
        assertTrue(main.isFinishing());
        assertTrue(more.isFinishing());
        assertTrue(cast.get().isFinishing());
        cast.destroy();
    }

    /** The forced logout needs a login, another device and the same company (none when both have none). */
    @Test
    public void loginElsewhereRules() {
        // The placeholders are filled with companyId first and lastLoginDeviceId second.
        String kick = "{\"pushType\":6,\"companyId\":\"%s\",\"lastLoginDeviceId\":\"%s\",\"message\":\"下线\"}";
        // With nobody logged in, the kick is ignored and nothing is started.
        push("下线通知", String.format(kick, "", "another-phone"));
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
        TestHost.login();
        // A kick naming this device's own id keeps the user, and so does company "2" while no
        // company is saved.
        push("下线通知", String.format(kick, "", AppUtils.getDeviceId(app())));
        push("下线通知", String.format(kick, "2", "another-phone"));
        assertTrue(AppUtils.getUser(app()) != null);
        AppUtils.saveCompanyId(app(), "1");
        // Company "1" saved against a push for "2", or a push without any companyId, still keeps
        // the user. Only the matching company from another device logs out.
        push("下线通知", String.format(kick, "2", "another-phone"));
        push("下线通知", "{\"pushType\":6,\"lastLoginDeviceId\":\"another-phone\",\"message\":\"下线\"}");
        assertTrue(AppUtils.getUser(app()) != null);
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
        push("下线通知", String.format(kick, "1", "another-phone"));
        assertNull(AppUtils.getUser(app()));
    }

    /** N5: boot leaves no alarm; the alarm's poll shows the newest reminder once, opening its resource; a newer one opens its own. */
    @Test
    public void reminderOpensTheResource() throws Exception {
        TestHost.login();
        // Boot with a login schedules no alarm, as checked on AlarmManager's shadow, so the test
        // fires the alarm itself.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        alarm();
        waitFor(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        // Reminder notifications save a single intent, unlike push notifications, which save a
        // back stack.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ClassDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("202", open.getStringExtra("KEY_ID"));
        // A second poll with nothing newer than the last shown reminder raises nothing more.
        alarm();
        settle();
        assertEquals(1, notifications().size());
        JsonObject newer = new Gson().fromJson("{\"resId\":\"203\",\"resType\":\"MICRO-CLASS\",\"title\":\"新课上线\"}", JsonObject.class);
        // One minute ahead makes it newer than the reminder already shown, and its notification is
        // found by "203".hashCode().
        newer.addProperty("time", System.currentTimeMillis() + 60000);
        server.list("reminders").add(newer);
        alarm();
        waitFor(() -> notifications().size() == 2);
        Notification latest = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("203".hashCode());
        assertEquals("203", shadowOf(latest.contentIntent).getSavedIntent().getStringExtra("KEY_ID"));
    }

    /** Reminders by resource type (each newer than the last one shown): answer, speech, read, challenge detail. */
    @Test
    public void reminderRouting() throws Exception {
        TestHost.login();
        String[] types = { "MICRO-ASK", "MICRO-SPEECH", "MICRO-READ", "MICRO-CHALLENGE" };
        Class<?>[] screens = { AnswerDetailActivity.class, SpeechDetailActivity.class, ReadDetailActivity.class,
                ChallengeDetailActivity.class };
        for (int i = 0; i < types.length; i++) {
            JsonObject r = new Gson().fromJson("{\"resId\":\"r" + i + "\",\"title\":\"新内容\"}", JsonObject.class);
            r.addProperty("resType", types[i]);
            // Each reminder is i+1 minutes ahead, for example now+60000 for i=0 and now+240000 for
            // i=3, so each is newer than the one before and is shown.
            r.addProperty("time", System.currentTimeMillis() + 60000 * (i + 1));
            server.list("reminders").add(r);
            alarm();
            final int count = i + 1;
            waitFor(() -> notifications().size() == count);
            Intent open = shadowOf(notifications().get(i).contentIntent).getSavedIntent();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertEquals("r" + i, open.getStringExtra("KEY_ID"));
        }
        // a type no screen opens shows nothing and keeps the last remind time
        long last = app().getSharedPreferences("push_remind", Context.MODE_PRIVATE).getLong("SP_LAST_REMIND_TIME", 0);
        // At now+600000 this vote reminder is the newest, but MICRO-VOTE opens no screen.
        JsonObject vote = new Gson().fromJson("{\"resId\":\"v1\",\"resType\":\"MICRO-VOTE\",\"title\":\"投票\"}", JsonObject.class);
        vote.addProperty("time", System.currentTimeMillis() + 600000);
        server.list("reminders").add(vote);
        alarm();
        settle();
        assertEquals(types.length, notifications().size());
        assertEquals(last, app().getSharedPreferences("push_remind", Context.MODE_PRIVATE).getLong("SP_LAST_REMIND_TIME", 0));
    }

    /** The wifi connects or goes away, and the system tells the app. */
    private static void wifi(boolean up) {
        // ShadowNetworkInfo.newInstance takes the detailed state, the type, subtype 0, an
        // availability flag of true and the coarse state.
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        // When the network is down the active network is null, so a connectivity check finds none.
        // The broadcast carries the same info along with EXTRA_NO_CONNECTIVITY.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up ? info : null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** N6: learn records kept while offline are sent when the network returns, then cleared. */
    @Test
    public void offlineLearnRecordsAreSentWhenTheNetworkReturns() {
        TestHost.login();
        wifi(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        // Class 201 is watched within plan 201 and class 202 with no plan. Each setup while
        // offline stores a learn record in SP_MAIN_WATCH_CLASS_JSON, with records joined by "|".
        String[][] watches = { { "201", "201" }, { "202", null } };
        for (String[] watch : watches) {
            Robolectric.buildActivity(VideoPlayActivity.class, new Intent(app(), VideoPlayActivity.class)
                    .putExtra("KEY_ID", watch[0]).putExtra("KEY_PLAN_ID", watch[1])
                    .putExtra("KEY_URL_ONLINE_PLAY", "http://127.0.0.1:" + server.getPort() + "/files/class.mp4")).setup();
        }
        // split takes a regex, so the bar is escaped, since a bare | would match empty strings.
        assertEquals(2, AppUtils.getPreference(app(), "SP_MAIN_WATCH_CLASS_JSON").split("\\|").length);
        // the host starts the service MyApplication asked for; a change that brings no network sends nothing
        Intent started = shadowOf((Application) app()).getNextStartedService();
        assertEquals(ListenNetStateService.class.getName(), started.getComponent().getClassName());
        // Runs the service with flags 0 and startId 1 so that it reacts to connectivity. The
        // following wifi(false) must leave both records unsent.
        Robolectric.buildService(ListenNetStateService.class, started).create().startCommand(0, 1);
        wifi(false);
        assertEquals(2, AppUtils.getPreference(app(), "SP_MAIN_WATCH_CLASS_JSON").split("\\|").length);
        wifi(true);
        // On reconnect both records reach learnActions. The record for 202 keeps a null planId and
        // resType MICRO-CLASS, and the preference is emptied.
        waitFor(() -> server.list("learnActions").size() == 2);
        assertEquals("201", StandInServer.str(server.find("learnActions", "resId", "201"), "planId"));
        assertNull(StandInServer.str(server.find("learnActions", "resId", "202"), "planId"));
        assertEquals("MICRO-CLASS", StandInServer.str(server.find("learnActions", "resId", "202"), "resType"));
        assertEquals("", AppUtils.getPreference(app(), "SP_MAIN_WATCH_CLASS_JSON"));
    }

    /** N7: after login on the login screen, the push service holds the user's alias and one tag per group. */
    @Test
    public void loginSetsAliasAndGroupTags() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The organization popup appears only after the companies load, so the wait keeps clicking
        // until one exists. The && skips the popup check whenever no listener handled the click.
        waitFor(() -> login.findViewById(R.id.login_organization_layout).performClick()
                && shadowOf((Application) app()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        ListView companies = (ListView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        companies.performItemClick(null, 0, 0);
        ((TextView) login.findViewById(R.id.login_input_mobile)).setText("13800000001");
        ((TextView) login.findViewById(R.id.login_input_password)).setText("654321");
        login.findViewById(R.id.login_btn_log).performClick();
        android.content.SharedPreferences jpush = app().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // The tags are compared as a set, so their order does not matter: one tag per group
        // ("group_1", "group_2"), while the alias is the user's id "2".
        waitFor(() -> new HashSet<String>(Arrays.asList("group_1", "group_2")).equals(jpush.getStringSet("tags", null)));
        assertEquals("2", jpush.getString("alias", null));
    }
}
