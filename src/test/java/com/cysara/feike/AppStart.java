package com.cysara.feike;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the stand-in server on this machine, then WelcomeActivity through the manifest's
 * MyApplication under Robolectric, the app's host. Each screen reached is saved as a PNG in
 * target/screens/. The host's part is starting the activities the app asks for; the one user step
 * is the guide's go button. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** No stored user: welcome, guide, login. */
    @Test
    public void toLogin() throws Exception {
        run("");
    }

    /** The seed user stored: welcome, guide, main screen. */
    @Test
    public void withStoredUser() throws Exception {
        run("user-");
    }

    private void run(String prefix) throws Exception {
        StandInServer server = TestHost.startServer();
        try {
            if (!prefix.isEmpty()) {
                TestHost.login();
            }
            TestHost.allowEmbeddedActivities();
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            capture(welcome, prefix + "1-welcome.png");
            // Advances the main looper's clock three seconds, so messages the welcome screen
            // posted with delays up to then run before the guide is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            capture(welcome, prefix + "2-guide.png");
            welcome.findViewById(R.id.welcome_view_2_go).performClick();
            // The screen the app chose, login or main depending on the stored user, is built from
            // the class named in its intent, as a host would.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            TestHost.waitFor(() -> true);
            // Two more seconds of looper time, then one second of real time for work off the main
            // thread. The idle that follows runs whatever that work posted before the final
            // capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            capture(screen, prefix + "3-" + screen.getClass().getSimpleName() + ".png");
        } finally {
            TestHost.stopServer(server);
        }
    }

    private static void capture(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first, so the view tree is laid out and current.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view; the configured 360x640 dp at xhdpi's factor of 2 makes a
        // 720x1280 pixel screen. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screens/" + name);
    }
}
