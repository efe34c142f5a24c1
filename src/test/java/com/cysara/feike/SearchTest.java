/*
 * Drives SearchActivity, whose result tabs run as embedded activities, so the class installs the
 * RealTabs shadows and setUp allows embedded activities after logging in. results waits for the
 * current tab's count text and returns its list, tab checks a category radio button, and open
 * clicks a row and reads the started intent. Positions passed to open start at 1 because row 0 of
 * each list is the pull label, so row n shows result n.
 */
package com.cysara.feike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.dao.SearchHistoryDaoImpl;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.RecognizerResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search (P15): keyword and voice, the history, and the four result tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class })
public class SearchTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        TestHost.login();
        TestHost.allowEmbeddedActivities();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /** P15: a keyword searched in each of the four tabs; the results page on pull-up and open their screens. */
    @Test
    public void searchTabs() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input_keywords);
        input.setText("销售");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView classes = results(search, "共找到4条结果");
        assertEquals(ClassDetailActivity.class.getName(), open(classes, 1, "201"));
        // Index 1 is the reads tab; in the radio group's order the tabs are classes, reads,
        // answers and speeches.
        tab(search, 1);
        assertEquals(ReadDetailActivity.class.getName(), open(results(search, "共找到2条结果"), 1, "201"));
        tab(search, 2);
        assertEquals(AnswerDetailActivity.class.getName(), open(results(search, "共找到1条结果"), 1, "1"));
        tab(search, 3);
        ListView speeches = results(search, "共找到16条结果");
        // 16 are found, but the list holds 15 results plus the label; pulling up loads the 16th,
        // which open then clicks at position 16, id 216.
        assertEquals(1 + 15, speeches.getCount());
        TestHost.pullUp((PullToRefreshListView) search.getCurrentActivity().findViewById(R.id.search_result_list_view));
        TestHost.waitFor(() -> speeches.getCount() == 1 + 16);
        assertEquals(SpeechDetailActivity.class.getName(), open(speeches, 16, "216"));
    }

    /** P15: voice input: the dialog opens, and the recognised words (without the full stop) are searched. */
    @Test
    public void voiceSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input_keywords);
        input.setText("旧词");
        search.findViewById(R.id.search_btn_voice).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请开始说话…", ShadowToast.getTextOfLatestToast());
        // Opening voice input clears the old keyword.
        assertEquals("", input.getText().toString());
        // the recogniser's part: its result handed to the listener, as the dialog would
        search.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"产品\"}]},{\"cw\":[{\"w\":\"。\"}]}]}"), true);
        assertEquals("产品", input.getText().toString());
        ListView classes = results(search, "共找到2条结果");
        assertEquals(ClassDetailActivity.class.getName(), open(classes, 1, "202"));
    }

    /** History: the newest 24 first, a keyword searched again moves up, none kept empty, back, clear. */
    @Test
    public void historyRules() {
        SearchHistoryDaoImpl history = new SearchHistoryDaoImpl(TestHost.app());
        // Adds 25 different words, oldest first; only the newest 24 are listed, so 词1 drops out
        // and the list runs from 词25 at 0 to 词2 at 23.
        for (int i = 1; i <= 25; i++)
            history.addHistory("词" + i);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.search_history_list);
        View panel = search.findViewById(R.id.search_history_list_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(24, list.getCount());
        assertEquals("词25", list.getItemAtPosition(0));
        assertEquals("词2", list.getItemAtPosition(23));
        // Position 3 is 词22 (词25, 词24, 词23, 词22); clicking it searches that word, hides the panel
        // and finds 0 results.
        list.performItemClick(null, 3, 3);
        assertEquals(View.GONE, panel.getVisibility());
        results(search, "共找到0条结果");
        EditText input = search.findViewById(R.id.search_input_keywords);
        input.setText("");
        // An empty keyword adds nothing, so the count stays at 24.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(24, list.getCount());
        // 词22 has moved to the top and the words above it shift down one, so 词25 is now second.
        assertEquals("词22", list.getItemAtPosition(0));
        assertEquals("词25", list.getItemAtPosition(1));
        // Back first closes the history panel and leaves the screen open.
        search.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(search.isFinishing());
        input.performClick();
        search.findViewById(R.id.search_history_list_clear).performClick();
        assertEquals(0, list.getCount());
        // A new screen keeps the panel hidden, which shows the clear was stored and not only
        // shown.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.search_history_list_container).getVisibility());
    }

    /** The tab's result list once its description shows the count found. */
    private static ListView results(SearchActivity search, String found) {
        Activity tab = search.getCurrentActivity();
        TextView description = tab.findViewById(R.id.search_result_description);
        TestHost.waitFor(() -> found.equals(description.getText().toString()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
        // getRefreshableView gives the inner ListView, whose item 0 is the pull label.
        return ((PullToRefreshListView) tab.findViewById(R.id.search_result_list_view)).getRefreshableView();
    }

    private static void tab(SearchActivity search, int index) {
        ((RadioButton) ((RadioGroup) search.findViewById(R.id.search_result_categories)).getChildAt(index)).setChecked(true);
    }

    /** Clicks the row (after the pull label) and gives the started screen's class, checking its KEY_ID. */
    private static String open(ListView list, int position, String id) {
        // The row view comes from the adapter because the list is never laid out; the position is
        // passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The list's context is the tab activity, which is the one that starts the detail screen.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("KEY_ID"));
        return intent.getComponent().getClassName();
    }
}
