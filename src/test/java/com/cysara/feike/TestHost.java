package com.cysara.feike;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.http.HttpUtil;
import com.app.http.request.RequestParams;
import com.app.http.request.ResponseResult;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.standin.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the stand-in server on a free port with the app pointed at it, the seed
 * user logged in through the app's own request, waiting for replies on the main looper, and the
 * host's part that Robolectric lacks for embedded activities.
 */
public final class TestHost {

    private TestHost() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in and stores its address where AppUtils.getBaseUrl reads the host; no user is
     * logged in (AppUtils keeps the account in a static field, which outlives a test).
     */
    public static StandInServer startServer() throws java.io.IOException {
        // Port 0 asks for any free port, so the address stored below is read back with getPort
        // rather than fixed.
        StandInServer server = StandInServer.start(0);
        AppUtils.clearLogin(app());
        app().getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE).edit()
                .putString("SP_MAIN_HOST", "127.0.0.1:" + server.getPort()).commit();
        return server;
    }

    /**
     * Ends a test: lets the app's worker threads of this test (requests, image loads, uploads) finish
     * and deliver on the main looper while the test's screens still exist, then stops the stand-in.
     */
    public static void stopServer(StandInServer server) {
        // One 5-second deadline is shared by all the joins, not 5 seconds per thread; Math.max(1,
        // …) keeps each timeout positive, because join(0) would wait with no limit once the
        // deadline has passed.
        long end = System.currentTimeMillis() + 5000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default name that new Thread() gives (Thread-0, Thread-1, …)
            // are waited for, so named threads and daemon threads are left running.
            if (t.getName().matches("Thread-\\d+") && t.isAlive() && !t.isDaemon()) {
                try {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Delivers what the joined threads posted, such as replies and toasts, while the test's
        // screens still exist and before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Logs a seed user in (company 1) as LoginActivity does, and stores the account. */
    public static void login(String phone, String password) {
        RequestParams params = new RequestParams();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("phoneNumber", phone);
        map.put("password", password);
        map.put("companyId", "1");
        params.setParams(map);
        params.setContext(app());
        params.setUrl("micro-class/login.php");
        params.setResultType(LoginParseBean.class);
        params.setRequestMode(4);
        // postRequest returns the parsed reply on the calling thread, so it is read straight away
        // with no looper wait.
        ResponseResult result = HttpUtil.postRequest(params, AppUtils.getBaseUrl(app()));
        // getResult is cast to the type set with setResultType above, and its user becomes the
        // account that AppUtils reads for later requests.
        AppUtils.saveUser(app(), ((LoginParseBean) result.getResult()).getUser());
    }

    /** The seed user 1 (体验学员). */
    public static void login() {
        login("13800000000", "123456");
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Allows at most 10 seconds. The looper is idled once first, so a condition that messages
        // already queued make true passes without sleeping.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        // The condition is checked on the test thread after each idle, so it sees whatever the
        // delivered messages changed. Each round sleeps 10 ms so worker threads can progress,
        // which gives about 1000 rounds before the timeout.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Embedded activities (ActivityGroup, TabActivity): android-all 15 checks an SDK-sandbox flag
     * that needs a system context Robolectric's ActivityThread lacks; a device passes the check, so
     * the host turns the flag off.
     */
    public static void allowEmbeddedActivities() {
        try {
            com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                    new com.android.sdksandbox.flags.FeatureFlagsImpl());
            flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            // The generated Flags class answers its flag queries through this static field, so
            // swapping the object in it changes the answer for every caller; setAccessible is
            // needed because the field is not public.
            Field f = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
            f.setAccessible(true);
            f.set(null, flags);
        } catch (ReflectiveOperationException e) {
            // If the flag classes or the field are not found, the test stops here with the
            // reflection error as its cause.
            throw new AssertionError(e);
        }
    }

    /** The user scrolls the list to its end and drags it up past the end (a pull-to-refresh). */
    public static void pullUp(View view) {
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) view;
        // The pull-up check only fires when the list's last item is visible at the bottom, so the
        // list is scrolled to its end and the looper idled before any touch.
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Down time and event time are the same t for all three events; only the y positions
        // matter to the drag.
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            // The drag goes down at y 300, then moves and lifts at y 50: a 250-pixel drag upward.
            // In PullToRefreshBase this is more than pullDistance (three touch slops, e.g. 24 for
            // a slop of 8), so the move is intercepted and the up starts a refresh from the end.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, i == 0 ? 300 : 50, 0));
        }
        // Runs what the refresh listener posted, such as the request for the next page.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
