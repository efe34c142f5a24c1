/*
 * Robolectric tests of the Study tab's header, its menu lists and the plan pages, run against a
 * StandInServer with the seed user logged in for every test. The helpers open menus the way a user
 * does: topMenu picks an entry of the top bar, and menu opens that entry's drop-down panel and
 * returns one of its items. The rows helper polls the shared list until it shows the expected
 * number of rows, then joins one text per row into "[a, b]". The click helper performs an item
 * click and returns the intent it started. Tests change the server's lists or stop the server,
 * then check that resumed or newly built screens reflect the change.
 */
package com.cysara.feike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.control.download.DownloadInfo;
import com.cysara.feike.db.DownloadStore;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.cysara.feike.view.activity.study.ClassesInPlanActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;
import com.cysara.feike.view.activity.study.StudyActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Study tab (L1-L8): the header, the lists of the menus, and the plan page. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * The server for the running test, started fresh in setUp and stopped in tearDown, or earlier
     * by tests that check offline or failure behaviour.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // The user is stored after the server starts, so every screen built in a test loads user
        // 1's data.
        TestHost.login();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /** L1: the Study tab's header (name, level, gold, medals, avatar; reloaded on resume), its avatar and search button. */
    @Test
    public void header() {
        // The controller is kept so the test can pause and resume the activity later.
        ActivityController<StudyActivity> controller = Robolectric.buildActivity(StudyActivity.class).setup();
        StudyActivity study = controller.get();
        ImageView avatar = study.findViewById(R.id.iv_thumbnail);
        // The name and the avatar arrive asynchronously and separately, so the test waits for
        // each.
        TestHost.waitFor(() -> "体验学员".equals(text(study, R.id.tv_name)));
        TestHost.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("2", text(study, R.id.tv_level));
        assertEquals("50", text(study, R.id.tv_score));
        assertEquals("1", text(study, R.id.tv_gold));
        assertEquals("3", text(study, R.id.tv_copper));
        // The server's gold value is what tv_score shows: 50 before the change and 80 after it.
        server.find("users", "userId", "1").addProperty("gold", 80);
        // Pausing and resuming makes the header load again from the server.
        controller.pause().resume();
        TestHost.waitFor(() -> "80".equals(text(study, R.id.tv_score)));
        avatar.performClick();
        Intent profile = shadowOf(study).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the logged-in user's id.
        assertEquals("1", profile.getStringExtra("KEY_ID"));
        study.findViewById(R.id.common_title_btn_right).performClick();
        assertEquals(SearchActivity.class.getName(), started(study).getComponent().getClassName());
    }

    /** L2: my plans are the first list; none → "起驾，速去学习~". */
    @Test
    public void plans() {
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // Plans are the list shown when the tab opens.
        assertEquals("[新员工入职培训, 销售技能提升]", rows(study, 2, R.id.study_plan_item_name));
        assertEquals("共有2条记录", text(study, R.id.tv_count));
        // With nothing stored in the DownloadStore, the downloads entry empties the list.
        menu(study, R.id.view_menu_class, 2).performClick(); // no downloads: the plans go
        assertEquals(0, ((ListView) study.findViewById(R.id.lv_content)).getAdapter().getCount());
        server.list("plans").asList().clear();
        // A fresh activity loads the now-empty plans list and reports it with the empty toast.
        Robolectric.buildActivity(StudyActivity.class).setup();
        TestHost.waitFor(() -> "起驾，速去学习~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** L3: my classes and favourite classes; the favourites reload when the tab comes back. */
    @Test
    public void classes() {
        ActivityController<StudyActivity> controller = Robolectric.buildActivity(StudyActivity.class).setup();
        StudyActivity study = controller.get();
        // In the class panel, entry 0 is my classes, 1 is favourites and 2 is downloads.
        menu(study, R.id.view_menu_class, 0).performClick();
        assertEquals("[销售沟通技巧, 产品知识入门]", rows(study, 2, R.id.class_list_item_title));
        menu(study, R.id.view_menu_class, 1).performClick();
        assertEquals("[客户服务礼仪, 高级谈判课程]", rows(study, 2, R.id.class_list_item_title));
        JsonObject favourite = new JsonObject();
        favourite.addProperty("userId", "1");
        favourite.addProperty("resType", "MICRO-CLASS");
        favourite.addProperty("resId", "204");
        // Adding a favourite for class 204 directly on the server shows that resume reloads the
        // list, with the new class appended third.
        server.list("favorites").add(favourite);
        controller.pause().resume();
        assertEquals("[客户服务礼仪, 高级谈判课程, 大客户销售策略]", rows(study, 3, R.id.class_list_item_title));
    }

    /** L4: the downloaded classes come from the DownloadStore, without the network. */
    @Test
    public void downloads() {
        ClassInfoParserBean bean = new Gson().fromJson("{\"id\":\"203\",\"title\":\"客户服务礼仪\"}", ClassInfoParserBean.class);
        DownloadInfo info = new DownloadInfo();
        // The download is stored with the class id in the url field and the resource type in the
        // version field, and the downloads list reads it back from there.
        info.setUrl("203");
        info.setVersion("MICRO-CLASS");
        info.setParserBean(bean);
        new DownloadStore(TestHost.app()).insert(info);
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // Waiting for the plans first ensures that their late reply cannot overwrite the downloads
        // list checked below.
        rows(study, 2, R.id.study_plan_item_name);
        // With the server stopped, the downloads list can only come from the DownloadStore.
        TestHost.stopServer(server);
        menu(study, R.id.view_menu_class, 2).performClick();
        assertEquals("[客户服务礼仪]", rows(study, 1, R.id.class_list_item_title));
        assertEquals("共有1条记录", text(study, R.id.tv_count));
    }

    /** L5: my reads and favourite reads; a reused row of a read without a cover shows the placeholder. */
    @Test
    public void reads() {
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        menu(study, R.id.view_menu_read, 0).performClick();
        assertEquals("[员工手册]", rows(study, 1, R.id.read_item_text));
        menu(study, R.id.view_menu_read, 1).performClick();
        assertEquals("[销售心理学, 产品介绍]", rows(study, 2, R.id.read_item_text));
        // Each read row shows the read's count of readers.
        assertEquals("12人已阅读", ((TextView) row(study, 0).findViewById(R.id.read_item_num)).getText().toString());
        // the row of 销售心理学, once its cover is in, reused for 产品介绍 (no cover) as the list recycles rows
        View reused = row(study, 0);
        ImageView cover = reused.findViewById(R.id.read_item_head_iv);
        // The test waits until the first read's cover has replaced the launcher placeholder.
        TestHost.waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        ListView list = study.findViewById(R.id.lv_content);
        list.getAdapter().getView(1, reused, list);
        // Binding the read that has no cover must reset the image to the placeholder and not keep
        // the previous cover.
        assertEquals(R.drawable.ic_launcher, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    /** L6: my notes; a note's class title opens the class. */
    @Test
    public void notes() {
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // Notes are top-menu entry 3 and have no drop-down panel.
        topMenu(study, 3).performClick();
        assertEquals("[先听后说，多问开放式问题。, 三条产品线各有重点客户。]", rows(study, 2, R.id.tv_content));
        View first = row(study, 0);
        assertEquals("销售沟通技巧", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.note_item_image).getVisibility());
        first.findViewById(R.id.tv_title).performClick();
        Intent intent = started(study);
        assertEquals(ClassDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping a note's class title opens class 201 under KEY_ID.
        assertEquals("201", intent.getStringExtra("KEY_ID"));
    }

    /** L7: a plan, a class and a read of the lists open their screens with their ids. */
    @Test
    public void openItems() {
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // The test waits until the plans are shown, so the click hits a loaded row.
        rows(study, 2, R.id.study_plan_item_name);
        // Row 1 is the second plan, and its id and name travel in KEY_ID and KEY_NAME.
        Intent plan = click(study, 1);
        assertEquals(PlanDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("202", plan.getStringExtra("KEY_ID"));
        assertEquals("销售技能提升", plan.getStringExtra("KEY_NAME"));
        menu(study, R.id.view_menu_class, 0).performClick();
        rows(study, 2, R.id.class_list_item_title);
        Intent cls = click(study, 1);
        assertEquals(ClassDetailActivity.class.getName(), cls.getComponent().getClassName());
        assertEquals("202", cls.getStringExtra("KEY_ID"));
        menu(study, R.id.view_menu_read, 1).performClick();
        rows(study, 2, R.id.read_item_text);
        // Row 0 of the favourite reads opens read 201.
        Intent read = click(study, 0);
        assertEquals(ReadDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("201", read.getStringExtra("KEY_ID"));
    }


    /** L8: the plan page: its fields, the group entry, resources paged on pull-up and opened by type. */
    @Test
    public void planDetail() {
        PullToRefreshListView resources = plan("201");
        ListView list = resources.getRefreshableView();
        // The list holds the pull label at 0, the plan's head at 1, then the first page of 15
        // resources.
        TestHost.waitFor(() -> list.getCount() == 2 + 15); // the pull label and the plan's head, then a page
        // The head is built by asking the adapter for position 1 directly.
        View header = list.getAdapter().getView(1, null, list);
        // The group entry becomes visible only after the plan's details have loaded.
        TestHost.waitFor(() -> header.findViewById(R.id.plan_detail_group).getVisibility() == View.VISIBLE);
        assertEquals("新员工入职培训", text(header, R.id.plan_detail_title));
        assertEquals("15%", text(header, R.id.plan_detail_percentage));
        assertEquals("共2参加，已有1人完成", text(header, R.id.plan_detail_join_info));
        assertEquals("2024-06-01 至 2024-06-30", text(header, R.id.plan_detail_time_range));
        assertTrue(text(header, R.id.plan_detail_description).startsWith("帮助新员工"));
        header.findViewById(R.id.plan_detail_group).performClick();
        Intent group = started((Activity) list.getContext());
        assertEquals(ChattingActivity.class.getName(), group.getComponent().getClassName());
        // The group chat opens with the plan's group id.
        assertEquals("1", group.getStringExtra("groupId"));
        GridView grid = header.findViewById(R.id.plan_detail_preview_grid);
        // The preview grid mirrors the loaded resources, so it shows 15 cells after one page.
        assertEquals(15, grid.getAdapter().getCount());
        TestHost.pullUp(resources);
        // Pulling up loads the next page, which holds one resource, and both the grid and the list
        // grow to 16.
        TestHost.waitFor(() -> grid.getAdapter().getCount() == 16 && list.getCount() == 2 + 16);
        // Position 17 is 2 + 15, the sixteenth resource, an exam that receives its own id and the
        // plan's id.
        Intent exam = click(list, 17);
        assertEquals(ExamDetailsActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("206", exam.getStringExtra("KEY_ID"));
        assertEquals("201", exam.getStringExtra("KEY_PLAN_ID"));
        // Grid cell 0 opens the first resource, id 201.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("201", started((Activity) list.getContext()).getStringExtra("KEY_ID"));
        // The cell's text colour depends on the resource's progress.
        int[] colours = { R.color.white, R.color.white, R.color.weak_gray }; // finished, 50%, not begun
        for (int i = 0; i < 3; i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            // Cells are numbered from 1, not from the position.
            assertEquals(String.valueOf(i + 1), cell.getText().toString());
            assertEquals(grid.getResources().getColor(colours[i]), cell.getCurrentTextColor());
        }
        header.findViewById(R.id.plan_detail_classes_label).performClick();
        assertEquals(ClassesInPlanActivity.class.getName(), started((Activity) list.getContext()).getComponent().getClassName());
    }

    /** Plan paging: the resources' own page pages on pull-up; a plan of one page and no group ("0"). */
    @Test
    public void planPaging() {
        // The classes-in-plan page is opened for plan 201 directly.
        ClassesInPlanActivity page = Robolectric.buildActivity(ClassesInPlanActivity.class, new Intent(TestHost.app(),
                ClassesInPlanActivity.class).putExtra("KEY_ID", "201")).setup().get();
        PullToRefreshListView pageList = page.findViewById(R.id.classes_in_plan_list_view);
        // This list has only the pull label before the resources, so one page makes 1 + 15.
        TestHost.waitFor(() -> pageList.getRefreshableView().getCount() == 1 + 15);
        TestHost.pullUp(pageList);
        TestHost.waitFor(() -> pageList.getRefreshableView().getCount() == 1 + 16);
        // Position 1 + 4 is the fifth resource, read 202, and it opens with the plan's id as well.
        Intent read = click(pageList.getRefreshableView(), 1 + 4);
        assertEquals(ReadDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("202", read.getStringExtra("KEY_ID"));
        assertEquals("201", read.getStringExtra("KEY_PLAN_ID"));
        ListView other = plan("202").getRefreshableView();
        View header = other.getAdapter().getView(1, null, other);
        // Plan 202 has two resources on a single page and shows 50% progress.
        TestHost.waitFor(() -> other.getCount() == 2 + 2 && "50%".equals(text(header, R.id.plan_detail_percentage)));
        // This plan's group id is "0", so the group entry stays hidden.
        assertEquals(View.GONE, header.findViewById(R.id.plan_detail_group).getVisibility());
    }

    /** Empty lists tell the user so; no reply from the server → "服务器错误". */
    @Test
    public void emptyAndFailedLists() {
        // This user has no favourites and no notes, which produces the empty messages.
        TestHost.login("13800000001", "654321");
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        menu(study, R.id.view_menu_class, 1).performClick();
        // The empty favourite classes list is reported with the same toast as the empty plans
        // list.
        TestHost.waitFor(() -> "起驾，速去学习~".equals(ShadowToast.getTextOfLatestToast()));
        topMenu(study, 3).performClick();
        TestHost.waitFor(() -> "好记星不如烂笔头，让麻麻再也不用担心我的学习~".equals(ShadowToast.getTextOfLatestToast()));
        // The count label shows zero for the empty notes.
        assertEquals("共有0条记录", text(study, R.id.tv_count));
        // With the server stopped, the next request gets no reply and the server-error toast
        // appears.
        TestHost.stopServer(server);
        menu(study, R.id.view_menu_read, 0).performClick();
        TestHost.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        // Searches the whole window from its decor view, so ids anywhere on the screen are found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The plan page as the Study list opens it, its resource list. */
    private static PullToRefreshListView plan(String id) {
        // The plan page receives a name as well as the id, matching what the Study list passes
        // when it opens a plan.
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, new Intent(TestHost.app(),
                PlanDetailActivity.class).putExtra("KEY_NAME", "计划").putExtra("KEY_ID", id)).setup().get();
        return plan.findViewById(R.id.plan_detail_list_view);
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The top menu: plans, classes, reads, notes. */
    private static View topMenu(StudyActivity study, int index) {
        // The top-menu entries are siblings of the plans entry: 0 plans, 1 classes, 2 reads, 3
        // notes.
        return ((ViewGroup) study.findViewById(R.id.study_head_my_plan).getParent()).getChildAt(index);
    }

    /** An entry of a drop-down menu (its panel opened as the user does through the top menu). */
    private static View menu(StudyActivity study, int panel, int index) {
        // The class panel opens from entry 1; any other panel id opens entry 2, the reads.
        topMenu(study, panel == R.id.view_menu_class ? 1 : 2).performClick();
        // The test fails if the click did not show the panel.
        assertEquals(View.VISIBLE, study.findViewById(panel).getVisibility());
        return ((ViewGroup) study.findViewById(panel)).getChildAt(index);
    }

    private static View row(StudyActivity study, int position) {
        ListView list = study.findViewById(R.id.lv_content);
        // A null convertView makes the adapter inflate a new row on each call, so the view
        // reflects only that position's data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the view id in the list's rows, once it shows count rows. */
    private static String rows(StudyActivity study, int count, int id) {
        ListView list = study.findViewById(R.id.lv_content);
        // The list is shared by every menu, so the test also waits until row 0 has the requested
        // view. Rows of a previous menu use another layout and lack it.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && row(study, 0).findViewById(id) != null);
        StringBuilder texts = new StringBuilder();
        // The texts are joined with ", " inside brackets, the same form as a List's toString.
        for (int i = 0; i < count; i++)
            texts.append(i == 0 ? "" : ", ").append(((TextView) row(study, i).findViewById(id)).getText());
        return "[" + texts + "]";
    }

    private static Intent click(StudyActivity study, int position) {
        return click((ListView) study.findViewById(R.id.lv_content), position);
    }

    private static Intent click(ListView list, int position) {
        // The item is clicked with a freshly built row view, and the position is also passed as
        // its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The intent comes from the activity that owns the list.
        return started((Activity) list.getContext());
    }
}
