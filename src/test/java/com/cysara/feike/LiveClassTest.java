/*
 * Drives CastActivity through live-class sessions under Robolectric, against the webcast records
 * that StandInServer holds. setUp starts the server and points the JVM's HTTP proxy at it. It also
 * makes Robolectric's MediaPlayer accept every source and collects each created player shadow into
 * players; tearDown undoes both the proxy setting and the server. open builds the activity from a
 * LiveVideoConfig, publish appends presenter state changes to webcast 80080001, and started
 * reports whether the nth player is playing. Tests then read toasts and player states and wait for
 * the activity to finish.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.cysara.feike.domain.LiveVideoConfig;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.gensee.CastActivity;
import com.gensee.view.GSCastView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * V1: watch a live class in CastActivity against the stand-in's webcast service (access info,
 * login, ALB ping, join, keep-alive, the stream in GSCastView, pause/resume/close notices); a wrong
 * room or watch password, a failed play command or no network is told and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    private StandInServer server;
    /**
     * Player shadows in creation order. A second entry means the stream was opened again, as
     * happens after a resume.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // The client sends its stream commands to port 80 of the server the ALB names (it drops
        // the port); in the host's place, the JVM's proxy setting routes them to the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // Robolectric's MediaPlayer plays what it is told of: the test stands in for the stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide; leaving them set would send later tests' HTTP traffic to
        // a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        TestHost.stopServer(server);
    }

    private ActivityController<CastActivity> open(String room, String watchPassword) {
        // The JSON is built by concatenation with no escaping, so room and watchPassword must not
        // contain quotes or backslashes. The domain carries the server's port, so the client
        // reaches it directly.
        LiveVideoConfig config = new Gson().fromJson("{\"domain\":\"127.0.0.1:" + server.getPort() + "\",\"roomNumber\":\""
                + room + "\",\"nickName\":\"体验学员\",\"watchPassword\":\"" + watchPassword + "\"}", LiveVideoConfig.class);
        // setup() runs the activity through create, start and resume, so joining begins before
        // open returns.
        return Robolectric.buildActivity(CastActivity.class,
                new Intent(app(), CastActivity.class).putExtra("liveVideoConfig", config)).setup();
    }

    /** The presenter changes the publish state: a new ems message of the webcast, after an entry without content. */
    private void publish(String state) {
        // Both appends happen under the server's monitor, so code synchronized on the server sees
        // them together or not at all.
        synchronized (server) {
            JsonArray messages = server.find("webcasts", "number", "80080001").getAsJsonArray("messages");
            // Each timestamp is the array size plus one at the moment of adding. With 3 messages,
            // the blank entry gets 4 and the state message 5, so timestamps keep rising.
            messages.add(new Gson().fromJson("{\"timestamp\":" + (messages.size() + 1) + ",\"type\":\"ems\",\"content\":\"\"}",
                    JsonObject.class));
            JsonObject message = new JsonObject();
            message.addProperty("timestamp", messages.size() + 1);
            message.addProperty("type", "ems");
            message.addProperty("content", "<module name=\"ems\"><ems type=\"" + state + "\" senderid=\"2\"/></module>");
            messages.add(message);
        }
    }

    private boolean started(int count) {
        // count is 1-based; the size check returns false until that many players exist, instead of
        // throwing on get.
        return players.size() >= count && players.get(count - 1).getState() == State.STARTED;
    }

    @Test
    public void watchALiveClass() {
        final List<String> modules = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("gs.action.res.msg.chat");
        filter.addAction("gs.action.res.msg.qa");
        filter.addAction("gs.action.res.msg.vote");
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                modules.add(intent.getAction());
            }
        }, filter);
        // a chat message with a closing parenthesis
        JsonObject chat = server.find("webcasts", "number", "80080001").getAsJsonArray("messages").get(0).getAsJsonObject();
        chat.addProperty("content", chat.get("content").getAsString().replace("</ems>", " :)</ems>"));
        // The watch password contains & and +, which change a form-encoded value if sent
        // unescaped; joining must still succeed with it.
        server.find("webcasts", "number", "80080001").addProperty("watchword", "live&2024+");
        ActivityController<CastActivity> controller = open("80080001", "live&2024+");
        // the system creates the view's surface
        GSCastView view = (GSCastView) controller.get().findViewById(R.id.cast_view);
        // The loop hands the surface to every callback GSCastView registered, which is what lets
        // playback begin.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }

        waitFor(() -> started(1));
        // The stream URL has to carry the session id the server recorded for this join.
        String sessionId = StandInServer.str(server.list("webcastSessions").get(0).getAsJsonObject(), "sessionId");
        // Both sides go through DataSource.toDataSource, so the comparison uses the same form the
        // shadow stores.
        assertEquals(DataSource.toDataSource(app(), Uri.parse("http://127.0.0.1:" + server.getPort()
                + "/live/wc1001.flv?sessionid=" + sessionId)), players.get(0).getDataSource());
        waitFor(() -> modules.containsAll(Arrays.asList("gs.action.res.msg.chat", "gs.action.res.msg.qa",
                "gs.action.res.msg.vote")));

        publish("pause");
        waitFor(() -> "直播已暂停，请稍候".equals(ShadowToast.getTextOfLatestToast()));
        publish("resume");
        // Resume opens the stream anew, so the wait is for a second player in the STARTED state.
        waitFor(() -> started(2));
        publish("close");
        waitFor(() -> controller.get().isFinishing());
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        // After close the second player has ended; it is not left playing behind the finished
        // screen.
        assertEquals(State.END, players.get(1).getState());
        // one keep-alive runs: each module arrived once
        assertEquals(3, modules.size());
        controller.destroy();
    }

    @Test
    public void aStreamThatCannotBeSetIsToldAndFreed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the stream url can't be set
        ActivityController<CastActivity> controller = open("80080001", "live2024");
        GSCastView view = (GSCastView) controller.get().findViewById(R.id.cast_view);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        // A failure to set the stream has to end the screen with the end notice, just as a close
        // message does.
        waitFor(() -> controller.get().isFinishing());
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        // The player that was made is in END, so it was not left prepared or playing.
        assertEquals(State.END, players.get(0).getState());
        controller.destroy();
    }

    @Test
    public void leavingWhilePlayIsAskedStartsNoKeepAlive() throws InterruptedException {
        final List<Throwable> errors = new ArrayList<Throwable>();
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch left = new CountDownLatch(1);
        // the play reply comes after the user left
        server.on("httpstreamcmd/play/wc1001", req -> {
            asked.countDown();
            left.await();
            return new StandInServer.Reply(200, "text/plain", new byte[0]);
        });
        // Background threads that throw after the user has left land in errors rather than being
        // lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
        ActivityController<CastActivity> controller = open("80080001", "live2024");
        waitFor(() -> asked.getCount() == 0);
        controller.destroy();
        left.countDown();
        // The second of waiting gives the late reply time to be handled; afterwards the default
        // handler is cleared so other tests are unaffected.
        Thread.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void aFailureToJoinOrPlayIsTold() {
        // the play command fails on the server
        server.on("httpstreamcmd/play/wc1001", req -> new StandInServer.Reply(500, "text/plain", new byte[0]));
        // Each row is a room, a password and the expected toast: an unknown room, a wrong
        // password, and a valid login whose play command gets a 500.
        String[][] logins = { { "80080009", "live2024", "进入直播失败，请检查房间号和口令（0）" },
                { "80080001", "wrong", "进入直播失败，请检查房间号和口令（4）" }, { "80080001", "live2024", "直播连接出错（3）" } };
        for (String[] login : logins) {
            ActivityController<CastActivity> controller = open(login[0], login[1]);
            waitFor(() -> controller.get().isFinishing());
            assertEquals(login[2], ShadowToast.getTextOfLatestToast());
            controller.destroy();
        }
        // With no active network, open must report the connection error with its own code, 100.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<CastActivity> controller = open("80080001", "live2024");
        waitFor(() -> controller.get().isFinishing());
        assertEquals("直播连接出错（100）", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // None of the four attempts reached the stream, so no player was created.
        assertTrue(players.isEmpty());
    }
}
