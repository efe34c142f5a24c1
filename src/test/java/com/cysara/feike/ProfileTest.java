/*
 * Drives the profile screens under Robolectric against a local StandInServer that setUp starts and
 * tearDown stops, with a user logged in through TestHost. Each test builds an activity and polls
 * with waitFor until the server's reply has reached the views. It then asserts on view text,
 * visibility and the intents that taps leave on the activity's shadow. Small helpers wrap the
 * repeated steps: start checks an intent's target before building that activity, tapRow clicks a
 * list row and returns what it started, and showTab switches a tab and waits for its list. Follows
 * and messages are checked afterwards by reading the server's records through server.list.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.MyFansActivity;
import com.cysara.feike.view.activity.MyFollowingActivity;
import com.cysara.feike.view.activity.MyMsgActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.cysara.feike.view.activity.study.StudyActivity;
import com.cysara.feike.view.activity.takingjob.TakingJobActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P7-P10: a user's profile, follow, message, and the me page's following / fans / messages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Each test gets the instance that setUp started. Tests read the follows and messages it
     * recorded through list.
     */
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

    /** UserInfoActivity as a user avatar opens it. */
    private static UserInfoActivity profile(String userId) {
        // The user id travels as the "KEY_ID" extra, the same key the tests read back from intents
        // that lists and avatars start for a profile.
        return start(new Intent(app(), UserInfoActivity.class).putExtra("KEY_ID", userId), UserInfoActivity.class);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Fails before building anything when a tap started a different screen than the test
        // expects. An intent without an explicit component throws here, because getComponent()
        // returns null.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist. Data
        // that arrives after that is awaited with waitFor in the tests.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the screen started last. */
    private static Intent next(Activity a) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call returns
        // the following start or null. followingFansAndMessages relies on the null when a tap
        // starts nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view id in row i of the list. */
    private static String rowText(ListView list, int i, int id) {
        // Asks the adapter for a new row view with no convertView instead of reading on-screen
        // children, so the check does not depend on the ListView having laid out any rows.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Taps row i of the list; returns what it started. */
    private static Intent tapRow(Activity a, ListView list, int i) {
        // Passes the row view, its position and an id equal to that position, so the activity's
        // item-click listener sees row i as a real tap would.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return next(a);
    }

    /**
     * The assertions that follow read the text bar and the rows, so they wait until the list
     * layout is visible after the tab click.
     */
    private static void showTab(UserInfoActivity page, int tab) {
        page.findViewById(tab).performClick();
        waitFor(() -> page.findViewById(R.id.user_info_list_layout).getVisibility() == View.VISIBLE);
    }

    /** P7: an expert's profile: header, tags, intro, and the class and Q&A contributions tabs. */
    @Test
    public void expertProfile() {
        UserInfoActivity page = profile("2");
        // Waiting on the intro text ensures the profile reply has been applied before the header,
        // tag and level checks.
        waitFor(() -> "销售培训讲师，十年一线经验。".equals(text(page, R.id.user_info_intro_tv)));
        assertEquals("李老师", text(page, R.id.user_info_name));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.user_info_tag_layout)).getChildCount());
        // An expert's profile hides the level block entirely (GONE), while ownProfile expects a
        // level of "2".
        assertEquals(View.GONE, page.findViewById(R.id.view_level_layout).getVisibility());
        // On an expert's profile the mid tab lists classes, whose rows open class details. The
        // right tab lists Q&A, whose rows open answer details, and each tab reports one record.
        showTab(page, R.id.user_info_tab_mid);
        assertEquals("共有1条记录", text(page, R.id.user_info_text_bar));
        ListView list = page.findViewById(R.id.user_info_lv);
        assertEquals("销售沟通入门", rowText(list, 0, R.id.my_answer_item_title));
        assertEquals(ClassDetailActivity.class.getName(), tapRow(page, list, 0).getComponent().getClassName());
        showTab(page, R.id.user_info_tab_right);
        assertEquals("共有1条记录", text(page, R.id.user_info_text_bar));
        // The same ListView serves every tab, so after showTab its adapter holds the right tab's
        // rows.
        assertEquals(AnswerDetailActivity.class.getName(), tapRow(page, list, 0).getComponent().getClassName());
    }

    /** P7: the own profile from the study header's avatar: level, questions, answers and challenges, no follow buttons. */
    @Test
    public void ownProfile() {
        // Reaches the own profile the way a user does, through the avatar in StudyActivity's
        // header. start() then confirms that the started intent targets UserInfoActivity.
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        study.findViewById(R.id.iv_thumbnail).performClick();
        UserInfoActivity page = start(next(study), UserInfoActivity.class);
        // No tab is clicked first here, so the default tab's list is awaited directly.
        waitFor(() -> page.findViewById(R.id.user_info_list_layout).getVisibility() == View.VISIBLE);
        assertEquals("共有1条记录", text(page, R.id.user_info_text_bar));
        assertEquals("2", text(page, R.id.tv_level));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_info_tab_right).getVisibility());
        // Compared with != VISIBLE so that the test passes whether the follow button is GONE or
        // INVISIBLE on one's own profile.
        assertTrue(page.findViewById(R.id.common_title_btn_right1).getVisibility() != View.VISIBLE);
        ListView list = page.findViewById(R.id.user_info_lv);
        // The first tab's row passes question id "1" as KEY_ID, and the mid tab's answer row later
        // passes "2".
        assertEquals("1", tapRow(page, list, 0).getStringExtra("KEY_ID"));
        page.findViewById(R.id.user_info_tab_mid).performClick();
        // The list layout is already visible from the first tab, so showTab's wait would pass at
        // once. Instead the test waits until a row has an answer-content view, which only the
        // answers tab provides.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.my_answer_item_content) != null);
        assertEquals("共有1条记录", text(page, R.id.user_info_text_bar));
        assertEquals("整机保修两年。", rowText(list, 0, R.id.my_answer_item_content));
        assertEquals("2", tapRow(page, list, 0).getStringExtra("KEY_ID"));
        // On the own profile the right tab is labelled for challenges, and its first row shows the
        // joined challenge's title.
        assertEquals("微挑战", text(page, R.id.user_info_tab_right));
        showTab(page, R.id.user_info_tab_right);
        assertEquals("30天销售冲刺", rowText(list, 0, R.id.challenge_join_item_text));
    }

    /** P8: the follow button unfollows a followed user, then follows him again. */
    @Test
    public void followToggles() {
        UserInfoActivity page = profile("2");
        waitFor(() -> "李老师".equals(text(page, R.id.user_info_name)));
        View follow = page.findViewById(R.id.common_title_btn_right1);
        // The server starts with this user followed, so the first click unfollows and empties the
        // follows list. The second click adds a new follow whose followedUserId is "2".
        follow.performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.list("follows").size());
        follow.performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.list("follows").get(0).getAsJsonObject().get("followedUserId").getAsString());
    }

    /** P7/P8 rules: login first when nobody is logged in; an unknown user shows the server's message and can't be followed. */
    @Test
    public void profileRules() {
        // With no login, UserInfoActivity starts the login screen for a result instead of loading
        // the profile.
        AppUtils.clearLogin(app());
        UserInfoActivity later = profile("2");
        Intent login = shadowOf(later).getNextStartedActivityForResult().intent;
        assertEquals(MyApplication.loginActivityClass.getName(), login.getComponent().getClassName());
        TestHost.login();
        // receiveResult hands RESULT_OK back with the same intent the activity started, as if the
        // login screen had returned, and the profile then loads.
        shadowOf(later).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> "李老师".equals(text(later, R.id.user_info_name)));

        // Id "99" is unknown to the server. Its error text appears as a toast, and the content
        // layout never becomes visible.
        UserInfoActivity page = profile("99");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.findViewById(R.id.user_info_content_layout).getVisibility() != View.VISIBLE);
        // Clearing toasts makes the next wait see the toast raised by the follow click, not the
        // earlier one for the same text.
        ShadowToast.reset();
        page.findViewById(R.id.common_title_btn_right1).performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The follows list still holds its single existing entry, so the refused follow added
        // nothing.
        assertEquals(1, server.list("follows").size());
    }

    /** P9: the message button opens the message screen for that user; a message is sent. */
    @Test
    public void messageAUser() {
        UserInfoActivity page = profile("2");
        waitFor(() -> "李老师".equals(text(page, R.id.user_info_name)));
        page.findViewById(R.id.common_title_btn_right).performClick();
        MyMsgActivity msg = start(next(page), MyMsgActivity.class);
        // An empty message is refused before any request is made, so the toast is checked without
        // waiting.
        msg.findViewById(R.id.my_msg_send).performClick();
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        msg.<TextView>findViewById(R.id.my_msg_input).setText("李老师好，请教一个问题。");
        msg.findViewById(R.id.my_msg_send).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send empties the input box.
        assertEquals("", text(msg, R.id.my_msg_input));
        // Index 1 is read because the message just sent is stored after one that the server
        // already holds.
        JsonObject sent = server.list("messages").get(1).getAsJsonObject();
        assertEquals("2", sent.get("toUserId").getAsString());
        assertEquals("李老师好，请教一个问题。", sent.get("content").getAsString());
    }

    /**
     * Each count on the me page is an included layout with its own bubble. Searching inside the
     * given layout lets the same bubble id resolve to the right count.
     */
    private static String bubble(Activity me, int layout) {
        return ((TextView) me.findViewById(layout).findViewById(R.id.text_number_bubble_number)).getText().toString();
    }

    /** P10: the me page's counts open following and messages; fans at 0 say "无内容". */
    @Test
    public void followingFansAndMessages() {
        TakingJobActivity me = Robolectric.buildActivity(TakingJobActivity.class).setup().get();
        // The counts come from the server, so the test waits for the follow count before reading
        // the fans and message counts.
        waitFor(() -> "1".equals(bubble(me, R.id.taking_job_main_follow_layout)));
        assertEquals("0", bubble(me, R.id.taking_job_main_fans_layout));
        assertEquals("1", bubble(me, R.id.taking_job_main_message_layout));
        // With zero fans, the tap only shows a toast and starts no screen, which next() reports as
        // null.
        me.findViewById(R.id.taking_job_main_fans_layout).performClick();
        assertEquals("无内容", ShadowToast.getTextOfLatestToast());
        assertNull(next(me));

        me.findViewById(R.id.taking_job_main_follow_layout).performClick();
        MyFollowingActivity following = start(next(me), MyFollowingActivity.class);
        ListView users = following.findViewById(R.id.user_list_view);
        waitFor(() -> users.getAdapter().getCount() == 1);
        assertEquals("李老师", rowText(users, 0, R.id.user_list_item_name));
        assertEquals("2", tapRow(following, users, 0).getStringExtra("KEY_ID"));

        me.findViewById(R.id.taking_job_main_message_layout).performClick();
        MyMsgActivity msg = start(next(me), MyMsgActivity.class);
        // Opened from the me page, the message screen lists conversations and hides the send bar.
        // Its single conversation shows one unread message.
        assertEquals(View.GONE, msg.findViewById(R.id.my_msg_send_layout).getVisibility());
        ListView talks = msg.findViewById(R.id.my_msg_list_view);
        waitFor(() -> talks.getAdapter().getCount() == 1);
        assertEquals("李老师", rowText(talks, 0, R.id.my_msg_item_name));
        assertEquals("1条未读", rowText(talks, 0, R.id.my_msg_item_unread));

        // Logging in as the followed user shows the other side: one fan, listed under the first
        // user's display name.
        TestHost.login("13800000001", "654321");
        TakingJobActivity his = Robolectric.buildActivity(TakingJobActivity.class).setup().get();
        waitFor(() -> "1".equals(bubble(his, R.id.taking_job_main_fans_layout)));
        his.findViewById(R.id.taking_job_main_fans_layout).performClick();
        ListView fans = start(next(his), MyFansActivity.class).findViewById(R.id.user_list_view);
        waitFor(() -> fans.getAdapter().getCount() == 1);
        assertEquals("体验学员", rowText(fans, 0, R.id.user_list_item_name));
    }
}
