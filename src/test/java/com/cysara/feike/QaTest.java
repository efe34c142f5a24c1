/*
 * Drives the question-and-answer screens under Robolectric against a StandInServer that each test
 * starts and logs in to. Each test edits the server's JSON records in place through find and list,
 * then builds activities with the intents their openers would send. It waits with waitFor for the
 * asynchronous loads, then checks views, started intents, toasts, result codes and what the server
 * stored. The private helpers at the bottom open the detail and ask screens, locate answer rows,
 * feed back a picked image and read text, so the tests share one way of reaching each screen.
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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AnswerActivity;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.cysara.feike.view.activity.search.SearchAskActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Questions and answers (Q1-Q6) against the stand-in's micro-ask endpoints. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {

    /**
     * Set per test in setUp; tests change its records directly, so the next request an activity
     * makes sees the change.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets its own server from startServer and logs in before any activity is
        // built, and tearDown stops that server again.
        server = TestHost.startServer();
        TestHost.login();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /** Q1: the Q&A tab shows categories, experts two per row and questions; each opens its screen. */
    @Test
    public void qaHomeOpensCategoriesProfilesAndQuestions() {
        // With these two flags the assertions below expect two expert rows: the second row holds
        // one expert, and its spare slot is invisible.
        server.find("users", "userId", "1").addProperty("isExport", true);
        server.find("users", "userId", "3").addProperty("isExport", true);
        // MainActivity embeds its tabs with no extras.
        AnswerActivity qa = Robolectric.buildActivity(AnswerActivity.class,
                new Intent(app(), AnswerActivity.class)).setup().get();
        ViewGroup categories = qa.findViewById(R.id.answer_categories);
        ViewGroup experts = qa.findViewById(R.id.answer_experts);
        ViewGroup questions = qa.findViewById(R.id.answer_questions);
        // Loading is asynchronous, so nothing is read until all three question rows and both
        // expert rows exist.
        waitFor(() -> questions.getChildCount() == 3 && experts.getChildCount() == 2);
        assertEquals("销售技巧", ((TextView) categories.getChildAt(0)).getText().toString());
        ViewGroup secondRow = (ViewGroup) experts.getChildAt(1);
        // An expert cell is a ViewGroup whose child 0 is the avatar image and whose child 1 is the
        // name text.
        assertEquals("王小明", ((TextView) ((ViewGroup) secondRow.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, secondRow.getChildAt(1).getVisibility());
        // loaded passes once the avatar's drawable no longer comes from the placeholder resource.
        waitFor(() -> loaded((ImageView) ((ViewGroup) secondRow.getChildAt(0)).getChildAt(0)));
        View newest = questions.getChildAt(0);
        assertEquals("新产品的保修期是多久？", text(newest, R.id.answer_item_text));
        assertEquals("1人回答", text(newest, R.id.answer_item_num));
        // The resolved icon is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.icon_resolved,
                shadowOf(((ImageView) newest.findViewById(R.id.answer_item_resolved)).getDrawable()).getCreatedFromResId());

        waitFor(() -> loaded(newest.findViewById(R.id.answer_item_head_iv)));
        secondRow.getChildAt(0).performClick();
        // getNextStartedActivity pops the queue, so each click below is matched against its own
        // intent.
        assertEquals("3", shadowOf(qa).getNextStartedActivity().getStringExtra("KEY_ID"));
        ((View) newest.findViewById(R.id.answer_item_head_iv).getParent()).performClick();
        // The question row's avatar is wrapped in a clickable parent that opens the asker's
        // profile, carrying the asker's user id.
        Intent profile = shadowOf(qa).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("KEY_ID"));

        categories.getChildAt(0).performClick();
        // Categories open for a result; the same intent then builds a second AnswerActivity, which
        // shows only category c1's single question.
        Intent category = shadowOf(qa).getNextStartedActivityForResult().intent;
        assertEquals("c1", category.getStringExtra("KEY_CATEGORY"));
        AnswerActivity c1 = Robolectric.buildActivity(AnswerActivity.class, category).setup().get();
        ViewGroup c1Questions = c1.findViewById(R.id.answer_questions);
        waitFor(() -> c1Questions.getChildCount() == 1);
        assertEquals("销售第一次拜访客户应该准备哪些资料？", text(c1Questions.getChildAt(0), R.id.answer_item_text));

        newest.performClick();
        Intent detail = shadowOf(qa).getNextStartedActivityForResult().intent;
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets its title in KEY_MESSAGE and the question's askId in KEY_ID.
        assertEquals("李老师的提问", detail.getStringExtra("KEY_MESSAGE"));
        assertEquals("2", detail.getStringExtra("KEY_ID"));
        // A question that changed reloads the list and tells the opener.
        server.find("questions", "askId", "2").addProperty("content", "新产品保修几年？");
        shadowOf(qa).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> text(questions.getChildAt(0), R.id.answer_item_text).equals("新产品保修几年？"));
        assertEquals(Activity.RESULT_OK, shadowOf(qa).getResultCode());
    }

    /** Q2: a question with its pictures and answers; a picture and an avatar open their screens. */
    @Test
    public void questionShowsPicturesAndAnswers() {
        // detail waits until the question and its answers have loaded, or until an error toast
        // appears.
        AnswerDetailActivity detail = detail("体验学员的提问", "1");
        assertEquals("体验学员的提问", text(detail, R.id.common_title_text));
        assertEquals("销售第一次拜访客户应该准备哪些资料？", text(detail, R.id.answer_item_text));
        assertEquals("客户公司的介绍、需求分析和我们的产品手册。", text(answer(detail, 0), R.id.answer_detail_item_text));
        assertEquals("李老师", text(answer(detail, 0), R.id.answer_detail_item_from));

        // Child 1 of the detail list is the row of question pictures, which sits between the
        // question and the answers.
        ViewGroup pictures = (ViewGroup) ((ListView) detail.findViewById(R.id.answer_detail_list)).getChildAt(1);
        waitFor(() -> loaded((ImageView) pictures.getChildAt(0)));
        pictures.getChildAt(0).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getStringExtra("KEY_PIC_URL").endsWith("/files/ask-1-1.png"));
        ((View) answer(detail, 0).findViewById(R.id.answer_detail_item_head_iv).getParent()).performClick();
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("KEY_ID"));

        // Opened from a reminder: no title extra.
        assertEquals("问题详情", text(detail(null, "2"), R.id.common_title_text));
        detail(null, "9");
        assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Q3: the asker adopts another user's answer: the mark shows, adopting ends, the opener reloads. */
    @Test
    public void askerAdoptsAnAnswer() {
        AnswerDetailActivity detail = detail("体验学员的提问", "1");
        // Question 1 belongs to the logged-in user and answer 0 is someone else's, so the adopt
        // action is offered.
        View adopt = answer(detail, 0).findViewById(R.id.answer_detail_item_action_adopt);
        assertEquals(View.VISIBLE, adopt.getVisibility());
        adopt.performClick();
        // Adopting is asynchronous; the adopted mark on answer 0 is the signal that it finished.
        waitFor(() -> answer(detail, 0).findViewById(R.id.answer_detail_item_caina).getVisibility() == View.VISIBLE);
        assertEquals("采纳成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The server's record now has the first answer's adopted flag set.
        assertTrue(server.find("questions", "askId", "1").getAsJsonArray("answers").get(0).getAsJsonObject()
                .get("adopted").getAsBoolean());
        // Once an answer is adopted, adopt actions disappear from every answer, including answer
        // 1.
        assertEquals(View.GONE, answer(detail, 0).findViewById(R.id.answer_detail_item_action_adopt).getVisibility());
        assertEquals(View.GONE, answer(detail, 1).findViewById(R.id.answer_detail_item_action_adopt).getVisibility());
    }

    /** Adopting needs the user's own question, another user's answer and no answer adopted yet. */
    @Test
    public void adoptRule() {
        AnswerDetailActivity own = detail("体验学员的提问", "1");
        // Answer 1 of the user's own question is the user's own answer, so it cannot be adopted.
        assertEquals(View.GONE, answer(own, 1).findViewById(R.id.answer_detail_item_action_adopt).getVisibility());
        // Switching to another account makes question 1 someone else's question, which hides
        // adopt.
        TestHost.login("13800000001", "654321");
        AnswerDetailActivity others = detail("体验学员的提问", "1");
        assertEquals(View.GONE, answer(others, 0).findViewById(R.id.answer_detail_item_action_adopt).getVisibility());
        // Question 2 already has an adopted answer, so no adopt action shows and the adopted mark
        // does.
        AnswerDetailActivity resolved = detail("李老师的提问", "2");
        assertEquals(View.GONE, answer(resolved, 0).findViewById(R.id.answer_detail_item_action_adopt).getVisibility());
        assertEquals(View.VISIBLE, answer(resolved, 0).findViewById(R.id.answer_detail_item_caina).getVisibility());
    }

    /** Q4: asking from a class: text, an @expert, photos four a row; the question lands in the class. */
    @Test
    public void askWithExpertAndPhotos() throws Exception {
        // Mode 0 with a class id: ask adds the class title and plan id, and the title appears in
        // the header.
        AskAddActivity ask = ask(0, "class-1");
        assertEquals("销售入门", text(ask, R.id.common_title_text));
        ViewGroup experts = ask.findViewById(R.id.ask_add_experts);
        waitFor(() -> experts.getChildCount() == 1);
        EditText content = ask.findViewById(R.id.ask_add_content);
        content.setText("怎样介绍新产品？");
        experts.getChildAt(0).performClick();
        // Clicking an expert puts an @ mention and a U+3000 ideographic space in front of the
        // existing text.
        assertEquals("@李老师\u3000怎样介绍新产品？", content.getText().toString());
        // The counter is 140 minus the whole content length, mention prefix included.
        assertEquals(String.valueOf(140 - content.length()), text(ask, R.id.ask_add_counter));
        // Each pickPhoto adds one picture, so five picks fill the first table row and spill the
        // fifth into a second row.
        for (int i = 0; i < 5; i++) {
            pickPhoto(ask);
        }
        TableLayout photos = ask.findViewById(R.id.ask_add_photos);
        assertEquals(2, photos.getChildCount());
        assertEquals(7, ((TableRow) photos.getChildAt(0)).getChildCount());
        // The second row's first cell shows the fifth picture decoded from its file.
        assertTrue(loaded(((TableRow) photos.getChildAt(1)).getChildAt(0).findViewById(R.id.ask_add_item_head_iv)));

        ask.findViewById(R.id.common_title_btn_right).performClick();
        // Submitting is asynchronous; the screen finishing marks the end.
        waitFor(ask::isFinishing);
        assertEquals("添加提问成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // The new question is the server's record with classId class-1; it keeps the plan id from
        // the intent and all five pictures.
        JsonObject asked = server.find("questions", "classId", "class-1");
        assertEquals("@李老师\u3000怎样介绍新产品？", asked.get("content").getAsString());
        assertEquals("plan-1", asked.get("planId").getAsString());
        assertEquals(5, asked.getAsJsonArray("pictures").size());
        // ClassDetailActivity's "all questions" shows the class's questions.
        AnswerActivity classQuestions = Robolectric.buildActivity(AnswerActivity.class,
                new Intent(app(), AnswerActivity.class).putExtra("KEY_CATEGORY", "class-1")).setup().get();
        ViewGroup rows = classQuestions.findViewById(R.id.answer_questions);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("体验学员", text(rows.getChildAt(0), R.id.answer_item_from));
    }

    /** The counter counts down from 140 (negative past it); experts toggle in the leading @ list. */
    @Test
    public void counterAndExpertToggle() {
        // A second expert is added so the toggle sequence can mix two mentions.
        server.find("users", "userId", "3").addProperty("isExport", true);
        AskAddActivity ask = ask(0, "class-1");
        ViewGroup experts = ask.findViewById(R.id.ask_add_experts);
        waitFor(() -> experts.getChildCount() == 2);
        EditText content = ask.findViewById(R.id.ask_add_content);
        // 150 characters give 140 - 150 = -10; the counter is not clamped at zero.
        content.setText(new String(new char[150]).replace('\0', '问'));
        assertEquals("-10", text(ask, R.id.ask_add_counter));
        content.setText("问");
        // Trace: clicking expert 0 adds a mention, clicking expert 1 appends a second one after
        // ';', clicking expert 0 again removes the first, and clicking expert 1 again removes the
        // last mention together with its U+3000 separator.
        String[] steps = { "@李老师\u3000问", "@李老师;王小明\u3000问", "@王小明\u3000问", "问" };
        int[] clicks = { 0, 1, 0, 1 };
        for (int i = 0; i < steps.length; i++) {
            experts.getChildAt(clicks[i]).performClick();
            assertEquals(steps[i], content.getText().toString());
        }
        // Only the one-character text is left, so the counter reads 140 - 1 = 139.
        assertEquals("139", text(ask, R.id.ask_add_counter));
        content.setText("问\u3000答"); // a full-width space in the text stays the text's
        // The mention list goes in front of the text, and the text's own U+3000 stays where it
        // was.
        experts.getChildAt(0).performClick();
        experts.getChildAt(1).performClick();
        assertEquals("@李老师;王小明\u3000问\u3000答", content.getText().toString());
    }

    /** Q5: answering from a question's title button; the question reloads with the answer. */
    @Test
    public void answerFromQuestion() {
        AnswerDetailActivity detail = detail("李老师的提问", "2");
        detail.findViewById(R.id.common_title_btn_right).performClick();
        Intent answerIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The question's right title button opens the ask screen in mode 2, which is answering.
        assertEquals(2, answerIntent.getIntExtra("KEY_FROM", -1));
        AskAddActivity answer = Robolectric.buildActivity(AskAddActivity.class, answerIntent).setup().get();
        ((EditText) answer.findViewById(R.id.ask_add_content)).setText("三年，电池一年。");
        answer.findViewById(R.id.common_title_btn_right).performClick();
        waitFor(answer::isFinishing);
        assertEquals("回答成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());

        // Passing the answer screen's result back to the detail screen makes it reload from the
        // server.
        shadowOf(detail).receiveResult(answerIntent, Activity.RESULT_OK, null);
        ListView list = detail.findViewById(R.id.answer_detail_list);
        // After the reload there are four adapter items, with the new answer second among the
        // answers.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("三年，电池一年。", text(answer(detail, 1), R.id.answer_detail_item_text));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** Each mode's toast; the server's message on a failed submit or upload, and the screen stays. */
    @Test
    public void submitToastsAndFailures() throws Exception {
        String[] toasts = { "添加提问成功！", "提交提问成功！" };
        // Modes 0 and 1 submit the same way but report different success toasts.
        for (int mode = 0; mode < 2; mode++) {
            AskAddActivity ask = ask(mode, "class-1");
            ((EditText) ask.findViewById(R.id.ask_add_content)).setText("问题" + mode);
            ask.findViewById(R.id.common_title_btn_right).performClick();
            waitFor(ask::isFinishing);
            assertEquals(toasts[mode], ShadowToast.getTextOfLatestToast());
        }
        // Mode 2 takes the question id only; the answer is submitted with one picture.
        AskAddActivity answer = ask(2, "2");
        pickPhoto(answer);
        ((EditText) answer.findViewById(R.id.ask_add_content)).setText("见说明书。");
        answer.findViewById(R.id.common_title_btn_right).performClick();
        waitFor(answer::isFinishing);
        assertEquals("回答提问成功！", ShadowToast.getTextOfLatestToast());
        // The new answer comes after question 2's existing answer and keeps its single picture.
        assertEquals(1, server.find("questions", "askId", "2").getAsJsonArray("answers").get(1)
                .getAsJsonObject().getAsJsonArray("pictures").size());

        AskAddActivity empty = ask(0, "class-1");
        empty.findViewById(R.id.common_title_btn_right).performClick();
        // Empty content is refused with a toast before anything is sent.
        waitFor(() -> "请输入问题内容".equals(ShadowToast.getTextOfLatestToast()));
        pickPhoto(empty);
        // The toast is reset so the next wait can only match a toast from the second submit; a
        // photo alone still counts as empty content.
        ShadowToast.reset();
        empty.findViewById(R.id.common_title_btn_right).performClick();
        waitFor(() -> "请输入问题内容".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the screen open.
        assertFalse(empty.isFinishing());
    }

    /** Q6: searching questions pages through the results (a reused row drops a long one's second line); a result opens the question. */
    @Test
    public void searchPagesAndOpensQuestion() {
        JsonArray questions = server.list("questions");
        for (int i = 0; i < 12; i++) {
            // Each copy starts from the first question, so all twelve fields match it except the
            // askId, content and time set below.
            JsonObject q = questions.get(0).getAsJsonObject().deepCopy();
            q.addProperty("askId", "s" + i);
            // The last copy is long enough to need the row's second text line.
            q.addProperty("content", i == 11 ? "客户问题很长".repeat(80) : "客户问题" + i);
            // Each copy gets a distinct time value that grows with i.
            q.addProperty("time", 1719000000001L + i);
            questions.add(q);
        }
        SearchAskActivity search = Robolectric.buildActivity(SearchAskActivity.class).setup().get();
        search.search("客户");
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search
                .findViewById(R.id.search_result_list_view)).getRefreshableView();
        // One extra adapter item plus a first page of twelve results.
        waitFor(() -> list.getAdapter().getCount() == 1 + 12);
        // A row built without a convertView for the long question shows the second line.
        View longRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, longRow.findViewById(R.id.answer_item_text_next).getVisibility());
        // Reusing that row for a short question has to hide the second line again, otherwise
        // recycled rows keep stale visibility.
        assertEquals(View.GONE, list.getAdapter().getView(2, longRow, list).findViewById(R.id.answer_item_text_next).getVisibility());
        // Pulling up loads the next page, which brings the results to fourteen.
        TestHost.pullUp(search.findViewById(R.id.search_result_list_view));
        waitFor(() -> list.getAdapter().getCount() == 1 + 14);
        // Position 13 counts the extra first item; there the adapter holds question 1, which opens
        // with its id and title.
        list.performItemClick(null, 13, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("KEY_ID"));
        assertEquals("体验学员的提问", detail.getStringExtra("KEY_MESSAGE"));
    }

    private AnswerDetailActivity detail(String title, String askId) {
        // Toasts are cleared so the wait below cannot stop on a toast left from an earlier step.
        ShadowToast.reset();
        Intent intent = new Intent(app(), AnswerDetailActivity.class).putExtra("KEY_ID", askId);
        if (title != null) {
            intent.putExtra("KEY_MESSAGE", title);
        }
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.answer_detail_list);
        // More than two items means answers arrived below the question; a toast means the load
        // failed, as for an unknown id.
        waitFor(() -> list.getAdapter().getCount() > 2 || ShadowToast.getTextOfLatestToast() != null);
        return detail;
    }

    /** The answer row shown at index i of the answers (below the question and its pictures). */
    private static View answer(AnswerDetailActivity detail, int i) {
        ListView list = detail.findViewById(R.id.answer_detail_list);
        // The wait lasts until the list has laid out the header views plus the wanted answer row.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + i);
        // Child indexes count only visible rows, so the scroll offset is taken away: with one
        // header and first visible position 0, answer 0 is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** Opened as ClassDetailActivity (class title, plan, class id) or AnswerDetailActivity (question id) does. */
    private static AskAddActivity ask(int mode, String id) {
        // KEY_FROM selects the mode; KEY_ID is a class id for modes 0 and 1 and a question id for
        // mode 2.
        Intent intent = new Intent(app(), AskAddActivity.class).putExtra("KEY_FROM", mode).putExtra("KEY_ID", id);
        if (mode != 2) {
            // Only asking carries the class title and plan id, shown as the header title and
            // stored as planId.
            intent.putExtra("KEY_MESSAGE", "销售入门").putExtra("KEY_PLAN_ID", "plan-1");
        }
        return Robolectric.buildActivity(AskAddActivity.class, intent).setup().get();
    }

    /** The photo button, and the gallery's answer in the host's place: a picked image file. */
    private static void pickPhoto(AskAddActivity ask) throws Exception {
        ask.findViewById(R.id.ask_add_photo).performClick();
        // The photo button starts a pick for a result, and that intent is answered below.
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG is written so decoding the picked image has valid data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's URI goes back as RESULT_OK, the way a gallery would answer.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The image shows a loaded picture in place of the layout's placeholder. */
    private static boolean loaded(ImageView image) {
        // A loaded picture's drawable was not created from the placeholder resource that the
        // layouts start with.
        return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher;
    }

    private static String text(View parent, int id) {
        // Views and activities share no type that declares findViewById, so this reader is
        // overloaded for each.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
