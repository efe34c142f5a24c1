/*
 * Exercises the course players, the picture viewer and the image-courseware screen under
 * Robolectric, against a StandInServer started for each test. The video player is opened with the
 * same extras the class page passes, and its surface is created by hand. Playback runs through
 * Robolectric's MediaPlayer shadow, which is told a 125-second length. Each MediaPlayer created is
 * collected in order, so tests can read its source and state. Time is moved by idling the main
 * looper, which drives the players' hide timers. Picked gallery images are served as real PNG
 * streams through the content resolver.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.service.ListenNetStateService;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.ComicPlayActivity;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.VideoPlayActivity;
import com.cysara.feike.view.activity.WebViewPlayerActivity;
import com.cysara.feike.view.custom.MyVideoView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Issue 9: the players ClassDetailActivity's play button opens (with the extras it passes), the
 * note and question panels of the video player, and the picture viewers, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private StandInServer server;
    private String base;
    /**
     * Filled in creation order by the create listener, so players.get(0) is the first MediaPlayer
     * a test's player opens.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Read after the server starts, since every URL a test passes or expects is built on it.
        base = AppUtils.getBaseUrl(app());
        // Robolectric's MediaPlayer plays what it is told of: the test stands in for the stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(125000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Deletes any class-1.mp4 left from an earlier test, because a file there makes the player
        // use it instead of the online URL.
        new File(AppUtils.getCachePath(app()), "class-1.mp4").delete();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Two taps at (100, 100), 150 ms apart, from time t. */
    private static void doubleTap(View target, long t) {
        // Both presses fall well inside Android's double-tap timeout, each lasting 50 ms and
        // starting 150 ms apart. Every event carries explicit times rather than the current clock.
        for (long down : new long[] { t, t + 150 }) {
            target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
    }

    /** The video player as ClassDetailActivity.playCourseware opens it for the seed's class 1. */
    private VideoPlayActivity openVideo(boolean allowDownload) {
        Intent intent = new Intent(app(), VideoPlayActivity.class).putExtra("KEY_TITLE", "销售沟通技巧")
                .putExtra("KEY_FROM", 0).putExtra("KEY_ID", "1")
                .putExtra("KEY_URL_ENCRYPTED_DOWNLOA", base + "files/class-1.mp4")
                .putExtra("KEY_URL_ONLINE_PLAY", base + "files/class-1-online.mp4")
                .putExtra("KEY_ALLOW_DOWNLOAD", allowDownload).putExtra("KEY_FILE_SIZE", 1048576L)
                .putExtra("KEY_PLAN_ID", "201");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent)
                .setup();
        // the system creates the video's surface
        MyVideoView view = (MyVideoView) controller.get().findViewById(R.id.video_play_view);
        // Robolectric's SurfaceView never creates a surface itself, so each registered callback is
        // told surfaceCreated. The player starts only after this.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        // Runs the work posted when the surface came up, so a MediaPlayer exists and has been
        // started before the activity is returned.
        idle(0);
        return controller.get();
    }

    /** What the gallery hands back: a picked image. */
    private static Intent pickedImage(String name) {
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 by 8 PNG, so code that decodes the picked URI gets a valid image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A ByteArrayInputStream can be read only once, so each URI is meant to be read once;
        // every test uses a new name.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return new Intent().setData(uri);
    }

    private static void handBack(Activity activity, Intent result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // receiveResult matches the request it was given, so onActivityResult gets that request's
        // code along with RESULT_OK and the picked URI.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** M1: the SCORM page built from the base URL; the bar hides after 5 s; a double tap toggles it. */
    @Test
    public void webPlayerShowsTheClassPage() throws Exception {
        TestHost.login();
        Intent intent = new Intent(app(), WebViewPlayerActivity.class).putExtra("KEY_TITLE", "安全生产规范")
                .putExtra("KEY_FROM", 0).putExtra("KEY_ID", "3").putExtra("KEY_DOWNLOAD_URL", base + "files/scorm-3.html")
                .putExtra("KEY_FILE_SIZE", 0L);
        WebViewPlayerActivity activity = Robolectric.buildActivity(WebViewPlayerActivity.class, intent).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page URL is built from the base URL, the logged-in user's token and the resource id
        // 3.
        assertEquals(base + "micro-class/study.php?userId=1&token=" + AppUtils.getToken(app())
                + "&resId=3&resType=MICRO-CLASS&androidFlashPlayNotInstalled=true", url);
        // Fetching the URL over HTTP proves that the server serves this page for the class.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>安全生产规范</h1>"));
        }
        // The server stores a studies record for resId 3.
        assertNotNull(server.find("studies", "resId", "3"));
        View bar = activity.findViewById(R.id.dark_transparent_title_layout);
        assertEquals("安全生产规范", ((TextView) bar.findViewById(R.id.dark_transparent_title)).getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Five seconds after the screen opens, the title bar hides.
        idle(5000);
        assertEquals(View.GONE, bar.getVisibility());
        // t is taken after the bar has hidden, so the taps at t, t + 1000 and t + 2000 are far
        // enough apart not to merge into one double tap.
        long t = SystemClock.uptimeMillis();
        doubleTap(activity.getWindow().getDecorView(), t);
        assertEquals(View.VISIBLE, bar.getVisibility());
        doubleTap(activity.getWindow().getDecorView(), t + 1000);
        assertEquals(View.GONE, bar.getVisibility());
        // shown again later: the first show's hide no longer comes early
        idle(1000);
        doubleTap(activity.getWindow().getDecorView(), t + 2000);
        // The clock is now t + 5000, exactly when the hide from the tap at t would fire. The bar
        // stays up, which shows that each new show cancels the earlier hide.
        idle(4000);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /** M2: the online URL plays in MyVideoView; the watch is recorded; controls hide after 5 s. */
    @Test
    public void videoPlayerPlaysTheClassVideo() {
        TestHost.login();
        VideoPlayActivity activity = openVideo(false);
        // With no download allowed and no cached file, the player plays the online URL.
        assertEquals(DataSource.toDataSource(app(), Uri.parse(base + "files/class-1-online.mp4")),
                players.get(0).getDataSource());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals("销售沟通技巧", ((TextView) activity.findViewById(R.id.video_play_title)).getText().toString());
        // The watch record is posted without blocking, so the test waits for the server to hold
        // it; planId 201 comes from the KEY_PLAN_ID extra.
        waitFor(() -> server.find("learnActions", "resId", "1") != null);
        assertEquals("201", StandInServer.str(server.find("learnActions", "resId", "1"), "planId"));

        View toolbar = activity.findViewById(R.id.video_play_toolbar);
        idle(4000);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The progress moves on during the 4 s while the shadow player is running.
        assertTrue(((SeekBar) activity.findViewById(R.id.video_play_progress)).getProgress() > 0);
        assertEquals("02:05", ((TextView) activity.findViewById(R.id.video_play_total_time)).getText().toString());
        idle(1000);
        // At 5 s in total the toolbar and the controls hide together.
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_play_controls).getVisibility());
        activity.findViewById(R.id.video_play_view).performClick();
        // A click on the video toggles the bars each time: the first shows them, the second hides
        // them.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        activity.findViewById(R.id.video_play_view).performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    /** M2: the seek bar pauses while dragged and seeks on release; touching the bars keeps them up. */
    @Test
    public void seekAndVolumeRules() {
        TestHost.login();
        VideoPlayActivity activity = openVideo(false);
        SeekBar progress = (SeekBar) activity.findViewById(R.id.video_play_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        idle(3000);
        // Starting a drag pauses playback, so the progress timer cannot overwrite the position
        // being dragged to.
        drag.onStartTrackingTouch(progress);
        assertEquals(State.PAUSED, players.get(0).getState());
        progress.setProgress(0);
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.video_play_current_time)).getText().toString());
        progress.setProgress(500);
        // 500 on the bar maps to 62500 ms, half of 125000, so the bar runs from 0 to 1000. 62.5 s
        // is shown as 01:02.
        assertEquals("01:02", ((TextView) activity.findViewById(R.id.video_play_current_time)).getText().toString());
        idle(6000);
        // Six seconds pass mid-drag and the toolbar stays up, so the hide timer waits while the
        // bar is held.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play_toolbar).getVisibility());
        assertEquals(500, progress.getProgress());
        drag.onStopTrackingTouch(progress);
        idle(0);
        assertEquals(State.STARTED, players.get(0).getState());
        // Releasing the bar seeks to 62500 ms and resumes; the check allows 100 ms either way.
        assertEquals(62500, ((MyVideoView) activity.findViewById(R.id.video_play_view)).getCurrentPosition(), 100);

        // a touch on a bar restarts the 5 s
        idle(4000);
        activity.findViewById(R.id.video_play_controls).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Eight seconds after the last idle but only 4 s after the touch, the toolbar is still up,
        // because the touch restarted the 5 s count.
        idle(4000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play_toolbar).getVisibility());

        // the volume bar: shown by its button, hidden 3 s later; a drag sets the music volume
        activity.findViewById(R.id.video_play_volume).performClick();
        View volume = activity.findViewById(R.id.video_play_volume_bar);
        assertEquals(View.VISIBLE, volume.getVisibility());
        idle(0);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        long t = SystemClock.uptimeMillis();
        // The touch lands a quarter of the way down the bar, and the top of the bar is full
        // volume, so the level becomes max - max / 4. If max were 15, that is 15 - 3 = 12 with
        // integer division.
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, volume.getHeight() / 4f, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, volume.getHeight() / 4f, 0));
        assertEquals(max - max / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(3000);
        assertEquals(View.GONE, volume.getVisibility());
    }

    /** M2: a downloaded video plays from its file; offline, the watch waits in the cache for the network. */
    @Test
    public void downloadedVideoPlaysOfflineAndItsWatchIsCached() throws Exception {
        TestHost.login();
        File file = new File(AppUtils.getCachePath(app()), "class-1.mp4");
        // An empty file is enough, since only the file's presence decides the source.
        new FileOutputStream(file).close();
        // A null active network means offline, so the watch is stored under
        // SP_MAIN_WATCH_CLASS_JSON instead of being posted.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoPlayActivity activity = openVideo(true);
        assertEquals(DataSource.toDataSource(app(), Uri.parse(file.getAbsolutePath())), players.get(0).getDataSource());
        assertEquals(R.drawable.icon_play_download_already,
                shadowOf(activity.findViewById(R.id.video_play_download).getBackground()).getCreatedFromResId());
        String cached = AppUtils.getPreference(app(), "SP_MAIN_WATCH_CLASS_JSON");
        assertEquals("MICRO-CLASS", new org.json.JSONObject(cached).getString("resType"));
        assertTrue(server.list("learnActions").isEmpty());

        // the network comes back: ListenNetStateService sends the cached watch
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The service is created before the broadcast, so that the CONNECTIVITY_ACTION sent below
        // reaches whatever the service sets up.
        Robolectric.buildService(ListenNetStateService.class).create();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        waitFor(() -> server.find("learnActions", "resId", "1") != null);
        assertEquals("201", StandInServer.str(server.find("learnActions", "resId", "1"), "planId"));
        // Once the cached watch has been sent, the preference is cleared to the empty string.
        assertEquals("", AppUtils.getPreference(app(), "SP_MAIN_WATCH_CLASS_JSON"));
    }

    /** M3: the download button fetches the video through UpdateDownloader's dialog (a cancel frees the button); the icon changes; a failed one is told. */
    @Test
    public void videoDownloadsWhilePlaying() {
        TestHost.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoPlayActivity activity = openVideo(true);
        View download = activity.findViewById(R.id.video_play_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // a download without storage is told, long, even after an earlier download (the path is not kept)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        download.performClick();
        waitFor(() -> "无法下载安装文件，请检查SD卡是否挂载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Holding the server object's monitor keeps any server code that locks on it from running
        // while the first dialog is cancelled and the second download starts.
        synchronized (server) {
            download.performClick();
            AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
            cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(0);
            download.performClick();
            // A new dialog appears, so the cancel left the button free to start another download.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() != cancelled);
        }
        assertEquals("正在下载视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        waitFor(() -> "视频文件下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // On completion the dialog closes and the file in the cache is not empty.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(new File(AppUtils.getCachePath(app()), "class-1.mp4").length() > 0);
        assertEquals(R.drawable.icon_play_download_already, shadowOf(download.getBackground()).getCreatedFromResId());
        download.performClick();
        // With the file present, a click only reports that the video is already downloaded.
        assertEquals("视频文件已下载", ShadowToast.getTextOfLatestToast());
        new File(AppUtils.getCachePath(app()), "class-1.mp4").delete();
        // The file is deleted first so the next click really downloads; with the server stopped,
        // that download fails.
        TestHost.stopServer(server); // the network drops: the dialog closes and says so
        download.performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** M4: a note with a picture is posted; the player closes with RESULT_OK. */
    @Test
    public void noteWithAPictureIsPosted() {
        TestHost.login();
        VideoPlayActivity activity = openVideo(false);
        // The option button comes first, since it opens the menu that holds the note entry.
        activity.findViewById(R.id.video_play_option).performClick();
        activity.findViewById(R.id.video_play_note).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play_note_panel).getVisibility());
        ((EditText) activity.findViewById(R.id.video_play_note_text)).setText("先听后说");
        activity.findViewById(R.id.video_play_picture).performClick();
        // Each pick is handed back as the answer to the GET_CONTENT request the picture button
        // started.
        handBack(activity, pickedImage("7"));
        assertEquals("获取图片成功！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.video_play_note_submit).performClick();

        waitFor(activity::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server stores the note with class id 1 and the single picked picture.
        JsonObject note = server.find("notes", "note", "先听后说");
        assertEquals("1", StandInServer.str(note, "classId"));
        assertEquals(1, note.getAsJsonArray("pictures").size());
    }

    /** M4: an empty note is refused; the server's failure message is shown and the player stays. */
    @Test
    public void noteErrors() {
        TestHost.login();
        VideoPlayActivity activity = openVideo(false);
        activity.findViewById(R.id.video_play_note_submit).performClick();
        // The empty note is refused locally, so the toast appears at once, without a request.
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());

        int notes = server.list("notes").size();
        ((EditText) activity.findViewById(R.id.video_play_note_text)).setText("无效登录");
        // Changing the user's token on the server makes the app's token fail, so the post is
        // rejected with the re-login message.
        server.find("users", "userId", "1").addProperty("token", "other");
        activity.findViewById(R.id.video_play_picture).performClick();
        handBack(activity, pickedImage("8"));
        activity.findViewById(R.id.video_play_note_submit).performClick();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The server holds the same number of notes as before, so the rejected note was not
        // stored.
        assertEquals(notes, server.list("notes").size());
    }

    /** M5: a question with pictures is posted from the player; it closes with RESULT_OK. */
    @Test
    public void questionWithPicturesIsPosted() {
        TestHost.login();
        VideoPlayActivity activity = openVideo(false);
        activity.findViewById(R.id.video_play_option).performClick();
        activity.findViewById(R.id.video_play_ask).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play_ask_panel).getVisibility());
        ((EditText) activity.findViewById(R.id.video_play_ask_text)).setText("怎样开场？");
        android.view.ViewGroup photos = (android.view.ViewGroup) activity.findViewById(R.id.video_play_photos);
        photos.getChildAt(0).performClick();
        handBack(activity, pickedImage("9"));
        // Each picked photo reveals the next slot, so slot 1 becomes visible only after slot 0 is
        // filled.
        assertEquals(View.VISIBLE, photos.getChildAt(1).getVisibility());
        photos.getChildAt(1).performClick();
        handBack(activity, pickedImage("10"));
        activity.findViewById(R.id.video_play_ask_submit).performClick();

        waitFor(activity::isFinishing);
        assertEquals("添加提问成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject question = server.find("questions", "content", "怎样开场？");
        assertEquals("1", StandInServer.str(question, "classId"));
        // Both picked pictures reach the server with the question.
        assertEquals(2, question.getAsJsonArray("pictures").size());
    }

    /** M5: an empty question is refused; a failure keeps the player open. */
    @Test
    public void questionErrors() {
        // No login is done here, so the first real submit is rejected with the re-login message.
        VideoPlayActivity activity = openVideo(false);
        activity.findViewById(R.id.video_play_ask_submit).performClick();
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.video_play_ask_text)).setText("没有登录");
        activity.findViewById(R.id.video_play_ask_submit).performClick();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // With the server stopped, the submit fails with a different toast, and the player stays
        // open in both cases.
        TestHost.stopServer(server);
        activity.findViewById(R.id.video_play_ask_submit).performClick();
        waitFor(() -> "添加提问失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** M6: a picture full screen in TouchImageView; a double tap zooms in and back. */
    @Test
    public void pictureShowsFullScreenWithZoom() {
        PictureShowActivity activity = Robolectric.buildActivity(PictureShowActivity.class,
                new Intent(app(), PictureShowActivity.class).putExtra("KEY_PIC_URL", base + "files/news-1-a.png"))
                .setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.picture_show_image);
        waitFor(() -> image.getDrawable() != null);
        // The image only fits once the view is measured, so the layout pass is run before the
        // fitted matrix is read.
        image.requestLayout();
        idle(0);
        float[] fitted = new float[9];
        image.getImageMatrix().getValues(fitted);
        doubleTap(image, SystemClock.uptimeMillis());
        float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);
        // A double tap doubles the fitted horizontal scale, and a second double tap brings it
        // back, within 0.01.
        assertEquals(2 * fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01);
        doubleTap(image, SystemClock.uptimeMillis() + 1000);
        image.getImageMatrix().getValues(zoomed);
        assertEquals(fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01);
        assertFalse(activity.isFinishing());
    }

    /** X6: the image courseware scrolls; at its end the watch is recorded and RESULT_OK set. */
    @Test
    public void imageCoursewareIsRecordedAtItsEnd() {
        TestHost.login();
        Intent intent = new Intent(app(), ComicPlayActivity.class).putExtra("KEY_PIC_URL", base + "files/class-2-comic.png")
                .putExtra("KEY_ID", "2").putExtra("KEY_PLAN_ID", "201");
        ComicPlayActivity activity = Robolectric.buildActivity(ComicPlayActivity.class, intent).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.comic_play_image);
        waitFor(() -> image.getDrawable() != null);
        View scroll = activity.findViewById(R.id.comic_play_scroll_view);
        // A tap on the scroll view, stamped at times 0 and 10.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits until the touch has scheduled a task on the main looper; idling 200 ms then runs
        // it, and that leads to the watch record and RESULT_OK.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        idle(200);
        waitFor(() -> server.find("learnActions", "resId", "2") != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
