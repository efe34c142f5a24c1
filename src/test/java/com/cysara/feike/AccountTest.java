package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AboutActivity;
import com.cysara.feike.view.activity.AccountActivity;
import com.cysara.feike.view.activity.HowToUpgradeLevelActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.PasswordActivity;
import com.cysara.feike.view.activity.UserIntroductionUpdateActivity;
import com.cysara.feike.view.activity.UserSexUpdateActivity;
import com.cysara.feike.view.activity.more.RepresentFeiclassActivity;
import com.cysara.feike.view.activity.report.ReportActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P1-P6, P11-P13: the more menu's account (its edit pages, the growth bar), about, recommend and report. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        TestHost.login();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /**
     * The server's record for user 1, the logged-in seed user. Tests read it after an edit to
     * confirm the change reached the server.
     */
    private JsonObject seedUser() {
        return server.find("users", "userId", "1");
    }

    /** The screen that the more menu's entry opens. */
    private static <T extends Activity> T fromMore(int entry, Class<T> type) {
        // setup() runs create, start and resume, so the menu's views exist and respond to clicks.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(entry).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each click's intent
        // is consumed once.
        return start(shadowOf(more).getNextStartedActivity(), type);
    }

    /** Starts the screen of the intent, checking it is the expected one. */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Checked before building, so a wrong target fails with both class names rather than with
        // a missing view later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the android:onClick row holding the view. */
    private static void clickRow(Activity a, int id) {
        ((View) a.findViewById(id).getParent()).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the finished page's result to the account, which asked for it. */
    private static void returnResult(AccountActivity account, Activity page) {
        // Once the page is finishing, its result code and data are read from its shadow.
        waitFor(page::isFinishing);
        // Removes the intent the account started for a result. Callers start the page with peek so
        // the intent is still queued here; a get there would leave this call with nothing.
        Intent sent = shadowOf(account).getNextStartedActivityForResult().intent;
        // receiveResult matches the intent to its request code and calls the account's
        // onActivityResult with the page's code and data.
        shadowOf(account).receiveResult(sent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** P1: the stored account: nickname, sex, level, growth bar, intro, medals. */
    @Test
    public void ownAccount() {
        // Opened the way a user reaches it, through the more menu, so the screen gets the intent
        // the menu builds.
        AccountActivity account = fromMore(R.id.more_account, AccountActivity.class);
        // ids and shown are parallel arrays: the text of ids[i] must equal shown[i].
        int[] ids = { R.id.tv_account, R.id.tv_nick_name, R.id.tv_sex, R.id.tv_growth, R.id.tv_introduction, R.id.tv_copper };
        String[] shown = { "13800000000", "体验学员", "男", "当前成长值:40", "爱学习的新员工。", "3" };
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown[i], text(account, ids[i]));
        // Searching inside layout_next_level picks that box's tv_level. The expected 3 is one
        // above level 2, whose span of 29 to 51 holds the seed's growth of 40.
        assertEquals("3", ((TextView) account.findViewById(R.id.layout_next_level).findViewById(R.id.tv_level)).getText());
    }

    /** P1 rule: the bar spans level L's threshold (int)((L+2)^2.51*0.9) to L+1's; level 0 starts at 0. */
    @Test
    public void growthBarLevels() {
        // Each row holds the level, the growth, the five tick labels, the bar's max and its
        // progress. The formula gives thresholds of (int)(3^2.51*0.9) = (int)14.18 = 14 for level
        // 1, 29 for level 2 and 51 for level 3. The ticks are quarter steps of the span,
        // truncated; level 1 gives 14, 17.75→17, 21.5→21, 25.25→25 and 29. Max is the span, 29-14
        // = 15 for level 1, and progress is growth minus the lower threshold, 20-14 = 6. At growth
        // 80, level 2's 80-29 = 51 exceeds the max of 22, so a full bar is expected.
        int[][] cases = { // level, growth, ticks 1-5, bar max, progress
                { 0, 3, 0, 3, 7, 10, 14, 14, 3 }, { 1, 20, 14, 17, 21, 25, 29, 15, 6 },
                { 2, 40, 29, 34, 40, 45, 51, 22, 11 }, { 2, 80, 29, 34, 40, 45, 51, 22, 22 } };
        int[] ticks = { R.id.tv_growth_1, R.id.tv_growth_2, R.id.tv_growth_3, R.id.tv_growth_4, R.id.tv_growth_5 };
        for (int[] c : cases) {
            // The stored account is changed, and a fresh AccountActivity is then built for each
            // case, so the assertions expect the screen to render from these values.
            AccountParserBean user = AppUtils.getAccount(app());
            user.setLevel(c[0]);
            user.setGrowthValue(c[1]);
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
            for (int i = 0; i < 5; i++)
                assertEquals("level " + c[0], String.valueOf(c[2 + i]), text(account, ticks[i]));
            ProgressBar bar = account.findViewById(R.id.pb_progress);
            assertEquals(c[7], bar.getMax());
            assertEquals(c[8], bar.getProgress());
        }
    }

    /** P2: the picture the gallery hands back is uploaded; the avatar reloads from the new URL. */
    @Test
    public void changeAvatar() throws Exception {
        AccountActivity account = fromMore(R.id.more_account, AccountActivity.class);
        ImageView avatar = account.findViewById(R.id.iv_thumbnail);
        // The seed avatar loads asynchronously, and its drawable is kept to compare against after
        // the upload.
        waitFor(() -> avatar.getDrawable() != null);
        // Held as an object, so the last wait ends when the view has any new drawable, not a
        // particular image.
        Object before = avatar.getDrawable();
        // The avatar sits in a row whose android:onClick opens the picker.
        clickRow(account, R.id.iv_thumbnail);
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(account.getContentResolver()).registerInputStream(picked,
                new URL(AppUtils.getBaseUrl(app()) + "files/picked.png").openStream());
        // Delivers the gallery's answer as if the user had picked that uri.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The success toast marks the end of the upload round trip.
        waitFor(() -> "更新头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        String head = seedUser().get("headUrl").getAsString();
        // The server must now hold a head url other than the seed one, and the stored account's
        // url must end with it.
        assertTrue(head, !head.equals("files/head-1.png") && AppUtils.getAccount(app()).getHeadUrl().endsWith(head));
        waitFor(() -> avatar.getDrawable() != before);
    }

    /** P3: the intro page sends the new text; the account shows it with the server's message. */
    @Test
    public void editIntroduction() {
        AccountActivity account = fromMore(R.id.more_account, AccountActivity.class);
        clickRow(account, R.id.tv_introduction);
        // peek leaves the intent queued for returnResult, which removes it.
        UserIntroductionUpdateActivity page = start(shadowOf(account).peekNextStartedActivityForResult().intent,
                UserIntroductionUpdateActivity.class);
        // The page arrives prefilled with the seed intro passed in its intent.
        assertEquals("爱学习的新员工。", text(page, R.id.user_introduction_update_value));
        page.<TextView>findViewById(R.id.user_introduction_update_value).setText("喜欢读书。");
        submitIntro(page);
        returnResult(account, page);
        // The account takes the text from the returned result, and the toast carries the server's
        // message.
        assertEquals("喜欢读书。", text(account, R.id.tv_introduction));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("喜欢读书。", seedUser().get("introduction").getAsString());
    }

    /** The submit view (android:onClick="onClickModify"). */
    private static void submitIntro(UserIntroductionUpdateActivity page) {
        // The submit view has no id, so every sibling of the text field that has a click listener
        // is clicked. android:onClick installs such a listener, while the field itself has none.
        // Adding another clickable sibling would make this helper click it too.
        ViewGroup root = (ViewGroup) page.findViewById(R.id.user_introduction_update_value).getParent();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).hasOnClickListeners())
                root.getChildAt(i).performClick();
    }

    /** P3 rules: an empty intro shows the tip and sends nothing; a refusal shows the server's message; no stored user → 服务器错误. */
    @Test
    public void introductionTips() {
        // Built directly with an empty intro instead of through the account screen, since no
        // result is read back.
        Intent intent = new Intent(app(), UserIntroductionUpdateActivity.class).putExtra("introduction", "");
        UserIntroductionUpdateActivity page = Robolectric.buildActivity(UserIntroductionUpdateActivity.class, intent).setup().get();
        submitIntro(page);
        // Read without waiting, because the empty check happens on the click itself.
        assertEquals("请输入个人介绍！", text(page, R.id.tv_tip));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_tip).getVisibility());
        // Changing the seed user's token makes the stored login stop matching. The test therefore
        // expects the server to refuse the next submit and the page to show the relogin message as
        // its tip.
        seedUser().addProperty("token", "other");
        page.<TextView>findViewById(R.id.user_introduction_update_value).setText("新简介");
        submitIntro(page);
        waitFor(() -> "请重新登录".equals(text(page, R.id.tv_tip)));
        // A refusal keeps the page open for another try.
        assertTrue(!page.isFinishing());
        // With no stored user the page shows 服务器错误 at once, which the next check reads without
        // waiting.
        AppUtils.clearLogin(app());
        submitIntro(page);
        assertEquals("服务器错误", text(page, R.id.tv_tip));
    }

    /** P4: the sex page writes the new sex; the account reads it back from the stored account. */
    @Test
    public void changeSex() {
        AccountActivity account = fromMore(R.id.more_account, AccountActivity.class);
        clickRow(account, R.id.tv_sex);
        UserSexUpdateActivity page = start(shadowOf(account).peekNextStartedActivityForResult().intent,
                UserSexUpdateActivity.class);
        // Choosing woman and committing; the account should then show 女, and the server should
        // store 1 for it.
        page.findViewById(R.id.user_sex_update_woman).performClick();
        page.findViewById(R.id.user_sex_update_commit).performClick();
        returnResult(account, page);
        assertEquals("女", text(account, R.id.tv_sex));
        assertEquals(1, seedUser().get("sex").getAsInt());
    }

    /** P5: the password page checks its fields, shows a refusal, and changes the password. */
    @Test
    public void changePassword() {
        AccountActivity account = fromMore(R.id.more_account, AccountActivity.class);
        // The password row has no id of its own and is found as the sibling just before the level
        // row. Reordering those rows would make this click a different row.
        View levelRow = account.findViewById(R.id.layout_level);
        ViewGroup rows = (ViewGroup) levelRow.getParent();
        rows.getChildAt(rows.indexOfChild(levelRow) - 1).performClick();
        // The password page is started with a plain startActivity, not for a result, so it is
        // taken with getNextStartedActivity.
        PasswordActivity page = start(shadowOf(account).getNextStartedActivity(), PasswordActivity.class);
        View commit = page.findViewById(R.id.password_commit);
        // Each empty field is rejected on the click itself, old password first, so these toasts
        // are read without waiting.
        commit.performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        page.<TextView>findViewById(R.id.password_old).setText("000000");
        commit.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        page.<TextView>findViewById(R.id.password_new).setText("abc123");
        commit.performClick();
        // A wrong old password goes to the server, whose refusal arrives later.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the right old password the page finishes, and the server holds the new password.
        page.<TextView>findViewById(R.id.password_old).setText("123456");
        commit.performClick();
        waitFor(page::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", seedUser().get("password").getAsString());
    }

    /** P6: the level-up page lists the thresholds and what the account still needs. */
    @Test
    public void howToLevelUp() {
        AccountActivity account = fromMore(R.id.more_account, AccountActivity.class);
        account.findViewById(R.id.how_to_upgrade_text_view).performClick();
        HowToUpgradeLevelActivity page = start(shadowOf(account).getNextStartedActivity(), HowToUpgradeLevelActivity.class);
        String rules = text(page, R.id.how_to_upgrade_level_text);
        // 14, 29 and 51 are the thresholds from growthBarLevels' formula. 51 minus the seed's
        // growth of 40 leaves 11 to reach level 3.
        assertTrue(rules, rules.contains("1级：14\n2级：29\n3级：51\n") && rules.contains("升到3级还需成长值：11"));
    }

    /** P11: the weibo row opens its link, the phone row the dialer; the wechat row does nothing. */
    @Test
    public void about() {
        AboutActivity about = fromMore(R.id.more_about, AboutActivity.class);
        about.findViewById(R.id.more_about_weibo_layout).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        // Action and host are joined into one string, so a single assertEquals shows both when
        // either differs.
        assertEquals(Intent.ACTION_VIEW + " weibo.com", link.getAction() + " " + link.getData().getHost());
        about.findViewById(R.id.more_about_phone_layout).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel", dial.getAction() + " " + dial.getData().getScheme());
        about.findViewById(R.id.more_about_wechat_layout).performClick();
        // A null next intent shows the wechat row started nothing.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** P12: the greeting, the QR image of the share info, and the share chooser. */
    @Test
    public void recommendTheApp() {
        RepresentFeiclassActivity page = fromMore(R.id.more_recommend, RepresentFeiclassActivity.class);
        // The greeting is hi followed by the seed user's nickname.
        assertEquals("hi 体验学员", text(page, R.id.represent_feiclass_hi));
        // The QR image is made after the screen opens, so the test waits for the view to get a
        // drawable.
        waitFor(() -> ((ImageView) page.findViewById(R.id.represent_feiclass_qrcode)).getDrawable() != null);
        page.findViewById(R.id.represent_feiclass_share).performClick();
        // The share button starts a chooser, and the send intent the app built travels as the
        // chooser's EXTRA_INTENT.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The invite link ends with inviter=1, the seed user's id.
        assertEquals("我在飞课移动学习，推荐你也来试试！ " + AppUtils.getBaseUrl(app()) + "files/download.html?inviter=1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** P13: the report page of the app's server is loaded in the web view. */
    @Test
    public void signInReport() throws Exception {
        ReportActivity report = fromMore(R.id.more_report, ReportActivity.class);
        // Robolectric's web view renders nothing; its shadow records the last url passed to it.
        String url = shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(AppUtils.getBaseUrl(app()) + "template/saas/report_sign.php", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("签到统计报表") && page.contains("李老师"));
        }
    }
}
