/*
 * Drives ClassDetailActivity under Robolectric against a local StandInServer, checking what the
 * page shows, which screen it starts with which request code and extras, and how it reacts to
 * results handed back to it. Helpers open the page with KEY_ID and KEY_PLAN_ID and poll until the
 * title row fills in. They read started intents off the shadow activity and stand in for a login
 * by returning RESULT_OK to the page's LoginActivity request. Before each test a new server is
 * started and the download service is bound through the shadow application. Tests change server
 * data such as favourites, check-in settings and comments, and read it back through the server's
 * lists.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.download.DownloadService;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadStore;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.LiveVideoConfig;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.*;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.cysara.feike.view.activity.user.LoginActivity;
import com.cysara.feike.view.custom.CustomRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Class detail (jobs D1-D10, H3) as opened from the study lists, search, notes and pushes (KEY_ID). */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest {
    /**
     * Started in setUp and stopped in tearDown; detailsShowEveryRow also stops it partway through,
     * so in that test tearDown stops an already stopped server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Registered before any page is opened, so a bind the page makes while it is being set up
        // finds the service.
        bindDownloadService();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /** The download service the page binds, bound as the system would. */
    static void bindDownloadService() {
        // setupService runs the service's creation, and onBind(null) yields the binder Robolectric
        // passes to the page's ServiceConnection when it binds that ComponentName.
        shadowOf((Application) app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), DownloadService.class), Robolectric.setupService(DownloadService.class).onBind(null));
    }

    /** Opens the class as its callers do (KEY_ID; KEY_PLAN_ID from a study plan) and waits for its details. */
    static ClassDetailActivity open(String id, String planId) {
        // setup() takes the activity through create, start and resume. With a null planId the
        // KEY_PLAN_ID extra is still put, holding null.
        ClassDetailActivity a = Robolectric.buildActivity(ClassDetailActivity.class, new Intent(app(),
                ClassDetailActivity.class).putExtra("KEY_ID", id).putExtra("KEY_PLAN_ID", planId)).setup().get();
        // The title stays empty until the details arrive, from the server or from the cached copy,
        // so a non-empty title means the page has its data.
        waitFor(() -> text(a, R.id.class_detail_row_title).length() > 0);
        return a;
    }

    private static ClassDetailActivity open(String id) {
        // Same as a page opened from anywhere but a study plan: KEY_PLAN_ID is null.
        return open(id, null);
    }

    static void click(Activity a, int id) {
        // performClick calls the listener at once, even on a disabled view, so tests can reach the
        // page's handlers for disabled buttons.
        a.findViewById(id).performClick();
    }

    /** The screen the activity started last: its class and request code (-1: no result asked) checked. */
    static Intent started(Activity a, Class<?> screen, int requestCode) {
        // getNextStartedActivityForResult removes the intent it returns, so each call checks the
        // next screen in start order. Plain startActivity calls appear with request code -1. If
        // nothing was started it returns null, and the next line throws.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private static String text(Object in, int id) {
        // Accepts an Activity or a View so a lookup can be scoped to one included row; several
        // rows reuse the same ids, such as class_detail_row_num in the top, friends, ask and
        // comment rows.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int background(Activity a, int id) {
        // Compares backgrounds by the resource id the shadow drawable was created from, since
        // drawables themselves cannot be compared by value.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The login screen started for the request code; the seed user logs in and it returns RESULT_OK. */
    private static void loginFor(ClassDetailActivity a, int requestCode) {
        // Checks and removes the login request first. After TestHost.login() the page's
        // onActivityResult sees RESULT_OK under that request code and goes on with the action that
        // needed the login.
        Intent login = started(a, LoginActivity.class, requestCode);
        TestHost.login();
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
    }

    /** An app of the device that answers the intent filter. */
    private static void install(String pkg, String activity, IntentFilter filter) {
        ComponentName component = new ComponentName(pkg, activity);
        // Registers the activity with the shadow package manager and then its filter, so intent
        // resolution on the device finds it.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** D1: every row of the page from the stand-in's detail; later the cached copy shows when the network fails. */
    @Test
    public void detailsShowEveryRow() {
        // Logged in before opening, so the page loads its details as the seed user.
        TestHost.login();
        ClassDetailActivity a = open("1");
        View top = a.findViewById(R.id.class_detail_row_top);
        assertEquals("销售沟通入门", text(top, R.id.class_detail_row_title));
        assertEquals("02:05", text(top, R.id.class_detail_row_time));
        // The custom rating bar holds the class's rating of 9 as shown.
        assertEquals(9, ((CustomRatingBar) top.findViewById(R.id.rating_bar)).getRating());
        assertEquals("128", text(top, R.id.class_detail_row_num));
        // The price is hidden for this free class.
        assertEquals(View.GONE, top.findViewById(R.id.class_detail_row_money).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.class_detail_row_mian_layout).getVisibility());
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.class_detail_row_label).findViewById(R.id.class_detail_row_tag_layout);
        // Child index 1 is the second tag; rowsOpenTheirScreens clicks child 0, the first tag.
        assertEquals("沟通", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("课程满意度调查", text(a, R.id.class_detail_questionnaire_text));
        assertEquals("销售沟通手册", text(a.findViewById(R.id.class_details_raw_textbook), R.id.read_item_text));
        View friends = a.findViewById(R.id.class_detail_row_friends);
        assertEquals("( 3人 )", text(friends, R.id.class_detail_row_num));
        // One avatar view per classmate, matching the count of 3 in the row's number.
        assertEquals(3, ((ViewGroup) friends.findViewById(R.id.class_detail_row_users_layout)).getChildCount());
        View ask = a.findViewById(R.id.class_detail_row_ask_layout);
        assertEquals("客户一直说太贵怎么办？", text(ask, R.id.class_detail_row_text));
        assertEquals("王小明", text(ask, R.id.class_detail_row_from));
        assertEquals("2人回答", text(ask, R.id.class_detail_row_num));
        View comment = a.findViewById(R.id.class_detail_row_comment);
        assertEquals("( 共1条 )", text(comment, R.id.class_detail_row_num));
        assertEquals("讲得很实用，案例丰富。", text(comment, R.id.class_detail_row_text));
        View sign = a.findViewById(R.id.class_detail_row_sign);
        assertEquals("已到培训教室。", text(sign, R.id.class_detail_row_text));
        // Only the ending is checked, because the rest of the row's time text is not fixed.
        assertTrue(text(sign, R.id.class_detail_row_time).endsWith("共签到1次"));
        View related = a.findViewById(R.id.class_detail_row_good_class);
        assertEquals("产品图解", text(related, R.id.class_detail_row_title));
        assertEquals("学习热度：56", text(related, R.id.class_detail_row_num));
        // check-in is open, and this copy came from the network
        assertEquals(View.VISIBLE, a.findViewById(R.id.common_title_btn_right1).getVisibility());

        // With the server down, the second page can fill its title only from the copy cached by
        // the first load. The error toast shows that the failed request was still reported.
        TestHost.stopServer(server);
        ClassDetailActivity again = open("1");
        assertEquals("销售沟通入门", text(again, R.id.class_detail_row_title));
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** D2: favourite and unfavourite; logged out, the login comes first (21) and the state is read after it. */
    @Test
    public void favouriteTogglesAfterLogin() {
        // Opened logged out, so the favourite button first toasts and asks for a login.
        ClassDetailActivity a = open("6");
        click(a, R.id.common_title_btn_right);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        // Request code 21 belongs to the favourite action. After the login the page reads the
        // user's favourite state again instead of toggling it blindly.
        loginFor(a, 21);
        // the seed user keeps this class among his favourites
        waitFor(() -> background(a, R.id.common_title_btn_right) == R.drawable.btn_favorite_already_bg);
        click(a, R.id.common_title_btn_right);
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.btn_favorite_bg_selector, background(a, R.id.common_title_btn_right));
        // Removing class 6 leaves 3 favourites on the server. Adding it back appends it, so it is
        // read at index 3, the fourth entry.
        assertEquals(3, server.list("favorites").size());
        click(a, R.id.common_title_btn_right);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.btn_favorite_already_bg, background(a, R.id.common_title_btn_right));
        assertEquals("6", StandInServer.str(server.list("favorites").get(3).getAsJsonObject(), "resId"));
    }

    /** D3: the watch button dispatches by courseware type; paid and no courseware are told; logged out, login first (5). */
    @Test
    public void watchDispatchesByCoursewareType() {
        // Courseware URLs in the server's data point at its /files/ path on the port it was given.
        String files = "http://127.0.0.1:" + server.getPort() + "/files/";
        ClassDetailActivity a = open("1");
        click(a, R.id.class_detail_kanke);
        // After the login under request code 5 the page starts the player itself; no second tap is
        // needed.
        loginFor(a, 5);
        Intent video = started(a, VideoPlayActivity.class, 90);
        // The extra key is spelled KEY_URL_ENCRYPTED_DOWNLOA, as the page puts it.
        assertEquals(files + "class-1.mp4", video.getStringExtra("KEY_URL_ENCRYPTED_DOWNLOA"));
        assertEquals(files + "class-1-online.mp4", video.getStringExtra("KEY_URL_ONLINE_PLAY"));
        // 1048576 bytes, 1 MiB, the same size the download test later reads from disk.
        assertEquals(1048576L, video.getLongExtra("KEY_FILE_SIZE", 0));

        ClassDetailActivity images = open("2");
        click(images, R.id.class_detail_kanke);
        // Image courseware goes to ComicPlayActivity under 91. Video and SCORM both use 90.
        assertEquals(files + "class-2-comic.png", started(images, ComicPlayActivity.class, 91).getStringExtra("KEY_PIC_URL"));
        ClassDetailActivity scorm = open("3");
        click(scorm, R.id.class_detail_kanke);
        assertEquals(files + "scorm-3.html", started(scorm, WebViewPlayerActivity.class, 90).getStringExtra("KEY_DOWNLOAD_URL"));
        ClassDetailActivity live = open("4");
        click(live, R.id.class_detail_kanke);
        // Live classes start CastActivity without a result (-1), carrying a serializable
        // LiveVideoConfig.
        LiveVideoConfig config = (LiveVideoConfig) started(live, com.cysara.feike.view.activity.gensee.CastActivity.class, -1)
                .getSerializableExtra("liveVideoConfig");
        // The four config fields are joined into one string so that a single assertion checks them
        // all.
        assertEquals("127.0.0.1:" + server.getPort() + " 80080001 live2024 体验学员", config.getDomain() + " "
                + config.getRoomNumber() + " " + config.getWatchPassword() + " " + config.getNickName());

        // the face-to-face class's meeting app is installed
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without an activity answering MAIN/LAUNCHER in that package, the page would have no
        // launch intent for the face-to-face class.
        install("com.example.meeting", "com.example.meeting.Main", launcher);
        ClassDetailActivity faceToFace = open("5");
        click(faceToFace, R.id.class_detail_kanke);
        // Read directly rather than through started(), because only the target class and the room
        // extra are checked here.
        Intent meeting = shadowOf(faceToFace).getNextStartedActivityForResult().intent;
        assertEquals("com.example.meeting.Main", meeting.getComponent().getClassName());
        assertEquals("5005", meeting.getStringExtra("room"));

        ClassDetailActivity paid = open("6");
        click(paid, R.id.class_detail_kanke);
        // Class 6 is paid, so watching is refused with a toast.
        assertEquals("启禀大侠，此课程暂不开放", ShadowToast.getTextOfLatestToast());
        ClassDetailActivity none = open("7");
        // Class 7 has no courseware, so the button is disabled. The click still reaches the
        // handler, which toasts and starts nothing.
        assertFalse(none.findViewById(R.id.class_detail_kanke).isEnabled());
        click(none, R.id.class_detail_kanke);
        assertEquals("无课件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivityForResult());
    }

    /** The device has a mounted SD card and the given kind of network. */
    private static void network(int type) {
        // Downloads need mounted external storage, so it is set together with the network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the network type changes between tests: TYPE_WIFI lets the service download and
        // TYPE_MOBILE makes it refuse.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static boolean downloading() {
        // A download counts as running while any live thread is a DownloadTask. This lets the test
        // wait for a pause to actually stop the worker.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DownloadTask);
    }

    /** D4/H3: download for offline through the download service: start, pause, resume with n%, finished, delete; a file the player saved is deleted on the next tap. */
    @Test
    public void downloadStartsPausesResumesAndDeletes() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ClassDetailActivity a = open("1");
        TextView button = (TextView) a.findViewById(R.id.class_detail_xiazai);
        // The first tap starts the download and the second pauses it straight away.
        button.performClick();
        button.performClick();
        // The paused label alone is not enough; the worker thread must also have ended before
        // resuming.
        waitFor(() -> "已暂停".equals(button.getText().toString()) && !downloading());
        button.performClick();
        // Main-looper tasks run one at a time until the label shows a percentage, so progress is
        // seen before the download finishes and the label turns to delete.
        while (!button.getText().toString().endsWith("%")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        waitFor(() -> "删除".equals(button.getText().toString()));
        // The saved file takes its name from the last path segment of the download URL, inside
        // AppUtils.getCachePath.
        File file = new File(AppUtils.getCachePath(app()), "class-1.mp4");
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(1048576, bytes.length);
        // The cast keeps the low eight bits of 1048575 (0xFFFFF), so the last byte is 0xFF, which
        // is -1 as a Java byte.
        assertEquals((byte) 1048575, bytes[1048575]);
        // The finished download is recorded in DownloadStore under "MICRO-CLASS" together with the
        // class's parser bean.
        assertEquals("销售沟通入门", ((ClassInfoParserBean) new DownloadStore(app()).getDownloads("MICRO-CLASS").get(0)
                .getParserBean()).getTitle());
        // the page opened again knows the file
        ClassDetailActivity again = open("1");
        // A newly opened page reads the stored download and offers delete right away.
        assertEquals("删除", text(again, R.id.class_detail_xiazai));
        click(again, R.id.class_detail_xiazai);
        // Deleting removes both the file and the store entry, and the label goes back to download.
        waitFor(() -> "下载".equals(text(again, R.id.class_detail_xiazai)));
        assertFalse(file.exists());
        assertTrue(new DownloadStore(app()).getDownloads("MICRO-CLASS").isEmpty());
        // the player's own download button saves the file; back on the page, download turns to a delete
        click(again, R.id.class_detail_kanke);
        // This test never logged in, so the watch button asks for a login again (5).
        loginFor(again, 5);
        // The player is built from the exact intent the page started, so it gets the page's URLs
        // and size.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                started(again, VideoPlayActivity.class, 90)).setup().get();
        click(player, R.id.video_play_download);
        waitFor(() -> "视频文件下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // A file saved by the player makes the page's next tap toast that it is already downloaded
        // and switch the label to delete, without downloading again.
        click(again, R.id.class_detail_xiazai);
        assertEquals("视频文件已下载", ShadowToast.getTextOfLatestToast());
        assertEquals("删除", text(again, R.id.class_detail_xiazai));
        click(again, R.id.class_detail_xiazai);
        waitFor(() -> "下载".equals(text(again, R.id.class_detail_xiazai)) && !file.exists());
    }

    /** D4: paid classes don't download; without wifi the service refuses. */
    @Test
    public void downloadNeedsAFreeClassAndWifi() {
        ClassDetailActivity paid = open("6");
        // Class 6 is paid, so download is disabled. The click still reaches the handler, which
        // toasts the reason.
        assertFalse(paid.findViewById(R.id.class_detail_xiazai).isEnabled());
        click(paid, R.id.class_detail_xiazai);
        assertEquals("收费课程，暂不支持下载", ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_MOBILE);
        ClassDetailActivity a = open("1");
        click(a, R.id.class_detail_xiazai);
        // The service, not the page, checks for wifi, so the refusal arrives through a later
        // toast.
        waitFor(() -> "wifi没连接".equals(ShadowToast.getTextOfLatestToast()));
        // File.length() is 0 for a missing file, so this holds whether nothing was written or an
        // empty file was.
        assertEquals(0, new File(AppUtils.getCachePath(app()), "class-1.mp4").length());
    }

    /** D5: no exam is told; logged out, login first (41), then the exam info opens the exam with its extras. */
    @Test
    public void examOpensWithTheUsersAttempts() {
        // Class 7 has no exam, so the tap only toasts.
        ClassDetailActivity none = open("7");
        click(none, R.id.class_detail_yingkao);
        assertEquals("启禀大侠，此课无需考试", ShadowToast.getTextOfLatestToast());
        ClassDetailActivity a = open("1", "9");
        click(a, R.id.class_detail_yingkao);
        // Request code 41 belongs to the exam action.
        loginFor(a, 41);
        // taps until the exam info is in
        waitFor(() -> {
            click(a, R.id.class_detail_yingkao);
            return shadowOf(a).peekNextStartedActivityForResult() != null;
        });
        Intent exam = started(a, ExamActivity.class, 40);
        // The expected "1 1 0 2 9" is exam id 1, class id 1, 0 attempts used, 2 attempts in total
        // and plan 9. The -9 defaults would show if an int extra were missing.
        assertEquals("1 1 0 2 9", exam.getStringExtra("KEY_ID") + " " + exam.getStringExtra("KEY_CLASS_ID") + " "
                + exam.getIntExtra("KEY_EXAM_COUNT", -9) + " " + exam.getIntExtra("KEY_EXAM_TOTAL_COUNT", -9) + " "
                + exam.getStringExtra("KEY_PLAN_ID"));
    }

    /** D6: a question (AskAddActivity, 30) or a technical question (JishuAddActivity), each after a login (1, 0). */
    @Test
    public void questionsOpenTheirFormsAfterLogin() {
        ClassDetailActivity a = open("1", "9");
        click(a, R.id.class_detail_tiwen);
        // The question button's login uses request code 1, and the form is then started under 30.
        loginFor(a, 1);
        Intent ask = started(a, AskAddActivity.class, 30);
        assertEquals("销售沟通入门 0 9 1", ask.getStringExtra("KEY_MESSAGE") + " " + ask.getIntExtra("KEY_FROM", -1) + " "
                + ask.getStringExtra("KEY_PLAN_ID") + " " + ask.getStringExtra("KEY_ID"));
        // Clearing the login makes the technical-question button go through its own login (0).
        AppUtils.clearLogin(app());
        click(a, R.id.class_detail_jishu);
        loginFor(a, 0);
        // JishuAddActivity is started without a result, unlike the question form.
        Intent jishu = started(a, JishuAddActivity.class, -1);
        assertEquals("销售沟通入门 1", jishu.getStringExtra("KEY_MESSAGE") + " " + jishu.getStringExtra("KEY_ID"));
    }

    /** D7: all questions (11), all comments (11), and a comment added after a login (12) reloads the details. */
    @Test
    public void questionsAndCommentsOpenAndAddingReloads() {
        ClassDetailActivity a = open("1");
        click(a, R.id.class_detail_row_ask_layout);
        // KEY_CATEGORY carries the class id "1".
        assertEquals("1", started(a, AnswerActivity.class, 11).getStringExtra("KEY_CATEGORY"));
        click(a, R.id.class_detail_row_comment_layout);
        assertEquals("销售沟通入门", started(a, CommentActivity.class, 11).getStringExtra("KEY_TITLE"));

        ClassDetailActivity b = open("2");
        // Class 2 has no comments, so the filled row is hidden and the empty row takes the tap.
        assertEquals(View.GONE, b.findViewById(R.id.class_detail_row_comment_layout).getVisibility());
        click(b, R.id.class_detail_row_comment_empty_layout);
        loginFor(b, 12);
        // After the login (12) the comment form is started under 11, the same code the comment
        // list uses.
        Intent add = started(b, CommentAddActivity.class, 11);
        CommentAddActivity form = Robolectric.buildActivity(CommentAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.comment_add_content)).setText("图很清楚。");
        click(form, R.id.common_title_btn_right);
        // The form finishes once the server has taken the comment.
        waitFor(form::isFinishing);
        // The form's own result code is handed back, so the page reloads its details only when the
        // form reported success.
        shadowOf(b).receiveResult(add, shadowOf(form).getResultCode(), null);
        waitFor(() -> b.findViewById(R.id.class_detail_row_comment_layout).getVisibility() == View.VISIBLE);
        assertEquals("图很清楚。", text(b.findViewById(R.id.class_detail_row_comment), R.id.class_detail_row_text));
    }

    /** Taps the check-in button and hands the scanner's result for the scan the page started back to the page. */
    private static void scan(ClassDetailActivity a, int requestCode, String contents) {
        // Opens the scanner through the check-in button; the caller has already logged in.
        click(a, R.id.common_title_btn_right1);
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // Action and request code are compared as one string. The request code tells which
        // check-in mode started the scan.
        assertEquals("com.google.zxing.client.android.SCAN " + requestCode, scan.intent.getAction() + " " + scan.requestCode);
        // SCAN_RESULT is the extra the zxing scanner returns its contents in.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }

    private ClassDetailActivity openWithCheckInType(int type) {
        // Edits the check-in setting of class 1 while holding the server's monitor; the page
        // opened next reads the changed type.
        synchronized (server) {
            server.find("classExtras", "classId", "1").getAsJsonObject("checkInSetting").addProperty("type", type);
        }
        return open("1");
    }

    /** D8: check in by form (0), by QR code then form (112), by QR code only (113); a login (22) first. */
    @Test
    public void checkInByFormOrQrCode() {
        ClassDetailActivity a = open("1", "9");
        // Logged out, check-in first toasts and asks for a login (22).
        click(a, R.id.common_title_btn_right1);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        loginFor(a, 22);
        // Type 0 opens the check-in form directly under 30, with KEY_FLAG false because no code
        // was scanned.
        Intent form = started(a, SignAddActivity.class, 30);
        assertEquals("销售沟通入门 1 false 9", form.getStringExtra("KEY_MESSAGE") + " " + form.getStringExtra("KEY_ID") + " "
                + form.getBooleanExtra("KEY_FLAG", true) + " " + form.getStringExtra("KEY_PLAN_ID"));
        assertEquals(0, ((CheckInSettingParserBean) form.getSerializableExtra("KEY_SETTING")).getType());

        // the barcode scanner app is installed
        IntentFilter scanner = new IntentFilter("com.google.zxing.client.android.SCAN");
        scanner.addCategory(Intent.CATEGORY_DEFAULT);
        // Without an activity answering the zxing SCAN action, the page could not start a scan.
        install("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity", scanner);
        // Type 1 scans under 112 and then opens the form; type 2 scans under 113 and stops there.
        ClassDetailActivity qrThenText = openWithCheckInType(1);
        scan(qrThenText, 112, "FEIKE-CHECKIN-1");
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a valid scan the form gets KEY_FLAG true.
        assertTrue(started(qrThenText, SignAddActivity.class, 30).getBooleanExtra("KEY_FLAG", false));

        ClassDetailActivity qr = openWithCheckInType(2);
        // An empty scan is rejected on the device before any request is made.
        scan(qr, 113, "");
        assertEquals("扫描到空的QR", ShadowToast.getTextOfLatestToast());
        // A code that is not this class's is rejected through a later toast.
        scan(qr, 113, "OTHER-CODE");
        waitFor(() -> "二维码无效，请扫描本课程的签到码".equals(ShadowToast.getTextOfLatestToast()));
        scan(qr, 113, "FEIKE-CHECKIN-1");
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // QR-only check-in starts no form after success.
        assertNull(shadowOf(qr).peekNextStartedActivityForResult());
        // The two successful check-ins in this test bring the server's list to 3.
        assertEquals(3, server.list("classCheckIns").size());

        // check-in closed: the empty row tells so
        ClassDetailActivity closed = open("5");
        click(closed, R.id.class_detail_row_sign_empty_layout);
        assertEquals(app().getString(R.string.check_in_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** D9: each row opens its screen with the extras the page passes; a questionnaire handed in (111) is marked done. */
    @Test
    public void rowsOpenTheirScreens() {
        TestHost.login();
        ClassDetailActivity a = open("1", "9");
        click(a, R.id.class_detail_row_sign_layout);
        Intent signs = started(a, SignActivity.class, 30);
        assertEquals("销售沟通入门 9", signs.getStringExtra("KEY_MESSAGE") + " " + signs.getStringExtra("KEY_PLAN_ID"));
        // The setting passed to SignActivity reports check-in as available for class 1. The method
        // name is spelled isCheckInAviable.
        assertTrue(((CheckInSettingParserBean) signs.getSerializableExtra("KEY_SETTING")).isCheckInAviable());
        click(a, R.id.class_detail_row_friends);
        assertEquals("1", started(a, FriendsActivity.class, -1).getStringExtra("KEY_ID"));
        click(a, R.id.class_detail_row_good_class);
        // The related-classes list is passed in KEY_MESSAGE, so only part of its text is checked.
        assertTrue(started(a, RelatedClassesActivity.class, -1).getStringExtra("KEY_MESSAGE").contains("高级谈判课程"));
        ((ViewGroup) a.findViewById(R.id.class_detail_row_label).findViewById(R.id.class_detail_row_tag_layout))
                .getChildAt(0).performClick();
        // Tapping the first tag searches for its text under "keywords".
        assertEquals("销售", started(a, SearchActivity.class, -1).getStringExtra("keywords"));
        click(a, R.id.class_details_raw_textbook);
        assertEquals("1", started(a, ReadDetailActivity.class, -1).getStringExtra("KEY_ID"));
        click(a, R.id.class_detail_row_mian_layout);
        assertEquals("销售沟通入门", started(a, FaceToFaceActivity.class, -1).getStringExtra("KEY_MESSAGE"));

        click(a, R.id.class_detail_row_questionnaire_layout);
        Intent questionnaire = started(a, QuestionnaireActivity.class, 111);
        assertEquals("1 课程满意度调查 1", questionnaire.getStringExtra("KEY_ID") + " "
                + questionnaire.getStringExtra("KEY_NAME") + " " + questionnaire.getStringExtra("KEY_CLASS_ID"));
        // RESULT_OK for 111 marks the questionnaire done: the arrow becomes the finished icon and
        // the row stops taking taps.
        shadowOf(a).receiveResult(questionnaire, Activity.RESULT_OK, null);
        ImageView done = (ImageView) a.findViewById(R.id.class_detail_questionnaire_next);
        assertEquals(R.drawable.icon_study_finished, shadowOf(done.getDrawable()).getCreatedFromResId());
        assertFalse(a.findViewById(R.id.class_detail_row_questionnaire_layout).hasOnClickListeners());
    }

    /** D10: the asker's, the classmates' and the latest check-in's avatars open those users' profiles. */
    @Test
    public void avatarsOpenProfiles() {
        ClassDetailActivity a = open("1");
        // The asker's avatar, the first classmate's avatar and the latest check-in's avatar,
        // matching the expected ids in the order 3, 1, 2.
        View[] heads = { a.findViewById(R.id.class_detail_row_ask_layout).findViewById(R.id.head_item_iv),
                ((ViewGroup) a.findViewById(R.id.class_detail_row_users_layout)).getChildAt(0).findViewById(R.id.head_item_iv),
                a.findViewById(R.id.class_detail_row_sign).findViewById(R.id.class_detail_row_head) };
        for (int i = 0; i < heads.length; i++) {
            ((View) heads[i].getParent()).performClick();
            // Each tap starts UserInfoActivity without a result, with that user's id in KEY_ID.
            assertEquals(new String[] { "3", "1", "2" }[i], started(a, UserInfoActivity.class, -1).getStringExtra("KEY_ID"));
        }
    }
}
