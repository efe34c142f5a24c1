/*
 * Exercises the Me tab and the task screens under Robolectric, with the RealTabs shadows installed
 * for the tab classes. Every test starts a fresh StandInServer and logs in with TestHost.login's
 * defaults; some tests log in again as 13800000001 to act as the task setter. Each test builds an
 * activity and waits on views through text, bubble and waitForRows, because the data arrives
 * asynchronously. It then clicks views and reads the started intents with next. Server-side
 * effects are checked in the follows, userTasks and taskWorks collections.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.domain.task.CompetencyEarnScore;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.MyFansActivity;
import com.cysara.feike.view.activity.MyFollowingActivity;
import com.cysara.feike.view.activity.MyMsgActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;
import com.cysara.feike.view.activity.takingjob.TakingJobActivity;
import com.cysara.feike.view.activity.task.CompetencyMainActivity;
import com.cysara.feike.view.activity.task.TaskApprovalActivity;
import com.cysara.feike.view.activity.task.TaskDetailActivity;
import com.cysara.feike.view.activity.task.TaskListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.RecognizerResult;
import com.todddavies.components.progressbar.ProgressWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * K1-K8: the Me tab (TakingJobActivity, as MainActivity hosts it: no extras), my tasks, the study
 * steps, competency, task lists, task detail, handing in work and approving it, against the stand-in
 * (seed: user 1 at level 2 has taken tasks 1, 2, 4, 5, 6, 7; user 2 set them all).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class MePageTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Login runs before every test because every screen loads the logged-in user's data.
        TestHost.login();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /** K1: logo, own avatar, name and level, follow/fans/message counts, competency total. */
    @Test
    public void dashboard() {
        // Built with no intent extras, the way MainActivity hosts the tab.
        TakingJobActivity me = Robolectric.buildActivity(TakingJobActivity.class).setup().get();
        // Waiting only for the prefix means the score request has answered before the exact value
        // is compared.
        waitFor(() -> text(me, R.id.taking_job_competency_total).startsWith("胜任力总分"));
        // The total is 20 points of 120 possible, shown with one decimal: 16.7.
        assertEquals("胜任力总分：16.7", text(me, R.id.taking_job_competency_total));
        assertEquals("体验学员", text(me, R.id.taking_job_main_name));
        assertEquals("2级", text(me, R.id.taking_job_main_level));
        ImageView logo = (ImageView) me.findViewById(R.id.iv_logo);
        // The logo and the counts load independently, so the wait covers both before the other
        // bubbles are read.
        waitFor(() -> logo.getDrawable() != null && "1".equals(bubble(me, R.id.taking_job_main_follow_layout)));
        assertEquals("0", bubble(me, R.id.taking_job_main_fans_layout));
        assertEquals("1", bubble(me, R.id.taking_job_main_message_layout));
    }

    /** K1: following and fans open only above a zero count ("无内容"), counts reload on resume; messages and the avatar always open. */
    @Test
    public void countsAndMore() {
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<TakingJobActivity> controller = Robolectric.buildActivity(TakingJobActivity.class).setup();
        TakingJobActivity me = controller.get();
        waitFor(() -> "1".equals(bubble(me, R.id.taking_job_main_follow_layout)));
        // A follow count of 1 lets the click open the following list.
        me.findViewById(R.id.taking_job_main_follow_layout).performClick();
        assertEquals(MyFollowingActivity.class.getName(), next(me).getComponent().getClassName());
        me.findViewById(R.id.taking_job_main_fans_layout).performClick();
        // With 0 fans, the click starts nothing and only shows the empty-content toast.
        assertNull(shadowOf(me).getNextStartedActivity());
        assertEquals("无内容", ShadowToast.getTextOfLatestToast());
        me.findViewById(R.id.taking_job_main_message_layout).performClick();
        assertEquals(MyMsgActivity.class.getName(), next(me).getComponent().getClassName());
        // counts reload on each resume: a new fan shows on return and the list opens
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", "2");
        fan.addProperty("followedUserId", "1");
        server.list("follows").add(fan);
        // Counts reload on resume, so the fans bubble moves from 0 to 1 without rebuilding the
        // activity.
        controller.pause().resume();
        waitFor(() -> "1".equals(bubble(me, R.id.taking_job_main_fans_layout)));
        me.findViewById(R.id.taking_job_main_fans_layout).performClick();
        assertEquals(MyFansActivity.class.getName(), next(me).getComponent().getClassName());
        me.findViewById(R.id.taking_job_main_head).performClick();
        Intent more = next(me);
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        // The avatar opens MoreActivity and asks it to show a back button.
        assertTrue(more.getBooleanExtra("KEY_SHOW_BACK_BUTTON", false));
    }

    /** K2: my tasks 5 a page, pull up for more, open one, add one, open competency; none: the empty view. */
    @Test
    public void myTasks() {
        TakingJobActivity me = Robolectric.buildActivity(TakingJobActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) me.findViewById(R.id.taking_job_main_my_task_list_view);
        ListView rows = list.getRefreshableView();
        // The pull-to-refresh list has header rows, so data rows are counted without them and the
        // first task sits at position 1.
        waitFor(() -> rows.getCount() - rows.getHeaderViewsCount() == 5);
        assertEquals("分享一次服务心得", ((TaskBean) rows.getItemAtPosition(1)).getTitle());
        // Called directly, as the list's listener would be. The next page adds the sixth task,
        // making 5 plus 1.
        me.onPullUpToRefresh(list);
        waitFor(() -> rows.getCount() - rows.getHeaderViewsCount() == 6);
        assertEquals("整理客户拜访记录", ((TaskBean) rows.getItemAtPosition(6)).getTitle());
        rows.performItemClick(null, 1, 0);
        // The clicked row's task id reaches the detail screen as the KEY_ID string extra.
        assertEquals("7", next(me).getStringExtra("KEY_ID"));
        me.findViewById(R.id.taking_job_main_add_task).performClick();
        assertEquals(TaskListActivity.class.getName(), next(me).getComponent().getClassName());
        me.findViewById(R.id.taking_job_competency_total).performClick();
        assertEquals(CompetencyMainActivity.class.getName(), next(me).getComponent().getClassName());

        // The setter account has taken no tasks, so the empty layout shows and the list is hidden.
        TestHost.login("13800000001", "654321");
        TakingJobActivity teacher = Robolectric.buildActivity(TakingJobActivity.class).setup().get();
        waitFor(() -> teacher.findViewById(R.id.taking_job_main_my_task_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, teacher.findViewById(R.id.taking_job_main_my_task_list_view).getVisibility());
    }

    /** K3: steps 1-2 done and step 4 my plan: steps 1-3 are enabled; a tap opens the step's plan. */
    @Test
    public void studySteps() {
        TakingJobActivity me = Robolectric.buildActivity(TakingJobActivity.class).setup().get();
        // Step 3 becoming enabled marks the steps as loaded.
        waitFor(() -> me.findViewById(R.id.study_steps_button_3).isEnabled());
        int[] buttons = {R.id.study_steps_button_1, R.id.study_steps_button_2, R.id.study_steps_button_3,
                R.id.study_steps_button_4, R.id.study_steps_button_5};
        int[] guideposts = {R.id.study_steps_guidepost_1, R.id.study_steps_guidepost_2, R.id.study_steps_guidepost_3,
                R.id.study_steps_guidepost_4, R.id.study_steps_guidepost_5};
        for (int i = 0; i < 5; i++) {
            // Steps 1 and 2 are done and step 3 follows them, so indexes 0 to 2 are enabled and
            // steps 4 and 5 are not.
            assertEquals("step " + (i + 1), i < 3, me.findViewById(buttons[i]).isEnabled());
            assertEquals("guidepost " + (i + 1), i < 3, me.findViewById(guideposts[i]).isEnabled());
        }
        me.findViewById(R.id.study_steps_button_2).performClick();
        Intent plan = next(me);
        assertEquals(PlanDetailActivity.class.getName(), plan.getComponent().getClassName());
        // Step 2's button opens that step's plan, whose id 202 is passed as KEY_ID.
        assertEquals("202", plan.getStringExtra("KEY_ID"));
    }

    /** K4: total and wheels (degrees = percent * 3.6, truncated); history tabs by type; a row and "+" open; a recreated screen keeps the tab. */
    @Test
    public void competency() {
        ActivityController<CompetencyMainActivity> controller = Robolectric.buildActivity(CompetencyMainActivity.class).setup();
        // The controller is kept so the screen can be recreated at the end.
        CompetencyMainActivity c = controller.get();
        waitFor(() -> "16.7".equals(text(c, R.id.comprtency_score_text)));
        // type 0: 10 of 60 = 16%, type 1: 0 of 25, type 2: 10 of 35 = 28%, all: 20 of 120 = 16.7%
        assertEquals(60, degrees(c, R.id.comprtency_total));
        assertEquals(57, degrees(c, R.id.comprtency_type_0));
        assertEquals(0, degrees(c, R.id.comprtency_type_1));
        assertEquals(100, degrees(c, R.id.comprtency_type_2));
        // The wheel's label lives in a private field, so it is read by reflection.
        assertEquals("28%", ReflectionHelpers.getField(c.findViewById(R.id.comprtency_type_2), "text"));

        // The first history tab holds a single earned score, id 1, worth 10 points.
        ListView rows = waitForRows(c, R.id.task_earn_score_list_view, 1);
        assertEquals("1", ((CompetencyEarnScore) rows.getItemAtPosition(1)).getId());
        assertEquals("胜任力得分：10", text(c, R.id.task_earn_score_list_total_score));
        rows.performItemClick(null, 1, 0);
        assertEquals("1", next(c).getStringExtra("KEY_ID"));
        ((android.widget.TabHost) c.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        assertEquals("6", ((CompetencyEarnScore) waitForRows(c, R.id.task_earn_score_list_view, 1).getItemAtPosition(1)).getId());
        c.findViewById(R.id.task_earn_score_list_add_task).performClick();
        Intent add = next(c);
        assertEquals(TaskListActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes the current tab's type, 2, to TaskListActivity.
        assertEquals(2, add.getIntExtra("type", -1));
        controller.recreate();
        // After recreation the tab host comes back on the same tab, tagged Tab2.
        assertEquals("Tab2", ((android.widget.TabHost) controller.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /** K5: tasks of the asked type; my level and score; a task above my level (5 > 2) is ignored on click. */
    @Test
    public void taskListByType() {
        // The list shows only the type given in the intent extra; type 0 has 3 tasks.
        TaskListActivity t = start(TaskListActivity.class, new Intent().putExtra("type", 0));
        ListView rows = waitForRows(t, R.id.task_list_list_view, 3);
        assertEquals("我的等级：2级", text(t, R.id.task_list_my_level));
        assertEquals("胜任力得分：10", text(t, R.id.task_list_sub_competency_score));
        // Row 3 needs level 5 but the user is at level 2, so clicking it starts nothing.
        assertEquals(5, ((TaskBean) rows.getItemAtPosition(3)).getMiniLevel());
        rows.performItemClick(null, 3, 0);
        assertNull(shadowOf(t).getNextStartedActivity());
        rows.performItemClick(null, 2, 0);
        // An allowed row opens its detail with the task id as KEY_ID.
        assertEquals("2", next(t).getStringExtra("KEY_ID"));

        // The same screen with type 2 lists a different set of 3 tasks.
        TaskListActivity cyan = start(TaskListActivity.class, new Intent().putExtra("type", 2));
        ListView type2 = waitForRows(cyan, R.id.task_list_list_view, 3);
        assertEquals("准时参加晨会", ((TaskBean) type2.getItemAtPosition(1)).getTitle());
    }

    /** K6: accept a task: "接任务" becomes "做任务" and the server has it; a taken task shows its works. */
    @Test
    public void acceptTask() {
        // Task 8 is not yet taken: the action offers to take it and no works list is shown.
        TaskDetailActivity d = detail("8");
        assertEquals("接任务", text(d, R.id.task_detail_action));
        assertEquals(View.GONE, d.findViewById(R.id.task_detail_task_work_list_view).getVisibility());
        d.findViewById(R.id.task_detail_action).performClick();
        waitFor(() -> "做任务".equals(text(d, R.id.task_detail_action)));
        assertEquals("接任务成功", ShadowToast.getTextOfLatestToast());
        // Six seeded taken tasks plus this one make 7 rows in userTasks.
        assertEquals(7, server.list("userTasks").size());

        // Task 1 was taken and finished: its work is listed, the state reads complete and the
        // action button is hidden.
        TaskDetailActivity taken = detail("1");
        ListView works = waitForRows(taken, R.id.task_detail_task_work_list_view, 1);
        assertEquals("本周拜访了五位客户，记录已整理。", ((TaskWorkBean) works.getItemAtPosition(1)).getContent());
        assertEquals("已完成", text(taken, R.id.task_detail_state));
        assertEquals(View.GONE, taken.findViewById(R.id.task_detail_action).getVisibility());
    }

    /** K6: a level below the task's minimum is told and nothing is sent; the server's refusal is shown. */
    @Test
    public void acceptRefused() {
        TaskDetailActivity d = detail("3");
        d.findViewById(R.id.task_detail_action).performClick();
        // The level check runs before any request, so the toast is already there without waiting.
        assertEquals("您的等级为2，未达到该任务最低等级要求", ShadowToast.getTextOfLatestToast());

        TaskDetailActivity other = detail("8");
        // This row records task 8 as taken while the screen still offers to take it, so the server
        // refuses the request.
        JsonObject taken = new JsonObject();
        taken.addProperty("taskId", "8");
        taken.addProperty("userId", "1");
        taken.addProperty("userTaskStatus", 1);
        taken.addProperty("time", System.currentTimeMillis());
        server.list("userTasks").add(taken);
        other.findViewById(R.id.task_detail_action).performClick();
        waitFor(() -> "您已接过该任务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("接任务", text(other, R.id.task_detail_action));
        // Still 7 rows: the 6 seeded plus the one added by hand, so the refused request created
        // none.
        assertEquals(7, server.list("userTasks").size());
    }

    /** K7: "做任务" opens AskAddActivity (KEY_FROM 9); text and a photo go up; the detail and works reload. */
    @Test
    public void submitWork() {
        TaskDetailActivity d = detail("2");
        d.findViewById(R.id.task_detail_action).performClick();
        // Started for a result, so the detail screen learns when the work was handed in.
        Intent ask = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(AskAddActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(9, ask.getIntExtra("KEY_FROM", 0));
        AskAddActivity add = Robolectric.buildActivity(AskAddActivity.class, ask).setup().get();
        ((EditText) add.findViewById(R.id.ask_add_content)).setText("三条要点已写好。");
        add.findViewById(R.id.ask_add_photo).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/1");
        // Registers bytes for the photo URI, so the content resolver can open it when the upload
        // reads it.
        shadowOf(add.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Returns the photo as the picker's result, as a gallery would.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        add.findViewById(R.id.common_title_btn_right).performClick();
        waitFor(add::isFinishing);
        assertEquals("任务提交成功！", ShadowToast.getTextOfLatestToast());
        // The submit screen reports RESULT_OK to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The result is delivered back by hand. That makes the detail reload into the
        // awaiting-approval state and list the new work with its one image.
        shadowOf(d).receiveResult(ask, Activity.RESULT_OK, null);
        waitFor(() -> "审批中".equals(text(d, R.id.task_detail_state)));
        ListView works = waitForRows(d, R.id.task_detail_task_work_list_view, 1);
        TaskWorkBean work = (TaskWorkBean) works.getItemAtPosition(1);
        assertEquals("三条要点已写好。", work.getContent());
        assertEquals(1, work.getImages().size());
        assertEquals(View.GONE, d.findViewById(R.id.task_detail_action).getVisibility());
    }

    /** K7: without photos the text goes as a plain request; the server's refusal of an empty text is shown. */
    @Test
    public void submitTextOnly() {
        // KEY_FROM 9 puts AskAddActivity in task-work mode for task 7, with no photos picked.
        Intent ask = new Intent().putExtra("KEY_FROM", 9).putExtra("KEY_ID", "7");
        AskAddActivity add = start(AskAddActivity.class, ask);
        // The text is empty, so the server's refusal appears as a toast and the screen stays open.
        add.findViewById(R.id.common_title_btn_right).performClick();
        waitFor(() -> "请填写任务内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.ask_add_content)).setText("心得已分享。");
        add.findViewById(R.id.common_title_btn_right).performClick();
        waitFor(add::isFinishing);
        assertEquals("任务提交成功！", ShadowToast.getTextOfLatestToast());
        // Handing in work moves task 7's userTaskStatus to 2.
        assertEquals(2, server.find("userTasks", "taskId", "7").get("userTaskStatus").getAsInt());
    }

    /** K8: from a work awaiting approval in the detail; feedback required, voice appends; ok closes. */
    @Test
    public void approveWork() {
        // The setter account approves the work, so it has to be logged in before the detail screen
        // loads.
        TestHost.login("13800000001", "654321");
        TaskDetailActivity d = detail("4");
        ListView works = waitForRows(d, R.id.task_detail_task_work_list_view, 1);
        // Clicking the awaiting work opens the approval screen, whose intent the test reuses to
        // build it.
        works.performItemClick(null, 1, 0);
        Intent open = next(d);
        assertEquals(TaskApprovalActivity.class.getName(), open.getComponent().getClassName());
        TaskApprovalActivity a = start(TaskApprovalActivity.class, open);
        waitFor(() -> "体验学员".equals(text(a, R.id.task_detail_user_nickname)));
        assertEquals("电话邀约练习已录好。", text(a, R.id.task_detail_user_task_description));
        assertEquals("审批中", text(a, R.id.task_detail_state));
        assertEquals("24小时", text(a, R.id.task_detail_time_limit));

        a.findViewById(R.id.task_approval_ok).performClick();
        // An empty opinion is refused on the spot, with no wait.
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.task_approval_voice).performClick();
        // the dictation service's part: it hands the listener what it heard
        a.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"练习\"}]},{\"cw\":[{\"w\":\"很好\"}]}]}"), true);
        assertEquals("练习很好", text(a, R.id.task_approval_text));
        a.findViewById(R.id.task_approval_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("审批通过", ShadowToast.getTextOfLatestToast());
        JsonObject work = server.find("taskWorks", "id", "2");
        // Approval sets the work's status to 5 and stores the dictated text as feedback.
        assertEquals(5, work.get("userTaskStatus").getAsInt());
        assertEquals("练习很好", work.get("feedback").getAsString());
    }

    /** K8: cancel rejects the work; a second decision on it is refused with the server's message. */
    @Test
    public void rejectWork() {
        TestHost.login("13800000001", "654321");
        // Opened straight by work id, without going through the detail screen.
        TaskApprovalActivity a = start(TaskApprovalActivity.class, new Intent().putExtra("KEY_ID", "2"));
        ((EditText) a.findViewById(R.id.task_approval_text)).setText("请重录");
        a.findViewById(R.id.task_approval_cancel).performClick();
        waitFor(a::isFinishing);
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
        // Rejection sets the work's status to 3.
        assertEquals(3, server.find("taskWorks", "id", "2").get("userTaskStatus").getAsInt());

        TaskApprovalActivity again = start(TaskApprovalActivity.class, new Intent().putExtra("KEY_ID", "2"));
        ((EditText) again.findViewById(R.id.task_approval_text)).setText("通过");
        again.findViewById(R.id.task_approval_ok).performClick();
        // The work is already decided, so the server refuses a second decision and the screen
        // stays open.
        waitFor(() -> "该作品已审批".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    // Returns only once the content text is filled in, so callers see a loaded task.
    private TaskDetailActivity detail(String id) {
        TaskDetailActivity d = start(TaskDetailActivity.class, new Intent().putExtra("KEY_ID", id));
        waitFor(() -> text(d, R.id.task_detail_content).length() > 0);
        return d;
    }

    // Copies the given extras onto an explicit intent for type, then runs the activity through
    // setup.
    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, new Intent(TestHost.app(), type).putExtras(extras)).setup().get();
    }

    // Takes the next started intent off the shadow's queue, so a later null means nothing was
    // started since the last read.
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    // Looks the view up again on every poll and counts rows without headers, waiting for exactly
    // the given number.
    private static ListView waitForRows(Activity a, int id, int rows) {
        waitFor(() -> list(a, id).getCount() - list(a, id).getHeaderViewsCount() == rows);
        return list(a, id);
    }

    // Reads ProgressWheel's private progress field, which holds the wheel's degrees.
    private static int degrees(Activity a, int wheel) {
        return ReflectionHelpers.<Integer>getField((ProgressWheel) a.findViewById(wheel), "progress");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Each count layout contains a number bubble; this reads that bubble's text.
    private static String bubble(Activity a, int layout) {
        return ((TextView) a.findViewById(layout).findViewById(R.id.text_number_bubble_number)).getText().toString();
    }
}
