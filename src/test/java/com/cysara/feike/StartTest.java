/*
 * Robolectric tests that drive the launcher, login, registration, main-tab and More screens
 * against a StandInServer, which is started before each test and stopped after it. Each test
 * builds activities with Robolectric and advances the main looper's clock for timed steps. It then
 * uses TestHost.waitFor to poll until replies from the server have been applied. Screens that were
 * started are read back from the shadows' next-started intents. Results are checked through
 * toasts, AppUtils preferences and the server's stored lists. Tests that need a logged-in user
 * call TestHost.login before opening a screen, and the helpers share nothing but the server field.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.service.ListenNetStateService;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AboutActivity;
import com.cysara.feike.view.activity.AccountActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.RegisterActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.cysara.feike.view.activity.more.RepresentFeiclassActivity;
import com.cysara.feike.view.activity.news.NewsDetailActivity;
import com.cysara.feike.view.activity.news.NewsListActivity;
import com.cysara.feike.view.activity.report.ReportActivity;
import com.cysara.feike.view.activity.takingjob.TakingJobActivity;
import com.cysara.feike.view.activity.user.LoginActivity;
import com.google.gson.JsonObject;
import com.torteto.spockfileuploadresult.network.SiteSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S1-S7: start, log in, register, the main screen and the more menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The server for the running test; setUp replaces it before every test and tearDown stops it
     * afterwards.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because the screens send requests to it as soon as
        // they are set up.
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so a failing test still stops its server
        // before the next test starts one.
        TestHost.stopServer(server);
    }

    /** WelcomeActivity as the launcher starts it, run on past its 2 s logo. */
    private WelcomeActivity welcome() {
        // setup() takes the activity through create, start and resume, which posts the logo's
        // delayed step on the main looper.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the paused main looper by 3 s runs every task posted with a delay up to that
        // point, which covers the logo's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    /**
     * Turns a started intent into the class it names, so tests compare classes instead of name
     * strings.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            // The intent must name a component explicitly; a class name that cannot be loaded
            // fails the test as an AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Because the activity goes through setup(), the returned activity is already resumed, and the
     * intent carries the extras the screen reads.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The login screen with the company list loaded and the company of that name picked. */
    private LoginActivity loginWith(String company) {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // The click is repeated inside the poll until popupWindow is set, so the picker only opens
        // once the company list has arrived.
        waitFor(() -> {
            login.findViewById(R.id.login_organization_layout).performClick();
            return login.popupWindow != null;
        });
        // The popup's content is a LinearLayout whose first child is the company ListView.
        ListView list = (ListView) ((LinearLayout) login.popupWindow.getContentView()).getChildAt(0);
        // Every item whose toString equals the name is clicked; if none matches, nothing is picked
        // and the caller's later checks fail.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (company.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        return login;
    }

    /**
     * setText fills the field as if typed, and it also fires the field's text watchers, such as
     * the one that shows the clear button checked in loginChecks.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** S1: logo, then the guide (first start of this version); go → login, stored user → main. */
    @Test
    public void s1WelcomeGuideThenLoginOrMain() {
        // Confirms that the app's own Application class ran, since the start-up work checked in s2
        // lives in it.
        assertTrue(app() instanceof MyApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Before the looper is advanced, only the logo view is on screen.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_view_0).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With no flag stored for this version, the guide's pager is shown once the logo's time
        // has passed.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_viewpager).getVisibility());
        welcome.findViewById(R.id.welcome_view_2_go).performClick();
        // No user is stored yet, so the guide's go button leads to login, and the welcome screen
        // finishes so Back cannot return to it.
        assertEquals(LoginActivity.class, classOf(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());

        // left swipe on the last page, with the seed user stored (a new version's first start)
        TestHost.login();
        // The first run set this version's flag; clearing it makes the guide show again on the
        // next welcome screen.
        AppUtils.putBooleanPref(app(), "ad_displayed_for_version_1", false);
        welcome = welcome();
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        // Page index 1 is the guide's last page, as the second dot being checked confirms.
        pager.setCurrentItem(1);
        RadioGroup dots = welcome.findViewById(R.id.welcome_viewpager_radiogroup);
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        long t = SystemClock.uptimeMillis();
        // A down at x 500 and a move to x 390 fifty ms later make a 110 px leftward drag past the
        // last page; with the user stored, this leads to MainActivity instead of login.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 390, 100, 0));
        assertEquals(MainActivity.class, classOf(shadowOf(welcome).getNextStartedActivity()));
    }

    /** S1's rule: the guide shows once per app version (versionCode 1), then the logo leads on. */
    @Test
    public void guideOncePerVersion() {
        // Setting the flag for version 0 shows that only the current version's key decides whether
        // the guide appears.
        AppUtils.putBooleanPref(app(), "ad_displayed_for_version_0", true);
        WelcomeActivity first = welcome();
        assertEquals(View.VISIBLE, first.findViewById(R.id.welcome_viewpager).getVisibility());
        // Showing the guide writes the version 1 flag, which is what suppresses it on the next
        // start.
        assertTrue(AppUtils.getBooleanPref(app(), "ad_displayed_for_version_1", false));
        // On this first start the guide waits for the user, so the welcome screen stays open.
        assertFalse(first.isFinishing());
        WelcomeActivity again = welcome();
        // On the second start the flag is set, so the pager stays hidden and the logo timer leads
        // straight to login, because no user is stored.
        assertEquals(View.GONE, again.findViewById(R.id.welcome_viewpager).getVisibility());
        assertEquals(LoginActivity.class, classOf(shadowOf(again).getNextStartedActivity()));
        assertTrue(again.isFinishing());
    }

    /** S2: start-up with a stored user: push alias and group tags, site, statistics, net service. */
    @Test
    public void s2StartUpWork() {
        TestHost.login();
        AppUtils.saveDomain(app(), "demo.school.example");
        // the host's part: the app's process starts again, now with the account stored
        ((MyApplication) app()).onCreate();
        SharedPreferences jpush = app().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // The statistics visit and the push tags both arrive asynchronously, so the test waits for
        // both before checking either.
        waitFor(() -> server.list("visits").size() == 1 && jpush.contains("tags"));
        JsonObject visit = server.list("visits").get(0).getAsJsonObject();
        assertEquals("1", visit.get("userId").getAsString());
        assertEquals("Android", visit.get("osName").getAsString());
        assertEquals("1.0", visit.get("appVersion").getAsString());
        // The push alias is the user id ("1"), and the tags hold one group tag built from the
        // user's group.
        assertEquals("1", jpush.getString("alias", null));
        assertEquals(Collections.singleton("group_1"), jpush.getStringSet("tags", null));
        // The site setting comes from the domain saved just before onCreate ran.
        assertEquals("demo.school.example", SiteSettings.getSite(app()));
        // Start-up also starts the network-state service, and it is the next service the
        // application shadow recorded.
        assertEquals(ListenNetStateService.class.getName(),
                shadowOf((Application) app()).getNextStartedService().getComponent().getClassName());
    }

    /** S3: pick the company (its demo account shows), log in → Main; the account is stored. */
    @Test
    public void s3LogIn() {
        LoginActivity login = loginWith("飞课示范学院");
        // Picking an item copies the company's name into the spinner text.
        assertEquals("飞课示范学院", ((TextView) login.findViewById(R.id.login_organization_spinner)).getText().toString());
        View demo = login.findViewById(R.id.login_demo_account);
        // This company has a demo account, so its hint is shown with the account's number in it.
        assertEquals(View.VISIBLE, demo.getVisibility());
        assertTrue(((TextView) demo).getText().toString().contains("13800000000"));
        type(login, R.id.login_input_mobile, "13800000000");
        type(login, R.id.login_input_password, "123456");
        login.findViewById(R.id.login_btn_log).performClick();
        // The login reply is handled off the main thread, and the user is stored only when the
        // reply has been applied.
        waitFor(() -> AppUtils.getUser(app()) != null);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, classOf(shadowOf(login).getNextStartedActivity()));
        assertTrue(login.isFinishing());
        assertEquals("1", AppUtils.getUserId(app()));
        // The stored token must be the one the server holds for user 1.
        assertEquals(server.find("users", "userId", "1").get("token").getAsString(), AppUtils.getToken(app()));
        assertEquals("体验学员", AppUtils.getAccount(app()).getNickname());
        assertEquals("1", AppUtils.getCompanyId(app()));
        // The user name is kept under SP_MAIN_USERNAME.
        assertEquals("13800000000", AppUtils.getPreference(app(), "SP_MAIN_USERNAME"));
    }

    /** S3's checks: company, user name, password; a wrong password gets the server's message; clear buttons. */
    @Test
    public void loginChecks() {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // With no company picked, the first check fails with the combined company, user name and
        // password message.
        login.findViewById(R.id.login_btn_log).performClick();
        assertEquals("所在公司、用户名或密码有误，请重新输入。", ShadowToast.getTextOfLatestToast());
        login = loginWith("远航科技有限公司");
        // This company has no demo account, so the hint stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.login_demo_account).getVisibility());
        login.findViewById(R.id.login_btn_log).performClick();
        // The checks run in order: user name first, then password, then the request is sent.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_input_mobile, "13800000000");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_input_mobile_del).getVisibility());
        login.findViewById(R.id.login_btn_log).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_input_password, "123456");
        login.findViewById(R.id.login_btn_log).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("所在公司、用户名或密码有误", ShadowToast.getTextOfLatestToast());
        // A rejected login stores no user.
        assertNull(AppUtils.getUser(app()));
        EditText password = login.findViewById(R.id.login_input_password);
        login.findViewById(R.id.login_input_see).performClick();
        // The eye button toggles the field between showing the password and masking it.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.login_input_see).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The clear button empties the field and hides itself once the text is gone.
        login.findViewById(R.id.login_input_password_del).performClick();
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.login_input_password_del).getVisibility());
    }

    /** S4: the headlines page on their timer, with dots; a tap opens the article. */
    @Test
    public void s4Headlines() {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ViewPager pager = login.findViewById(R.id.login_notice_view_pager);
        // The headlines load from the server, so the test waits for all three pages before
        // checking the dots.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        LinearLayout dots = login.findViewById(R.id.login_notice_view_dots_layout);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Five seconds of looper time let the page timer move from page 0 to page 1, and the
        // selected dot follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // Each page is tagged with its position, and the page itself is the TextView showing the
        // headline.
        View page = pager.findViewWithTag(1);
        assertEquals("六月学习之星揭晓", ((TextView) page).getText().toString());
        page.performClick();
        Intent detail = shadowOf(login).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class, classOf(detail));
        // The article screen receives the headline's id ("2") under KEY_ID.
        assertEquals("2", detail.getStringExtra("KEY_ID"));
    }

    /** S5: the open platform offers registration; the new user is stored and logged in. */
    @Test
    public void s5Register() {
        LoginActivity login = loginWith("飞课移动学习平台");
        View register = login.findViewById(R.id.login_btn_res);
        // The registration button shows only for the open-platform company.
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        // Registration is started for a result, and the same intent is reused to build the
        // register page and later to deliver its result.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity page = open(RegisterActivity.class, intent);
        type(page, R.id.register_input_mobile, "13700000000");
        page.findViewById(R.id.register_btn).performClick();
        // A phone number without a password fails the local check before any request is sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.register_input_password, "abc123");
        page.findViewById(R.id.register_btn).performClick();
        // The page finishes itself only after the server accepts the registration.
        waitFor(page::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject user = server.find("users", "userName", "13700000000");
        // The new user is saved under company "3", the open platform picked above.
        assertEquals("3", user.get("companyId").getAsString());
        assertEquals(user.get("userId").getAsString(), AppUtils.getUserId(app()));
        // When login gets RESULT_OK from the register page, it goes on to MainActivity.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class, classOf(shadowOf(login).getNextStartedActivity()));

        // the same phone number again: the server's message
        page = open(RegisterActivity.class, intent);
        type(page, R.id.register_input_mobile, "13700000000");
        type(page, R.id.register_input_password, "abc123");
        page.findViewById(R.id.register_btn).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    /** S6: the main screen embeds one tab screen at a time; Back twice exits. */
    @Test
    public void s6MainTabs() {
        TestHost.login();
        // Lets MainActivity host each tab's screen as an embedded activity, which the
        // getLocalActivityManager check below depends on.
        TestHost.allowEmbeddedActivities();
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        // MainActivity keeps a static reference to its running instance.
        assertEquals(main, MainActivity.getInstance());
        RelativeLayout container = main.findViewById(R.id.main_container);
        int[] tabs = { R.id.main_tab_study, R.id.main_tab_answer, R.id.main_tab_challenge, R.id.main_tab_group,
                R.id.main_tab_me };
        String[] screens = { "StudyActivity", "AnswerActivity", "ChallengeActivity", "GroupListActivity",
                "TakingJobActivity" };
        // The loop clicks the tabs from last to first, so each click switches away from the tab
        // the previous click opened, ending on study.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            assertTrue(main.findViewById(tabs[i]).isSelected());
            // Only one tab screen is shown at a time, and the container holds that screen's decor
            // view as its sole child.
            assertEquals(1, container.getChildCount());
            Activity child = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], child.getClass().getSimpleName());
            assertEquals(child.getWindow().getDecorView(), container.getChildAt(0));
        }
        // The loop ended on the study tab, so the "me" tab is no longer selected.
        assertFalse(main.findViewById(R.id.main_tab_me).isSelected());
        // The first Back only shows a hint toast, and the second Back finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** S7: the "me" page's avatar opens More; its entries, the reminder switch and log out. */
    @Test
    public void s7MoreMenu() {
        TestHost.login();
        // TakingJobActivity is the "me" page whose avatar leads to More.
        Activity me = open(TakingJobActivity.class, new Intent(app(), TakingJobActivity.class));
        me.findViewById(R.id.taking_job_main_head).performClick();
        // More is built from the very intent the avatar click started.
        MoreActivity more = open(MoreActivity.class, shadowOf(me).getNextStartedActivity());
        assertEquals(View.VISIBLE, more.findViewById(R.id.common_title_btn_back).getVisibility());
        int[] rows = { R.id.more_account, R.id.more_about, R.id.more_recommend, R.id.more_report, R.id.more_news };
        Class<?>[] screens = { AccountActivity.class, AboutActivity.class, RepresentFeiclassActivity.class,
                ReportActivity.class, NewsListActivity.class };
        // Each row's click starts one screen, and getNextStartedActivity takes them in order, so
        // row i must match screens[i].
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            assertEquals(screens[i], classOf(shadowOf(more).getNextStartedActivity()));
        }
        CheckBox remind = more.findViewById(R.id.more_remind);
        // The reminder switch starts checked because getInt's default of 1 applies when nothing is
        // stored.
        assertTrue(remind.isChecked());
        remind.performClick();
        // Unchecking stores 0 and checking again stores 1.
        assertEquals(0, AppUtils.getInt(app(), "SP_IS_REMIND", 1));
        remind.performClick();
        assertEquals(1, AppUtils.getInt(app(), "SP_IS_REMIND", 1));
        more.findViewById(R.id.more_logout).performClick();
        // Logging out clears the stored account and leads back to the welcome screen.
        assertNull(AppUtils.getAccount(app()));
        assertEquals(WelcomeActivity.class, classOf(shadowOf(more).getNextStartedActivity()));
        // More finishes only after a posted task runs, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
    }
}
