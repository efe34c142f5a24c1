/*
 * Checks that FileBreakpointUploadingService sends a saved upload task to the StandInServer after
 * a Wi-Fi broadcast. setUp writes 2,560,000 seeded random bytes to speech.mp4 in the cache and
 * points the app at a fresh server. saveTask stores a task for that file. connectWifi does the
 * system's part by calling each manifest receiver for CONNECTIVITY_ACTION and returns the service
 * start that this caused, and start runs it. The upload thread sends while the test thread waits,
 * so both read the server's records under synchronized (server), and holding that lock across
 * steps keeps the server from finishing a chunk.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.standin.StandInServer;
import com.google.gson.JsonObject;
import com.torteto.spockfileuploadresult.business.FileBreakpointUploadingService;
import com.torteto.spockfileuploadresult.business.UploadThread;
import com.torteto.spockfileuploadresult.cache.TaskSaver;
import com.torteto.spockfileuploadresult.cache.UploadTaskDao;
import com.torteto.spockfileuploadresult.model.UploadTask;
import com.torteto.spockfileuploadresult.network.SiteSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * R7: a speech file saved as an upload task (TaskSaver) goes up in 1 MB chunks from
 * FileBreakpointUploadingService, started by a network change (NetworkChangedReceiver), with its
 * progress notification and its "取消" action; a failed chunk is retried, then told; a restart resumes
 * at the saved position.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private StandInServer server;
    private File file;
    /**
     * 2,560,000 bytes is two full chunks of 1,024,000 and a half one, so three requests; after the
     * first chunk the progress is 1,024,000 / 2,560,000 = 40%, the text the first test expects.
     */
    private byte[] bytes = new byte[2560000];
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Seed 1 gives the same content on every run, and random bytes make a misplaced or
        // repeated chunk fail the byte-for-byte comparison.
        new Random(1).nextBytes(bytes);
        file = new File(app().getCacheDir(), "speech.mp4");
        Files.write(file.toPath(), bytes);
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /** What a screen creating a speech saves: the file to send under the server's file id. */
    private void saveTask(long beginIndex) {
        UploadTask task = new UploadTask();
        task.setFileId("f1");
        // Built from getBaseUrl, so the upload goes to the host that startServer stored.
        task.setUrl(AppUtils.getBaseUrl(app()) + "micro-speech/upload.php");
        task.setSiteName(SiteSettings.getSite(app()));
        task.setUploadFile(file.getAbsolutePath());
        // The byte offset to send from: 0 for a new upload, 1,024,000 to resume after the first
        // chunk.
        task.setBeginIndex(beginIndex);
        task.setFileType("mp4");
        // Saved through the TaskSaver interface; the tests read the tasks back with
        // UploadTaskDao.queryTasks for the same site name.
        TaskSaver saver = new UploadTaskDao(app());
        saver.save(task);
    }

    /**
     * Wi-Fi connects: the system hands its broadcast to the receivers the manifest names (in the
     * host's place: Robolectric delivers none), and the receiver starts the service.
     */
    private Intent connectWifi() throws Exception {
        // Connected Wi-Fi is set both as the active network and as the broadcast's networkInfo
        // extra, so a receiver that reads either one sees Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Earlier starts are cleared so that getNextStartedService below returns the start this
        // broadcast caused; cancelStopsTheUpload broadcasts twice.
        shadowOf((Application) app()).clearStartedServices();
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi)
                .putExtra("isFailover", false);
        // Each receiver the manifest registers for CONNECTIVITY_ACTION is created by class name
        // and called directly; newInstance needs a no-argument constructor it can reach.
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(broadcast, 0))
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), broadcast);
        // Runs anything the receivers posted before the started service is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf((Application) app()).getNextStartedService();
        assertEquals(FileBreakpointUploadingService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private FileBreakpointUploadingService start(Intent intent) {
        // startCommand(0, 1) passes the built intent to onStartCommand with flags 0 and start id
        // 1; later starts in the tests call onStartCommand on the same service with id 2.
        return Robolectric.buildService(FileBreakpointUploadingService.class, intent).create().startCommand(0, 1).get();
    }

    private JsonObject upload() {
        // Locked because the server thread writes this record while the upload runs; find gives
        // null until a first chunk is recorded, and callers treat null as nothing received yet.
        synchronized (server) {
            return server.find("speechUploads", "fileId", "f1");
        }
    }

    private byte[] received() {
        synchronized (server) {
            // The record's data field holds the bytes received so far in Base64.
            return Base64.getDecoder().decode(StandInServer.str(upload(), "data"));
        }
    }

    /** R7: the whole file in three chunks, a progress notification, then "文件上传完毕". */
    @Test
    public void savedTaskIsUploadedInChunksOnANetworkChange() throws Exception {
        saveTask(0);
        start(connectWifi());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("取消", shown.actions[0].title.toString());
        // the service's messages wait on the main looper while the thread sends
        for (int i = 0; upload() == null || StandInServer.str(upload(), "url") == null; i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
        }
        assertArrayEquals(bytes, received());
        // runOneTask runs only the first queued message, the progress after chunk one, 1,024,000
        // of 2,560,000 bytes, which shows as 40%.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("40%", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());

        // waitFor idles the looper, so the later progress messages run too, up to the completion
        // toast.
        waitFor(() -> "文件上传完毕".equals(ShadowToast.getTextOfLatestToast()));
        // When the upload completes, the notification is removed and the task is deleted from the
        // saved tasks.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(new UploadTaskDao(app()).queryTasks(SiteSettings.getSite(app())).isEmpty());
    }

    /** R7: the notification's "取消" stops the upload (at most the chunk being sent goes) and drops the task. */
    @Test
    public void cancelStopsTheUpload() throws Exception {
        saveTask(0);
        FileBreakpointUploadingService service;
        // The lock is held from before the start, so the server does not finish the first chunk
        // until the block ends and the cancel arrives in the middle of a chunk.
        synchronized (server) {
            // the server is busy with the first chunk while the user cancels
            service = start(connectWifi());
            PendingIntent cancel = shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent;
            // Wi-Fi comes again meanwhile: the file goes on in its one upload
            service.onStartCommand(connectWifi(), 0, 2);
            // Exactly one UploadThread is alive, so the second start did not begin a second upload
            // of the same file.
            assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof UploadThread).count());
            // The cancel action's saved intent is handed to onStartCommand, as the system does
            // when the action is tapped.
            Intent intent = shadowOf(cancel).getSavedIntent();
            assertEquals("action_calcel", intent.getAction());
            service.onStartCommand(intent, 0, 2);
            // The toast comes through the main looper, so the looper is idled before the check
            // while the server is still held.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("取消上传", ShadowToast.getTextOfLatestToast());
        }
        // Releasing the lock lets the interrupted chunk finish; the check then waits for the
        // service to remove its notification.
        waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty());
        // At most the first chunk reached the server: either there is no record, or there are
        // exactly 1,024,000 bytes and no url, so the upload never completed (&& binds tighter than
        // ||).
        assertTrue(upload() == null || received().length == 1024000 && StandInServer.str(upload(), "url") == null);
        assertTrue(new UploadTaskDao(app()).queryTasks(SiteSettings.getSite(app())).isEmpty());
    }

    /**
     * R7: a restart sends from the saved position; a refused chunk is sent again, and after the
     * retries the failure is told with a notification that resumes; a missing file, or a server out
     * of reach, is told at once.
     */
    @Test
    public void uploadResumesAtTheSavedPositionAndFailuresAreTold() throws Exception {
        // The upload resumes at 1,024,000 while the server holds no first chunk. The test expects
        // that chunk to be refused, sent again, and then reported with 文件上传失败, while the task
        // stays saved.
        saveTask(1024000);
        FileBreakpointUploadingService service = start(connectWifi());
        waitFor(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new UploadTaskDao(app()).queryTasks(SiteSettings.getSite(app())).size());
        Notification error = shadowOf(notifications).getNotification(0);
        assertEquals("点击后继续上传", shadowOf(error).getContentText().toString());

        // the server has the first chunk from an earlier, interrupted upload
        synchronized (server) {
            // upload() is the record that the refused attempts left behind; filling it with the
            // first 1,024,000 bytes lets the resumed chunks follow on from it.
            upload().addProperty("data", Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(bytes, 1024000)));
        }
        // The failure notification's content intent is what a tap sends; it goes to the same
        // service, which sends again from the saved position.
        service.onStartCommand(shadowOf(error.contentIntent).getSavedIntent(), 0, 2);
        waitFor(() -> "文件上传完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(bytes, received());

        // A task whose file is gone is reported straight away and removed from the saved tasks.
        file.delete();
        saveTask(0);
        start(connectWifi());
        waitFor(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new UploadTaskDao(app()).queryTasks(SiteSettings.getSite(app())).isEmpty());

        // The file is back but the server is stopped, so the request cannot connect, and the test
        // expects the same failure toast.
        Files.write(file.toPath(), bytes);
        saveTask(0);
        TestHost.stopServer(server);
        start(connectWifi());
        waitFor(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
