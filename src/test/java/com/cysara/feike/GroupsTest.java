/*
 * Drives the group and chat screens and checks views, toasts and the server's "groups" records.
 * Tests also edit those records directly to set up cases such as removed members, extra messages
 * or pictures. Screens are built with Robolectric, and the activities they start are followed by
 * opening the recorded intents. Results are delivered by hand with receiveResult. The helpers at
 * the end do the work: list and row read pull-to-refresh lists while allowing for their header
 * row, pull imitates the drag gesture, push feeds a push message to the app's receiver, and settle
 * gives asynchronous replies time before an absence is asserted.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.group.GroupInfomationActivity;
import com.cysara.feike.view.activity.group.GroupJoinRequestActivity;
import com.cysara.feike.view.activity.group.GroupJoinRequestsListActivity;
import com.cysara.feike.view.activity.group.GroupListActivity;
import com.cysara.feike.view.activity.group.GroupMainActivity;
import com.cysara.feike.view.activity.group.GroupMemberSelectActivity;
import com.cysara.feike.view.activity.group.GroupPicturesTabActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Groups and chat (G1-G9) against the stand-in's groups area. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Fresh per test. group() reads and changes its live records, so edits made here are what the
     * screens load next.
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

    /** G1: the Groups tab lists all groups with the count; a joined group opens its chat, another its info. */
    @Test
    public void groupList() throws Exception {
        GroupListActivity groups = open(GroupListActivity.class, new Intent(app(), GroupListActivity.class));
        // Three groups in total. Item positions below are offset by one header row, so position 1
        // is the first group.
        waitFor(() -> "共3个群组".equals(text(groups, R.id.group_list_count_text)));
        ListView list = list(groups, R.id.group_list_view);
        assertEquals("新员工学习群", text(row(list, 0), R.id.group_list_item_name));
        assertEquals("2", text(row(list, 0), R.id.group_list_item_members_count));
        // Read by reflection: clicks are only performed once the activity's private groupIds field
        // has been filled by the load.
        waitFor(() -> field(groups, "groupIds") != null);
        list.performItemClick(null, 1, 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("groupId"));
        // The group at position 2 is not joined, so its item opens the info screen instead of the
        // chat.
        list.performItemClick(null, 2, 0);
        assertEquals(GroupInfomationActivity.class.getName(),
                shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
    }

    /** G2: the groups home lists my groups; a long press leaves one and the list loads again. */
    @Test
    public void groupHome() throws Exception {
        GroupListActivity groups = open(GroupListActivity.class, new Intent(app(), GroupListActivity.class));
        // The right title button opens the groups home with the user's own groups.
        groups.findViewById(R.id.common_title_btn_right).performClick();
        GroupMainActivity home = follow(groups, GroupMainActivity.class);
        waitFor(() -> "共1个群组".equals(text(home, R.id.group_list_count_text)));
        ListView list = list(home, R.id.group_list_view);
        // The long-press listener is called directly with position 1, the first group row after
        // the header.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 1, 0);
        waitFor(() -> "共0个群组".equals(text(home, R.id.group_list_count_text)));
        assertEquals("已退出群组", ShadowToast.getTextOfLatestToast());
        // The adapter count includes the header, so subtracting it leaves the number of group
        // rows, here zero.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /** G3: info shows name, introduction, the member grid; the admin view only for an admin. */
    @Test
    public void groupInfoAdminViewOnlyForAdmins() throws Exception {
        GroupInfomationActivity info = openInfo("1");
        GridView members = (GridView) info.findViewById(R.id.group_infomation_members);
        waitFor(() -> members.getCount() == 2);
        assertEquals("新员工学习群", text(info, R.id.group_infomation_name));
        assertEquals("新员工交流学习心得的地方。", text(info, R.id.group_infomation_introduction));
        // getView(1) builds the second member's cell fresh to read its name.
        assertEquals("李老师", text(members.getAdapter().getView(1, null, members), R.id.group_members_item_name));
        assertEquals("退出群组", text(info, R.id.group_infomation_join));
        assertEquals(View.VISIBLE, info.findViewById(R.id.group_infomation_member_actions).getVisibility());
        // The admin view could still turn visible on a late reply. Settling first makes GONE a
        // real result rather than an early read.
        settle();
        assertEquals(View.GONE, info.findViewById(R.id.group_infomation_admin).getVisibility());
        // This account is an admin of group 1, so the same screen shows the admin view.
        TestHost.login("13800000001", "654321");
        GroupInfomationActivity admin = openInfo("1");
        waitFor(() -> admin.findViewById(R.id.group_infomation_admin).getVisibility() == View.VISIBLE);
    }

    /** G4: leaving a group tells so and goes back to the groups home. */
    @Test
    public void leaveGroup() throws Exception {
        GroupInfomationActivity info = openInfo("1");
        waitFor(() -> "退出群组".equals(text(info, R.id.group_infomation_join)));
        // For a member the join button leaves. Its label then turns to the join text, and the
        // groups home is started with CLEAR_TOP.
        info.findViewById(R.id.group_infomation_join).performClick();
        waitFor(() -> "申请加入".equals(text(info, R.id.group_infomation_join)));
        assertEquals("已退出群组", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The stored member list no longer contains the id "1".
        assertFalse(group("1").getAsJsonArray("memberIds").toString().contains("\"1\""));
    }

    /** G5: asking to join sends the message and closes; a second request is refused with the server's message. */
    @Test
    public void joinRequest() throws Exception {
        GroupInfomationActivity info = openInfo("2");
        // Group 2 has one member and the user is not among them, so member actions are hidden and
        // the button opens the request form.
        waitFor(() -> ((GridView) info.findViewById(R.id.group_infomation_members)).getCount() == 1);
        assertEquals(View.GONE, info.findViewById(R.id.group_infomation_member_actions).getVisibility());
        info.findViewById(R.id.group_infomation_join).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        // The same intent opens the form twice. The first request is accepted and the form
        // finishes. The second is refused with the server's message and the form stays open. Both
        // are stored, giving two validations.
        for (String expected : new String[] { "申请已发送", "申请已提交，请等待审核" }) {
            GroupJoinRequestActivity join = open(GroupJoinRequestActivity.class, next);
            ((EditText) join.findViewById(R.id.group_join_request_message)).setText("我也想学销售");
            join.findViewById(R.id.common_title_btn_right).performClick();
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(expected.equals("申请已发送"), join.isFinishing());
        }
        assertEquals(2, group("2").getAsJsonArray("validations").size());
    }

    /** G6: the admin approves a join request from the group info; the row is marked and the user joins; a reused row drops a long request's second line and the earlier avatar. */
    @Test
    public void approveJoinRequest() throws Exception {
        TestHost.login("13800000001", "654321");
        GroupInfomationActivity info = openInfo("2");
        waitFor(() -> info.findViewById(R.id.group_infomation_admin).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.group_infomation_requests).performClick();
        GroupJoinRequestsListActivity requests = follow(info, GroupJoinRequestsListActivity.class);
        ListView list = list(requests, R.id.group_join_requests_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // row 0 is a fresh view built from the adapter. The approved marker is hidden before
        // approval.
        View row = row(list, 0);
        assertEquals("王小明", text(row, R.id.answer_detail_item_from));
        assertEquals(View.GONE, row.findViewById(R.id.answer_detail_item_caina).getVisibility());
        row.findViewById(R.id.answer_detail_item_action_adopt).performClick();
        // Waits for the toast, the reload with the same two rows, and the marker on the first row
        // together, since they arrive in separate steps.
        waitFor(() -> "已同意入群".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 2
                && row(list, 0).findViewById(R.id.answer_detail_item_caina).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.answer_detail_item_action_adopt).getVisibility());
        assertTrue(group("2").getAsJsonArray("memberIds").toString().contains("\"3\""));
        // The first request is copied with a 400-character message ("我想入群" is 4 characters, times
        // 100) and appended as a third. The first request's userId is then changed to "9". A new
        // list screen loads all three.
        JsonObject longer = group("2").getAsJsonArray("validations").get(0).getAsJsonObject().deepCopy();
        longer.addProperty("message", "我想入群".repeat(100));
        group("2").getAsJsonArray("validations").add(longer);
        group("2").getAsJsonArray("validations").get(0).getAsJsonObject().addProperty("userId", "9"); // an account since removed
        GroupJoinRequestsListActivity again = Robolectric.buildActivity(GroupJoinRequestsListActivity.class, requests.getIntent()).setup().get();
        ListView rows = list(again, R.id.group_join_requests_list);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        View longRow = row(rows, 0);
        assertEquals(View.VISIBLE, longRow.findViewById(R.id.answer_detail_item_text_next).getVisibility());
        ImageView head = longRow.findViewById(R.id.answer_detail_item_head_iv);
        // The avatar counts as loaded once the drawable is no longer the ic_launcher placeholder.
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        // longRow is passed to getView as the convertView for item 2. The reused view must hide
        // the second text line and reset the avatar.
        assertEquals(View.GONE, rows.getAdapter().getView(2, longRow, rows).findViewById(R.id.answer_detail_item_text_next).getVisibility());
        // reused for a request without an avatar: not the earlier one's
        assertEquals(R.drawable.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    /** G7: the chat lists messages with faces, sends text, faces and a picked picture, and copies a message. */
    @Test
    public void chat() throws Exception {
        ChattingActivity chat = openChat();
        ListView list = list(chat, R.id.group_chatting_list);
        // Three adapter items: the two seeded messages plus the list's header row.
        waitFor(() -> list.getAdapter().getCount() == 3);
        TextView first = (TextView) row(list, 0).findViewById(R.id.group_chatting_item_text);
        assertEquals("欢迎大家加入[f1]", first.getText().toString());
        // The text keeps the "[f1]" code while an ImageSpan inside the first 9 characters draws
        // the face.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, 9, ImageSpan.class).length);
        // a face from the grid, then the text
        chat.findViewById(R.id.group_chatting_face).performClick();
        GridView faces = (GridView) chat.findViewById(R.id.group_chatting_faces);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // The face at grid position 2 inserts "[f3]" before the typed text, as the stored
        // "[f3]大家好" shows.
        faces.performItemClick(faces.getAdapter().getView(2, null, faces), 2, 2);
        EditText input = (EditText) chat.findViewById(R.id.group_chatting_input);
        input.append("大家好");
        chat.findViewById(R.id.group_chatting_send).performClick();
        // The row is added and the input cleared at once, before the server reply. The stored
        // count then rises from 2 to 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("", input.getText().toString());
        waitFor(() -> group("1").getAsJsonArray("messages").size() == 3);
        assertEquals("[f3]大家好", lastMessage().get("text").getAsString());
        // a picture from the gallery
        chat.findViewById(R.id.group_chatting_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A picked picture adds a fifth row immediately. The stored message's pictureBig path
        // starts with "files/group-".
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        assertEquals(5, list.getAdapter().getCount());
        waitFor(() -> group("1").getAsJsonArray("messages").size() == 4);
        assertTrue(lastMessage().get("pictureBig").getAsString().startsWith("files/group-"));
        // copy a message
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 2, 0);
        java.util.ArrayList<View> copy = new java.util.ArrayList<View>();
        chat.getWindow().getDecorView().findViewsWithText(copy, "复制", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        copy.get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("谢谢李老师！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("聊天记录已复制", ShadowToast.getTextOfLatestToast());
    }

    /** G7: a text or picture the server refuses (I was removed meanwhile) shows the server's message. */
    @Test
    public void sendRefused() throws Exception {
        ChattingActivity chat = openChat();
        ListView list = list(chat, R.id.group_chatting_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Removing the first member id directly on the server makes the next text and picture
        // sends refused.
        group("1").getAsJsonArray("memberIds").remove(0);
        ((EditText) chat.findViewById(R.id.group_chatting_input)).setText("还在吗");
        chat.findViewById(R.id.group_chatting_send).performClick();
        waitFor(() -> "您不是该群成员".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so the second wait cannot pass on the first refusal's message.
        ShadowToast.reset();
        chat.findViewById(R.id.group_chatting_picture).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture()));
        waitFor(() -> "您不是该群成员".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused send was stored; the seeded two remain.
        assertEquals(2, group("1").getAsJsonArray("messages").size());
    }

    /** G7: pulling down prepends the older pages; once none come, pulling stops. */
    @Test
    public void olderPagesStop() throws Exception {
        // Adds 25 messages one second apart, so group 1 holds 27. The first load shows 21 items,
        // i.e. 20 messages plus the header, so a page is 20 messages.
        for (int i = 0; i < 25; i++) {
            addMessage("2", 1710000000000L + i * 1000, "第" + i + "条");
        }
        ChattingActivity chat = openChat();
        ListView list = list(chat, R.id.group_chatting_list);
        waitFor(() -> list.getAdapter().getCount() == 21);
        pull(chat, R.id.group_chatting_list, true);
        // The pull prepends the remaining 7 older messages: 27 plus the header makes 28.
        waitFor(() -> list.getAdapter().getCount() == 28);
        assertEquals("第0条", text(row(list, 0), R.id.group_chatting_item_text));
        // This pull gets nothing older, after which pulling stops.
        pull(chat, R.id.group_chatting_list, true);
        settle();
        // an older message now would come with another pull, but pulling has stopped
        addMessage("2", 1700000000000L, "更早的消息");
        pull(chat, R.id.group_chatting_list, true);
        settle();
        // The message added after the stop is never fetched; the count stays at 28.
        assertEquals(28, list.getAdapter().getCount());
    }

    /** G7: a page that comes without a message list counts as empty: pulling stops. */
    @Test
    public void aPageWithoutMessagesStopsPulling() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every message request is answered with ok() and no message list, and counted.
        server.on("groups/messages.php", req -> {
            asked.incrementAndGet();
            return StandInServer.ok();
        });
        ChattingActivity chat = openChat();
        waitFor(() -> asked.get() == 1);
        settle();
        pull(chat, R.id.group_chatting_list, true);
        settle();
        // Only the opening request was made; the pull sent nothing because the empty first page
        // stopped pulling.
        assertEquals(1, asked.get());
    }

    /** G7: a pushed message of the open group shows at once and no notification is shown; another group's is notified. */
    @Test
    public void pushedMessage() throws Exception {
        ChattingActivity chat = openChat();
        ListView list = list(chat, R.id.group_chatting_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Stored first so that fetching the pushed id finds it.
        String id = addMessage("2", System.currentTimeMillis(), "刚发的消息");
        push("1", id);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // row(list, 2) adds the header, so this is the last item, the pushed message.
        assertEquals("刚发的消息", text(row(list, 2), R.id.group_chatting_item_text));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        push("2", id);
        // A push for group 2 while group 1's chat is open posts exactly one notification.
        assertEquals(1, shadowOf(nm).size());
    }

    /** G8: the shared pictures page by 28; a tap shows the picture; an upload reloads the grid. */
    @Test
    @Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class })
    public void sharedPictures() throws Exception {
        // The first picture is copied 29 times with distinct paths, giving 30. A page of 28 leaves
        // 2 for the pull up from the end.
        JsonArray pictures = group("1").getAsJsonArray("pictures");
        for (int i = 0; i < 29; i++) {
            JsonObject p = pictures.get(0).getAsJsonObject().deepCopy();
            p.addProperty("pictureBig", "files/group-1-p" + i + ".png");
            pictures.add(p);
        }
        GroupInfomationActivity info = openInfo("1");
        waitFor(() -> "退出群组".equals(text(info, R.id.group_infomation_join)));
        info.findViewById(R.id.group_infomation_pictures).performClick();
        GroupPicturesTabActivity tabs = follow(info, GroupPicturesTabActivity.class);
        GridView grid = (GridView) ((PullToRefreshBase<?>) tabs.findViewById(R.id.group_pictures_grid)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 28);
        pull(tabs, R.id.group_pictures_grid, false);
        waitFor(() -> grid.getAdapter().getCount() == 30);
        grid.performItemClick(null, 0, 0);
        Intent show = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        // The first cell shows p28, the last one appended, so the grid lists the array from its
        // end.
        assertTrue(show.getStringExtra("KEY_PIC_URL").endsWith("files/group-1-p28.png"));
        tabs.findViewById(R.id.common_title_btn_right).performClick();
        Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        // The upload stores a 31st picture and the grid reloads back to its first page of 28.
        waitFor(() -> pictures.size() == 31 && grid.getAdapter().getCount() == 28);
        pull(tabs, R.id.group_pictures_grid, false);
        waitFor(() -> grid.getAdapter().getCount() == 31);
    }

    /** G9: the admin removes a member picked in the member picker; the info loads again. */
    @Test
    public void removeMemberThroughPicker() throws Exception {
        TestHost.login("13800000001", "654321");
        GroupInfomationActivity info = openInfo("1");
        waitFor(() -> info.findViewById(R.id.group_infomation_admin).getVisibility() == View.VISIBLE
                && ((GridView) info.findViewById(R.id.group_infomation_members)).getCount() == 2);
        // The remove button starts the member picker for a result.
        info.findViewById(R.id.group_infomation_remove).performClick();
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        GroupMemberSelectActivity picker = open(GroupMemberSelectActivity.class, next);
        ListView list = list(picker, R.id.lv_content);
        EditText search = (EditText) picker.findViewById(R.id.search_input_keywords);
        search.setText("体验");
        // Searching filters to one member. The adapter count minus one for the header is 1.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount() - 1);
        list.performItemClick(row(list, 0), 1, 0);
        picker.findViewById(R.id.common_title_btn_right).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the info screen. That screen removes the
        // picked member and reloads its grid down to one.
        shadowOf(info).receiveResult(next, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> ((GridView) info.findViewById(R.id.group_infomation_members)).getCount() == 1);
        assertEquals("已移除成员", ShadowToast.getTextOfLatestToast());
    }

    // ---- steps ----

    /** Lets the in-process stand-in answer what was sent (for checks that nothing more comes). */
    private static void settle() throws InterruptedException {
        // Waits 500 ms for the server thread, then runs whatever the main looper got meanwhile. It
        // is used before asserting that nothing more happened, which waitFor cannot show.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the screen started, opened with its intent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Asserting the class first makes a wrong navigation fail here rather than with a cast
        // error.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Group info as the app opens it: from the group list, or for a joined group from its chat's title button. */
    private GroupInfomationActivity openInfo(String groupId) throws Exception {
        GroupListActivity groups = open(GroupListActivity.class, new Intent(app(), GroupListActivity.class));
        // Group n sits at list position n after the header, so the id doubles as the click
        // position.
        waitFor(() -> "共3个群组".equals(text(groups, R.id.group_list_count_text)) && field(groups, "groupIds") != null);
        ListView list = list(groups, R.id.group_list_view);
        list.performItemClick(null, Integer.parseInt(groupId), 0);
        Intent next = shadowOf(groups).getNextStartedActivity();
        // A joined group's item opens the chat, so info is reached through the chat's title
        // button, as the app does.
        if (next.getComponent().getClassName().equals(ChattingActivity.class.getName())) {
            ChattingActivity chat = open(ChattingActivity.class, next);
            chat.findViewById(R.id.common_title_btn_right).performClick();
            return follow(chat, GroupInfomationActivity.class);
        }
        return open(GroupInfomationActivity.class, next);
    }

    /** Group 1's chat as a plan's group entry opens it. */
    private static ChattingActivity openChat() {
        return open(ChattingActivity.class, new Intent(app(), ChattingActivity.class)
                .putExtra("groupId", "1").putExtra("groupName", "新员工学习群"));
    }

    /** A chat push of user 2, as JPush hands it to the app's receiver. */
    private static void push(String groupId, String messageId) {
        // The extras string is built by hand as the JSON the receiver reads from EXTRA_EXTRA.
        // fromUserId is fixed to "2".
        String extras = "{\"pushType\":1,\"messageId\":\"" + messageId + "\",\"toGroupId\":\"" + groupId
                + "\",\"groupName\":\"群\",\"fromUserId\":\"2\",\"message\":\"刚发的消息\"}";
        new JpushReceiver().onReceive(app(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新消息"));
        // onReceive is called directly. The main looper is then idled so the UI work it posted
        // runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject group(String id) {
        // Returns the live record, so callers' changes take effect on the server.
        return server.find("groups", "id", id);
    }

    private JsonObject lastMessage() {
        JsonArray messages = group("1").getAsJsonArray("messages");
        // The last element of group 1's messages. It fails if the array is empty.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** A message of a user in group 1, as another device would post it; its id. */
    private String addMessage(String userId, long time, String text) {
        JsonObject m = new JsonObject();
        // The id comes from the server so it cannot clash with stored messages. The record is
        // added straight to group 1, whatever the chat shows.
        m.addProperty("id", server.newId());
        m.addProperty("userId", userId);
        m.addProperty("time", time);
        m.addProperty("text", text);
        group("1").getAsJsonArray("messages").add(m);
        return m.get("id").getAsString();
    }

    /** A picture file as the gallery hands it back. */
    private static Uri picture() throws Exception {
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG written to a temp file; its file URI is what the pickers return.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static ListView list(Activity activity, int id) {
        // The id names the pull-to-refresh wrapper; the ListView inside it is what holds the
        // adapter.
        return (ListView) ((PullToRefreshBase<?>) activity.findViewById(id)).getRefreshableView();
    }

    /** The row of the adapter's item, as the list shows it. */
    private static View row(ListView list, int index) {
        // Builds a fresh row with a null convertView, not the one on screen. The index is shifted
        // past the header rows.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger pulls the list down from its top or up from its end. */
    private static void pull(Activity activity, int id, boolean down) {
        PullToRefreshBase<?> view = (PullToRefreshBase<?>) activity.findViewById(id);
        AbsListView list = view.getRefreshableView();
        // The wrapper only starts a pull at the edge, so the list is scrolled a page at a time
        // until it cannot move further.
        while (list.canScrollList(down ? -1 : 1)) {
            list.scrollListBy(down ? -list.getHeight() : list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        long t = SystemClock.uptimeMillis();
        // A 200-pixel drag from the vertical middle: downward to pull from the top, upward to pull
        // from the end. The events are 10 ms apart.
        float y = view.getHeight() / 2f, dy = down ? 200 : -200;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the exact class, not its superclasses. A failure
            // becomes an AssertionError carrying the cause.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
