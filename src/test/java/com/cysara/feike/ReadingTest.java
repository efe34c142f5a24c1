/*
 * Drives the reading, speech and voice screens through Robolectric against a StandInServer that is
 * started and logged into before each test and stopped after it. Most tests build a screen with
 * open and hand waitFor a condition on its views or on the latest toast. They then click and check
 * the started Intent with next, which both takes that intent and asserts its target class. Tests
 * share the cached read-1.pdf and the SP_MAIN_PDF_IS_ENCRYPT preference, so setUp deletes the file
 * first. learnActions counts the server's recorded learning actions of one resType.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.http.ByteScrambler;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.TtsPlayer;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;
import com.cysara.feike.view.activity.SpeechGuessActivity;
import com.cysara.feike.view.activity.VideoPlayActivity;
import com.cysara.feike.view.activity.YouMayLikeActivity;
import com.cysara.feike.view.activity.read.ReaderWithControllerActivity;
import com.cysara.feike.view.activity.task.TaskApprovalActivity;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.seldavex.plugpdf.core.PlugPDF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 10: read details, the PDF reader behind the PDF SDK's licence check, the "you may like"
 * lists, speech details, voice input, reading aloud and voice recording, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * A fresh server per test from setUp; tests read its recorded lists and also edit its live
     * data, as detailErrors does with a read's downloadUrl.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        TestHost.login();
        // Deleting any cached copy makes the first "阅读" in a test download again rather than open
        // a file an earlier test left behind.
        new File(AppUtils.getCachePath(app()), "read-1.pdf").delete();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock on by millis and runs whatever falls due, so timed repeats
        // such as the 60 s learning record fire without real waiting; idle(0) runs only what is
        // already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests have been sent on return.
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra(key, value)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start; if nothing started, the next line fails with a NullPointerException
        // rather than an assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int learnActions(String resType) {
        // Counts under the server's monitor and fetches the list anew on each pass; only entries
        // whose resType matches add 1, so other records never change the count.
        synchronized (server) {
            int n = 0;
            for (int i = 0; i < server.list("learnActions").size(); i++)
                n += resType.equals(StandInServer.str(server.list("learnActions").get(i).getAsJsonObject(), "resType")) ? 1 : 0;
            return n;
        }
    }

    /** The read's details as the study list, the class textbook row and "you may like" open them. */
    private ReadDetailActivity openRead(String id) {
        ReadDetailActivity activity = open(ReadDetailActivity.class, "KEY_ID", id);
        // The wait also ends on any toast, because an unknown id shows only a toast and leaves the
        // title empty; callers check which of the two happened.
        waitFor(() -> text(activity, R.id.read_detail_title).length() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** R1: the read's details; "阅读" downloads the PDF, kept scrambled, and opens it in the reader. */
    @Test
    public void readDetailDownloadsAndOpensTheDocument() throws Exception {
        ReadDetailActivity activity = openRead("1");
        assertEquals("销售沟通手册", text(activity, R.id.read_detail_title));
        assertEquals("36人已阅读", text(activity, R.id.read_detail_num));
        assertEquals("共48页\u30002.00MB", text(activity, R.id.read_detail_attr));
        activity.findViewById(R.id.read_detail_open).performClick();
        // The download finishes off the click, so the test waits; peek, unlike next, leaves the
        // intent in place for next to take and check.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent reader = next(activity, ReaderWithControllerActivity.class);
        File file = new File(AppUtils.getCachePath(app()), "read-1.pdf");
        assertEquals(file.getAbsolutePath(), reader.getStringExtra("KEY_FILE_PATH"));
        assertEquals("1", reader.getStringExtra("KEY_ID"));
        // Only the first byte is compared: it must be the scrambled form of the '%' that starts a
        // PDF, and the preference must record that the file on disk is scrambled.
        assertEquals((byte) ByteScrambler.encodeByte((byte) '%'), Files.readAllBytes(file.toPath())[0]);
        assertTrue(AppUtils.getBooleanFromSp(app(), "SP_MAIN_PDF_IS_ENCRYPT", false));
        // downloaded once: the next "阅读" opens the file at once
        activity.findViewById(R.id.read_detail_open).performClick();
        assertEquals(file.getAbsolutePath(), next(activity, ReaderWithControllerActivity.class).getStringExtra("KEY_FILE_PATH"));
    }

    /**
     * R2: the reader unscrambles the file, the PDF SDK refuses its licence so no page shows, a
     * learning record goes at once and every 60 s while in front; closing scrambles the file again.
     */
    @Test
    public void readerRecordsLearningAndScramblesTheFileAgain() throws Exception {
        File file = new File(AppUtils.getCachePath(app()), "read-1.pdf");
        byte[] pdf = "%PDF-1.4 一页".getBytes("UTF-8");
        // Recreates the state the detail screen leaves behind: a scrambled file on disk and the
        // preference set to true.
        Files.write(file.toPath(), pdf);
        AppUtils.encryptFile(file);
        AppUtils.saveBooleanToSp(app(), "SP_MAIN_PDF_IS_ENCRYPT", true);
        Intent intent = new Intent(app(), ReaderWithControllerActivity.class).putExtra("KEY_FILE_PATH", file.getAbsolutePath())
                .putExtra("KEY_ID", "1").putExtra("KEY_PLAN_ID", "201");
        ActivityController<ReaderWithControllerActivity> reader = Robolectric.buildActivity(
                ReaderWithControllerActivity.class, intent).setup();

        // By the end of setup the reader has restored the plain bytes and cleared the preference;
        // the default of true in the lookup makes a missing key fail too.
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        assertFalse(AppUtils.getBooleanFromSp(app(), "SP_MAIN_PDF_IS_ENCRYPT", true));
        assertFalse(PlugPDF.isLicensed());
        ViewGroup content = (ViewGroup) reader.get().findViewById(android.R.id.content);
        // The first child of the content root has no children: no page view is added once the
        // licence is refused.
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        // The first record is sent at start and carries the KEY_PLAN_ID extra, 201, as planId.
        waitFor(() -> learnActions("MICRO-READ") == 1);
        assertEquals("201", StandInServer.str(server.find("learnActions", "resType", "MICRO-READ"), "planId"));
        idle(60000);
        waitFor(() -> learnActions("MICRO-READ") == 2);
        // While paused for two minutes no record goes; after resume one more 60 s step takes the
        // count to 3, where a timer that kept running would have reached 5.
        reader.pause();
        idle(120000);
        reader.resume();
        idle(60000);
        waitFor(() -> learnActions("MICRO-READ") == 3);

        reader.pause().stop().destroy();
        // Destroying the screen scrambles the file again; after the first-byte check, decryptFile
        // must restore exactly the original bytes.
        byte[] scrambled = Files.readAllBytes(file.toPath());
        assertEquals(ByteScrambler.encodeByte(pdf[0]), scrambled[0]);
        assertTrue(AppUtils.getBooleanFromSp(app(), "SP_MAIN_PDF_IS_ENCRYPT", false));
        AppUtils.decryptFile(file);
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));

        // a file that can't be unscrambled (its folder is gone): the screen still closes
        Robolectric.buildActivity(ReaderWithControllerActivity.class, new Intent(app(), ReaderWithControllerActivity.class)
                .putExtra("KEY_FILE_PATH", new File(file.getParent(), "gone/read-1.pdf").getPath())).setup().destroy();
    }

    /** R3: the read's "you may like" list opens the chosen read's details. */
    @Test
    public void youMayLikeReadsOpenTheirDetails() {
        ReadDetailActivity detail = openRead("1");
        detail.findViewById(R.id.read_detail_you_may_like).performClick();
        Intent intent = next(detail, YouMayLikeActivity.class);
        YouMayLikeActivity list = Robolectric.buildActivity(YouMayLikeActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.related_classes_content_layout);
        // Read 1's list has three rows, and clicking the first passes its id, 201, on as KEY_ID.
        assertEquals(3, rows.getChildCount());
        assertEquals("销售心理学", ((TextView) rows.getChildAt(0).findViewById(R.id.read_item_text)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals("201", next(list, ReadDetailActivity.class).getStringExtra("KEY_ID"));
    }

    /** R4: a speech's details (as a reminder opens them) and its "you may like" speeches. */
    @Test
    public void speechDetailAndItsGuesses() {
        SpeechDetailActivity detail = open(SpeechDetailActivity.class, "KEY_ID", "201");
        waitFor(() -> text(detail, R.id.speech_detail_title).length() > 0);
        assertEquals("销售开场白", text(detail, R.id.speech_detail_title));
        assertEquals("当前观看人数：3", text(detail, R.id.speech_detail_hot));
        assertEquals("销售第一次拜访客户，怎么开场比较好？", text(detail, R.id.speech_detail_question));
        detail.findViewById(R.id.speech_detail_guess).performClick();
        Intent intent = next(detail, SpeechGuessActivity.class);

        SpeechGuessActivity guess = Robolectric.buildActivity(SpeechGuessActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) guess.findViewById(R.id.related_classes_content_layout);
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("销售中的倾听", ((TextView) first.findViewById(R.id.speech_item_text)).getText().toString());
        assertEquals("倾听", ((TextView) first.findViewById(R.id.speech_item_tag_1)).getText().toString());
        // A row with one tag shows the first tag view and sets the second to GONE, so the second
        // takes no space.
        assertEquals(View.VISIBLE, first.findViewById(R.id.speech_item_tag_1).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.speech_item_tag_2).getVisibility());
        // The second row's click opens speech 203's details.
        rows.getChildAt(1).performClick();
        assertEquals("203", next(guess, SpeechDetailActivity.class).getStringExtra("KEY_ID"));
    }

    /** R1/R3/R4: unknown ids show the server's message; no list, no rows; a failed download is told. */
    @Test
    public void detailErrors() {
        // openRead returns on the toast here, since an unknown id leaves the title empty.
        openRead("999");
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        open(SpeechDetailActivity.class, "KEY_ID", "999");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        // A null KEY_MESSAGE gives an empty list with no rows and no crash.
        YouMayLikeActivity empty = open(YouMayLikeActivity.class, "KEY_MESSAGE", null);
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.related_classes_content_layout)).getChildCount());

        ShadowToast.reset();
        // Points read 1 at a file the server does not have; since setUp deleted the cached copy,
        // the click must download, and the download fails.
        server.find("reads", "id", "1").addProperty("downloadUrl", "files/none.pdf");
        ReadDetailActivity detail = openRead("1");
        detail.findViewById(R.id.read_detail_open).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // peek shows that no reader was started after the failure.
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
    }

    /** R5: task approval's voice button opens the recognizer dialog; no speech cloud, no text. */
    @Test
    public void voiceInputOpensTheRecognizerDialog() {
        TaskApprovalActivity activity = open(TaskApprovalActivity.class, "KEY_ID", "1");
        activity.findViewById(R.id.task_approval_voice).performClick();
        // idle(0) runs the posted work that shows the dialog.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecognizerDialog);
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Cancelling leaves the text field empty, since no recognised text arrived.
        assertEquals("", text(activity, R.id.task_approval_text));
    }

    /** R6: TtsPlayer speaks long text segment by segment and reports the end once. */
    @Test
    public void ttsPlayerReadsLongTextInSegments() {
        StringBuilder text = new StringBuilder();
        // Builds 590 characters: i from 0 to 9 gives 5 characters a sentence and 10 to 99 gives 6,
        // so 10×5 + 90×6; this is more than one 360-character segment.
        for (int i = 0; i < 100; i++)
            text.append("第").append(i).append("句话。");
        final List<String> events = new ArrayList<String>();
        TtsPlayer player = new TtsPlayer(app());
        player.addListener(new SynthesizerListener() {
            public void onSpeakBegin() {
                events.add("begin");
            }

            public void onCompleted(SpeechError error) {
                events.add("done");
            }

            public void onBufferProgress(int p, int b, int e, String info) {
            }

            public void onEvent(int a, int b, int c, Bundle d) {
            }

            public void onSpeakPaused() {
            }

            public void onSpeakProgress(int p, int b, int e) {
            }

            public void onSpeakResumed() {
            }
        });
        player.play(text.toString());
        // The first segment is at most 360 characters and ends on a full stop, so segments are cut
        // at sentence ends.
        assertTrue(player.getCurrentSegment().length() <= 360);
        assertTrue(player.getCurrentSegment().endsWith("。"));
        idle(0);
        // After the queue runs, begin is reported once per segment, so more than once, but done
        // comes only once and last.
        assertEquals("done", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter("done"::equals).count());
        assertTrue(events.stream().filter("begin"::equals).count() > 1);
        // a seek to the end reads the last segment again, not the first
        player.seekTo(100);
        // endsWith holds only if the segment is the text's final stretch.
        assertTrue(text.toString().endsWith(player.getCurrentSegment()));
    }

    /** R6: the player's voice area records through VoiceRecorder and AudioRecorder into a file. */
    @Test
    public void voiceIsRecordedInThePlayersQuestionPanel() throws Exception {
        VideoPlayActivity activity = open(VideoPlayActivity.class, "KEY_ID", "1");
        ViewGroup voice = (ViewGroup) activity.findViewById(R.id.video_play_voice);
        // The first click starts recording and the sleep lets audio be captured before the second
        // click stops it; the area's tag then holds the recording's path, and a non-empty file
        // shows bytes were written.
        View area = voice.getChildAt(0);
        area.performClick();
        Thread.sleep(200);
        area.performClick();
        waitFor(() -> area.getTag() != null);
        assertTrue(new File((String) area.getTag()).length() > 0);
    }
}
