/*
 * Drives the news list, article, notice and app-update screens under Robolectric against a
 * StandInServer that each test starts and logs in to, then stops. Screens are built through the
 * full activity lifecycle, and each test waits on the shared TestHost.waitFor until asynchronous
 * replies land. Launches are checked through the intents a screen starts, not by switching
 * screens. Helpers fake what Android would supply: a pull-up gesture, a JPush notification
 * broadcast, and the update dialog's download button with the storage and service binding that the
 * download screen needs.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.common.VersionUpdateDownloadingActivity;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.control.download.DownloadService;
import com.cysara.feike.domain.news.NewsBean;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.news.NewsDetailActivity;
import com.cysara.feike.view.activity.news.NewsListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** P14 and P16: the news list and articles, a notice by id, and the update check and download. */
@RunWith(RobolectricTestRunner.class)
public class NewsUpdateTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees the server's seeded data
     * plus only its own additions.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Runs after the server is up, because the login needs a server to answer it.
        TestHost.login();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives create, start, resume and visibility, so views and any requests made at
        // start exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the list up past its end and lets go, as a user asks for the next page. */
    private static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Scrolling to the last row first means the drag starts at the list's end, which is where
        // a pull-up is taken as a request for the next page.
        list.setSelection(list.getCount() - 1);
        // Lets the selection's layout and scroll run on the main looper before any touch arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // A 200-pixel upward drag, from y 300 to y 100, all events stamped with the same time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** P14: the news list pages on pull-up (a reused row drops a picture); an article shows text and image blocks and still passes on; an image opens. */
    @Test
    public void p14NewsListAndArticle() {
        // Adds 15 articles, numbered 4 through 18, to the server's news list.
        for (int i = 4; i <= 18; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("id", String.valueOf(i));
            news.addProperty("title", "学习快讯" + i);
            news.addProperty("time", 1710000000000L + i);
            news.addProperty("content", "第" + i + "期");
            server.list("news").add(news);
        }
        NewsListActivity list = open(NewsListActivity.class, new Intent(app(), NewsListActivity.class));
        PullToRefreshListView view = list.findViewById(R.id.new_list_view);
        ListView rows = view.getRefreshableView();
        // 1 + 15 means the header view plus a first page of 15 rows; the count is not checked
        // before the reply arrives.
        waitFor(() -> rows.getCount() == 1 + 15); // the pull-down label's header, then the rows
        pullUp(view);
        // After the second page the list holds 18 articles, so the last row is at adapter position
        // 1 + 17.
        waitFor(() -> rows.getCount() == 1 + 18);
        assertEquals("学习快讯4", ((NewsBean) rows.getItemAtPosition(1 + 17)).getTitle());
        // Adapter position 1 + 2 is the third article, because position 0 is the header.
        View row = rows.getAdapter().getView(1 + 2, null, rows);
        ImageView small = row.findViewById(R.id.news_list_item_image);
        // The launcher icon serves as the placeholder, so waiting until it is replaced means this
        // article's picture has finished loading.
        waitFor(() -> shadowOf(small.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        rows.getAdapter().getView(1 + 3, row, rows); // reused for an article without a picture
        // Handing the filled row back as convertView checks that the adapter resets the image to
        // the placeholder instead of leaving the old picture.
        assertEquals(R.drawable.ic_launcher, shadowOf(small.getDrawable()).getCreatedFromResId());

        // Clicks the same third article: position 1 + 2, id 2.
        rows.performItemClick(null, 1 + 2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity detail = open(NewsDetailActivity.class, intent);
        Parcel parcel = Parcel.obtain();
        // writeToParcel flattens every extra, so it fails if the article object in the intent can
        // no longer be parcelled once the detail screen has used it.
        intent.writeToParcel(parcel, 0); // the article, its blocks now built, still passes to a screen
        parcel.recycle();
        assertEquals("新版学习平台上线", text(detail, R.id.news_detail_title));
        LinearLayout blocks = detail.findViewById(R.id.news_detail_content_linear_layout);
        // Three blocks, text, image, text, in that order; the picture sits at index 1.
        waitFor(() -> blocks.getChildCount() == 3);
        assertEquals("新版学习平台今天上线。", ((TextView) blocks.getChildAt(0)).getText().toString());
        assertEquals("课程、阅读和问答都能在手机上完成。", ((TextView) blocks.getChildAt(2)).getText().toString());
        blocks.getChildAt(1).performClick();
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), picture.getComponent().getClassName());
        // The image URL carries the running server's port, so it is compared against getPort()
        // rather than a fixed address.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/files/news-1-a.png", picture.getStringExtra("KEY_PIC_URL"));
    }

    /** The notice push for the id, as JPush delivers it; the notification's tap opens the notice. */
    private static NoticeActivity notice(String id) {
        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知");
        // pushType 2 marks a notice, and messageId carries the id that the notice screen asks the
        // server for.
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"pushType\":2,\"messageId\":\"" + id + "\",\"content\":\"新通知\"}");
        new JpushReceiver().onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtras(push));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts the notification under id.hashCode() (49 for "1"). Its PendingIntent
        // holds a stack of intents, and the last of them is the one that opens the notice.
        Intent[] stack = shadowOf(shadowOf(nm).getNotification(id.hashCode()).contentIntent).getSavedIntents();
        return open(NoticeActivity.class, stack[stack.length - 1]);
    }

    /** P14: a notice push opens NoticeActivity with the notice's id; an unknown one gets the server's message. */
    @Test
    public void p14NoticeById() {
        NoticeActivity notice = notice("1");
        // A non-empty title means the server's reply has been applied; both fields are checked
        // only after that.
        waitFor(() -> text(notice, R.id.notice_title).length() > 0);
        assertEquals("本周六晚十点至十二点系统维护，暂停学习服务。", text(notice, R.id.notice_content));
        assertEquals("系统维护通知", text(notice, R.id.notice_title));
        NoticeActivity unknown = notice("99");
        // For an unknown id ("99") the toast shows the server's message, and the title stays
        // empty.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("通知不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(unknown, R.id.notice_title));
    }

    /** The update dialog the check shows, once the reply is in. */
    private static AlertDialog updateDialog() {
        // Returns the latest dialog, so it assumes that no other dialog opens after the update
        // check.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The dialog's download button: the download screen's intent. The host's part: an SD card is
     * mounted and the app's download service is there to bind.
     */
    private static Intent accept(Activity from, AlertDialog dialog) {
        // Clicking the positive button only posts work, so the looper is idled before the started
        // intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VersionUpdateDownloadingActivity.class.getName(), intent.getComponent().getClassName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's bindService connects only to bindings registered this way, so the download
        // screen gets the binder of a DownloadService that was actually created. This must happen
        // before that screen opens.
        shadowOf((Application) app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        return intent;
    }

    /**
     * P16: the main screen's start finds version 1.1 (code 2 > the app's 1): the dialog, then the
     * download screen with its % and the installer for the file.
     */
    @Test
    public void p16UpdateDownloadInstall() {
        // TestHost.allowEmbeddedActivities is called before MainActivity is built.
        TestHost.allowEmbeddedActivities();
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        AlertDialog dialog = updateDialog();
        assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.version_update_new_version_name)).getText().toString());
        // The size is 40960 bytes, the same length checked on the downloaded file. 40960 / 1024 /
        // 1024 = 0.039, which the dialog shows as 0.04MB.
        assertEquals("0.04MB", ((TextView) dialog.findViewById(R.id.version_update_file_size)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.version_update_what_is_new_value)).getText().toString().contains("新增资讯列表"));
        Intent intent = accept(main, dialog);
        // the host's part: the phone is on wifi
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the download screen opens, because that screen's first step checks for wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VersionUpdateDownloadingActivity page = open(VersionUpdateDownloadingActivity.class, intent);
        // The screen finishes on its own once the download is complete and the installer has been
        // started.
        waitFor(page::isFinishing);
        assertEquals("100.0%", ((TextView) page.findViewById(R.id.version_update_downloading_text)).getText().toString());
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI points at the saved file, whose length matches the 40960 bytes
        // the server reported.
        assertEquals(40960, new File(install.getData().getPath()).length());
    }

    /** P16's rule, from More's update entry: only a higher version code than the app's (1) offers it. */
    @Test
    public void updateOnlyForNewerVersion() {
        MoreActivity more = open(MoreActivity.class, new Intent(app(), MoreActivity.class));
        // The server data is changed after More has opened, so each click of the update entry asks
        // the server again.
        server.data.getAsJsonObject("appVersion").addProperty("versionCode", 1);
        more.findViewById(R.id.more_update).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // An equal version code (1 against the app's 1) gives only the toast and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.data.getAsJsonObject("appVersion").addProperty("versionCode", 2);
        more.findViewById(R.id.more_update).performClick();
        assertTrue(updateDialog().isShowing());
        // The count is still 1: the newer version opens the dialog without showing a toast of its
        // own.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** P16 without wifi: the download screen says so; cancel closes it. */
    @Test
    public void downloadWithoutWifiThenCancel() {
        MoreActivity more = open(MoreActivity.class, new Intent(app(), MoreActivity.class));
        // Wifi is never set here, so the download screen finds none.
        more.findViewById(R.id.more_update).performClick();
        VersionUpdateDownloadingActivity page = open(VersionUpdateDownloadingActivity.class, accept(more, updateDialog()));
        TextView status = page.findViewById(R.id.version_update_downloading_text);
        // Waits for the status line to fill before reading it.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("无Wifi连接", status.getText().toString());
        page.findViewById(R.id.version_update_downloading_cancel).performClick();
        assertTrue(page.isFinishing());
    }
}
