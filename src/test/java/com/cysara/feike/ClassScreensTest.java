/*
 * Tests the screens that the class page opens, starting each with the intent the page actually
 * sent. Each test opens class "1" through ClassDetailTest.open, taps a row, and builds the screen
 * Robolectric recorded as started with that intent. It then fills in the screen's form and checks
 * three things: the toasts and views, the records the StandInServer stored, and the caller's
 * reload once the result is handed back. setUp gives every test a fresh server, a bound download
 * service and a logged-in user, and tearDown stops the server. Stored counts therefore always
 * start from the server's initial data.
 */
package com.cysara.feike;

import static com.cysara.feike.ClassDetailTest.click;
import static com.cysara.feike.ClassDetailTest.open;
import static com.cysara.feike.ClassDetailTest.started;
import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.*;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.custom.CustomRatingBar;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Screens opened from a class (jobs X1-X5), started with the intents the class page sends. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {
    /**
     * One server per test, so the stored lists read below (examResults, classCheckIns,
     * questionnaireAnswers, technicalQuestions) contain only the seed data plus what that test
     * posted.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        ClassDetailTest.bindDownloadService();
        TestHost.login();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so the next test's server starts from scratch.
        TestHost.stopServer(server);
    }

    /** Starts the screen with the intent the activity sent after a tap on the view (request code checked). */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen, int requestCode) {
        // The screen gets exactly the extras the caller put in, because it is built from the
        // intent the tap recorded. started also checks the request code. X5 passes -1 for the
        // screens the class page opens without asking for a result.
        click(from, id);
        return Robolectric.buildActivity(screen, started(from, screen, requestCode)).setup().get();
    }

    /** The screen is done: its result goes back to the activity that started it. */
    private static void back(Activity to, Activity screen) {
        // Waits for finish() first so the result code read next is final. The screen's own intent
        // is then delivered back with no data, which is what makes the caller reload.
        waitFor(screen::isFinishing);
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
    }

    private static String text(Object in, int id) {
        // Takes either an activity or a row view so one lookup serves titles and list rows. Any
        // other type fails with a ClassCastException.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The rows of a list screen (or the answer rows of a paper or questionnaire), once loaded. */
    private static ViewGroup rows(Activity a, int count) {
        // The list screens, the exam paper and the questionnaire all use this container id. Rows
        // arrive asynchronously, so the exact count is waited for, and any other number never
        // satisfies the wait.
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.related_classes_content_layout);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    /** The exam the class page opens (once its exam info is in), answered and handed in; the page then reloads (40). */
    private static String takeExam(ClassDetailActivity page, int... q2) {
        // Clicks again and again until a start-for-result is recorded, because the button starts
        // nothing until the exam info has loaded. peek leaves the intent queued so started can
        // still take it.
        waitFor(() -> {
            click(page, R.id.class_detail_yingkao);
            return shadowOf(page).peekNextStartedActivityForResult() != null;
        });
        // Request code 40 is the one the page uses for the exam, so the page later reloads when
        // this result arrives.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started(page, ExamActivity.class, 40)).setup().get();
        // The paper has two questions. check(2) selects the radio button whose view id is 2 on the
        // first. Each index in q2 ticks the checkbox at that position on the second.
        ViewGroup rows = rows(exam, 2);
        ((RadioGroup) rows.getChildAt(0).findViewById(R.id.answer_input_radio_group)).check(2);
        for (int i : q2) {
            ((CheckBox) ((ViewGroup) rows.getChildAt(1).findViewById(R.id.answer_input_container)).getChildAt(i)).setChecked(true);
        }
        click(exam, R.id.common_title_btn_right);
        // The score line appears only once the hand-in reply is back, so this wait also covers the
        // server round trip.
        waitFor(() -> text(exam, R.id.common_title_bottom).startsWith("得分"));
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        // Hands the result to the page by hand, as the system would on return. The page then
        // reloads its attempt count before the next call.
        shadowOf(page).receiveResult(exam.getIntent(), Activity.RESULT_OK, null);
        // Joins the score line and the latest toast with one space, e.g. "得分：100" + " " +
        // "恭喜您通过考试".
        return text(exam, R.id.common_title_bottom) + " " + ShadowToast.getTextOfLatestToast();
    }

    /** X1: the paper answered and handed in gives its score; after the allowed attempts the class page refuses. */
    @Test
    public void examIsScoredAndLimited() {
        ClassDetailActivity page = open("1", null);
        // The first question is answered the same way both times, yet ticking boxes 2 and 0 scores
        // 100 while box 0 alone scores 50. The second question is therefore worth 50, and it needs
        // both boxes.
        assertEquals("得分：100 恭喜您通过考试", takeExam(page, 2, 0));
        assertEquals("得分：50 未通过考试，请再接再厉", takeExam(page, 0));
        // Clicks repeatedly because the limit is checked against reloaded exam info, which may
        // still be loading.
        waitFor(() -> {
            click(page, R.id.class_detail_yingkao);
            return "您已到达应考的次数上限".equals(ShadowToast.getTextOfLatestToast());
        });
        // Only the two handed-in papers are stored; the refused third attempt adds nothing.
        assertEquals(2, server.list("examResults").size());

        // Opened directly with extras. The asserted title differs from KEY_NAME, so the title
        // comes from the loaded exam, not from the intent.
        ExamDetailsActivity details = Robolectric.buildActivity(ExamDetailsActivity.class, new Intent(app(),
                ExamDetailsActivity.class).putExtra("KEY_NAME", "测验").putExtra("KEY_ID", "1").putExtra("KEY_PLAN_ID", "9"))
                .setup().get();
        waitFor(() -> text(details, R.id.exam_details_info).contains("已考：2次，共可考2次"));
        assertEquals("销售沟通入门测验", text(details, R.id.common_title_text));
        click(details, R.id.exam_details_start);
        // Asserted right after the click with no wait: the refusal comes from the already loaded
        // counts.
        assertEquals("您已到达应考的次数上限", ShadowToast.getTextOfLatestToast());
    }

    /** X2: after a login (110), the questionnaire is answered and handed in for the plan (RESULT_OK, 111); every question must be answered. */
    @Test
    public void questionnaireIsHandedIn() {
        // Logged out, the questionnaire row first asks for a login (110). Logging in before
        // delivering RESULT_OK lets the page go on and start the questionnaire with request code
        // 111.
        AppUtils.clearLogin(app());
        ClassDetailActivity page = open("1", "9");
        click(page, R.id.class_detail_row_questionnaire_layout);
        Intent login = started(page, MyApplication.loginActivityClass, 110);
        TestHost.login();
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        QuestionnaireActivity form = Robolectric.buildActivity(QuestionnaireActivity.class,
                started(page, QuestionnaireActivity.class, 111)).setup().get();
        // Three questions: a radio group, checkboxes and a text field. Handing in with the third
        // one empty is refused with the toast naming it, and the form stays open.
        ViewGroup rows = rows(form, 3);
        ((RadioGroup) rows.getChildAt(0).findViewById(R.id.answer_input_radio_group)).check(1);
        ((CheckBox) ((ViewGroup) rows.getChildAt(1).findViewById(R.id.answer_input_container)).getChildAt(1)).setChecked(true);
        click(form, R.id.common_title_btn_right);
        waitFor(() -> "请回答第3题".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) rows.getChildAt(2).findViewById(R.id.answer_input_edit)).setText("多一些练习");
        click(form, R.id.common_title_btn_right);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Answers are stored as a JSON string keyed by question number. The radio with view id 1
        // is stored as "0", and checkbox index 1 as "1".
        assertEquals("{\"1\":\"0\",\"2\":\"1\",\"3\":\"多一些练习\"}",
                StandInServer.str(server.list("questionnaireAnswers").get(0).getAsJsonObject(), "answers"));
        // The plan id "9" given to open("1", "9") travels through to the stored answer.
        assertEquals("9", StandInServer.str(server.list("questionnaireAnswers").get(0).getAsJsonObject(), "planId"));
        // the class page shows it done from now on
        ImageView next = (ImageView) open("1", null).findViewById(R.id.class_detail_questionnaire_next);
        assertEquals(R.drawable.icon_study_finished, shadowOf(next.getDrawable()).getCreatedFromResId());
    }

    /** X3: all comments, and a comment with its rating added from there (text required); the list and the class page reload. */
    @Test
    public void commentsListAndAdd() {
        ClassDetailActivity page = open("1", null);
        // Both the comment list and the add form are started with request code 11.
        CommentActivity comments = tap(page, R.id.class_detail_row_comment_layout, CommentActivity.class, 11);
        ViewGroup rows = rows(comments, 1);
        assertEquals("李老师", text(rows.getChildAt(0), R.id.user_item_name));
        CommentAddActivity form = tap(comments, R.id.common_title_btn_right, CommentAddActivity.class, 11);
        // An empty comment is refused at once, with no server call awaited.
        click(form, R.id.common_title_btn_right);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.comment_add_content)).setText("学到了开场技巧。");
        ((CustomRatingBar) form.findViewById(R.id.rating_bar)).setRating(8);
        click(form, R.id.common_title_btn_right);
        // The form's result makes the list reload to two rows. The new comment is row 0, so the
        // list puts the newest first.
        back(comments, form);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The container is the same ViewGroup held in rows, so the asserts below read the reloaded
        // rows.
        rows(comments, 2);
        assertEquals("学到了开场技巧。", text(rows.getChildAt(0), R.id.user_item_text));
        assertEquals(8, ((CustomRatingBar) rows.getChildAt(0).findViewById(R.id.rating_bar)).getRating());
        // Finishing the list returns request 11 to the page, which reloads its comment count to
        // two.
        comments.finish();
        back(page, comments);
        waitFor(() -> text(page.findViewById(R.id.class_detail_row_comment), R.id.class_detail_row_num).equals("( 共2条 )"));
    }

    /** X4: all check-ins, a check-in with text and a photo from there, a re-sign; a closed check-in is refused. */
    @Test
    public void checkInsListAndCheckIn() throws Exception {
        ClassDetailActivity page = open("1", null);
        // Both the check-in list and the add form are started with request code 30.
        SignActivity signs = tap(page, R.id.class_detail_row_sign_layout, SignActivity.class, 30);
        assertEquals("已到培训教室。", text(rows(signs, 1).getChildAt(0), R.id.user_item_text));
        SignAddActivity form = tap(signs, R.id.common_title_btn_right, SignAddActivity.class, 30);
        assertEquals("签到", text(form, R.id.common_title_top));
        // the gallery hands back the picture chosen
        click(form, R.id.sign_add_photo);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.sign_add_photos)).getChildCount());
        ((EditText) form.findViewById(R.id.sign_add_content)).setText("第二次课已到。");
        click(form, R.id.common_title_btn_right);
        back(signs, form);
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        // Index 1 because the server already held one check-in, the row shown in the list above.
        JsonObject record = server.list("classCheckIns").get(1).getAsJsonObject();
        assertEquals("第二次课已到。", StandInServer.str(record, "content"));
        String picture = record.getAsJsonArray("pictures").get(0).getAsString();
        // Downloads the stored picture path from the server and compares its length with the file
        // written, showing the whole file was uploaded.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/" + picture).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
        rows(signs, 2);
        // The list sets RESULT_OK after a new check-in so that the class page reloads when it gets
        // the result.
        assertEquals(Activity.RESULT_OK, shadowOf(signs).getResultCode());

        // Reuses the form's intent with KEY_FLAG true, which switches the title to the re-sign
        // mode. Handing it in without text or photo is accepted and stored as the third record.
        SignAddActivity reSign = Robolectric.buildActivity(SignAddActivity.class,
                new Intent(form.getIntent()).putExtra("KEY_FLAG", true)).setup().get();
        assertEquals("补签", text(reSign, R.id.common_title_top));
        click(reSign, R.id.common_title_btn_right);
        waitFor(reSign::isFinishing);
        assertTrue(server.list("classCheckIns").get(2).getAsJsonObject().get("isReSign").getAsBoolean());

        // Same intent pointed at check-in "5", which the server refuses with the time message. The
        // form stays open.
        SignAddActivity closed = Robolectric.buildActivity(SignAddActivity.class,
                new Intent(form.getIntent()).putExtra("KEY_ID", "5")).setup().get();
        click(closed, R.id.common_title_btn_right);
        waitFor(() -> "当前不在签到时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(closed.isFinishing());
    }

    /** X5: classmates, related classes, face-to-face information and the technical question form (text required). */
    @Test
    public void classmatesRelatedFaceToFaceAndTechnicalQuestion() {
        ClassDetailActivity page = open("1", null);
        FriendsActivity friends = tap(page, R.id.class_detail_row_friends, FriendsActivity.class, -1);
        ViewGroup mates = rows(friends, 3);
        assertEquals("同学（3人）", text(friends, R.id.common_title_text));
        // Tapping the second classmate starts UserInfoActivity for user "2".
        mates.getChildAt(1).performClick();
        assertEquals("2", started(friends, UserInfoActivity.class, -1).getStringExtra("KEY_ID"));

        RelatedClassesActivity related = tap(page, R.id.class_detail_row_good_class, RelatedClassesActivity.class, -1);
        ViewGroup classes = rows(related, 2);
        assertEquals("高级谈判课程", text(classes.getChildAt(1), R.id.class_list_item_title));
        classes.getChildAt(1).performClick();
        // The second related class opens the class page for class "6".
        assertEquals("6", started(related, ClassDetailActivity.class, -1).getStringExtra("KEY_ID"));

        FaceToFaceActivity faceToFace = tap(page, R.id.class_detail_row_mian_layout, FaceToFaceActivity.class, -1);
        // The face-to-face text loads asynchronously, so it is waited for.
        waitFor(() -> text(faceToFace, R.id.face_to_face_text).contains("总部三楼培训教室"));

        JishuAddActivity form = tap(page, R.id.class_detail_jishu, JishuAddActivity.class, -1);
        click(form, R.id.common_title_btn_right);
        // Empty text is refused at once. With text, the form finishes after the server has stored
        // the question.
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.jishu_add_content)).setText("视频在平板上卡顿。");
        click(form, R.id.common_title_btn_right);
        waitFor(form::isFinishing);
        assertEquals("视频在平板上卡顿。", StandInServer.str(server.list("technicalQuestions").get(0).getAsJsonObject(), "content"));
    }
}
