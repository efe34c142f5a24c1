package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.ChallengeActivity;
import com.cysara.feike.view.activity.ChallengeDetailActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Challenges (C1-C3) against the stand-in's challenge endpoints. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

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

    /** C1: the four tabs (ongoing, joinable, medals, ranking paged on pull-up); a challenge opens its detail; a reused row drops an image. */
    @Test
    public void challengeTabs() {
        // Adds challenge 3 and the 24-row ranking. Removing challenge 3's imageUrl makes its
        // joinable row keep the placeholder.
        addRankedUsers();
        server.find("challenges", "id", "3").remove("imageUrl");
        // An extra medal for user 1, so the medal tab has two rows.
        server.list("challengeMedals").add(new com.google.gson.Gson().fromJson(
                "{\"userId\": \"1\", \"medal\": {\"name\": \"后来居上\"}, \"medalCount\": 2}", JsonObject.class));
        ChallengeActivity challenges = challenges();
        ListView list = list(challenges);
        // One header plus the one ongoing challenge.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1);
        assertEquals("30天销售冲刺", text(row(list, 0), R.id.challenge_join_item_text));
        assertEquals("已有2人参与", text(row(list, 0), R.id.challenge_join_item_num));
        // Position 1 is the first challenge, just below the header.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(challenges).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("KEY_ID"));

        challenges.findViewById(R.id.challenge_tab_joinable).performClick();
        // The joinable tab reuses the same list, and its adapter should hold two challenges.
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        list.performItemClick(null, 2, 0);
        assertEquals("3", shadowOf(challenges).getNextStartedActivity().getStringExtra("KEY_ID"));
        // Row 0, once its image has loaded, is recycled for challenge 3, which has no image url.
        // It must show the placeholder, not the image left over from row 0.
        assertEquals(R.drawable.ic_launcher, image(reused(list, 0, 1, R.id.challenge_join_item_head_iv), R.id.challenge_join_item_head_iv));

        challenges.findViewById(R.id.challenge_tab_medal).performClick();
        // The count alone could still match the previous tab, so the wait also requires the medal
        // row layout.
        waitFor(() -> list.getAdapter().getCount() == 1 + 2 && row(list, 0).findViewById(R.id.challenge_medal_item_text) != null);
        // The seeded medal comes before the one added above.
        assertEquals("初出茅庐", text(row(list, 0), R.id.challenge_medal_item_text));
        list.performItemClick(null, 1, 0);
        // Clicking a medal row must open nothing.
        assertNull(shadowOf(challenges).getNextStartedActivity());
        assertEquals(R.drawable.ic_launcher, image(reused(list, 0, 1, R.id.challenge_medal_item_head_iv), R.id.challenge_medal_item_head_iv));

        challenges.findViewById(R.id.challenge_tab_rank).performClick();
        // The first page holds 20 of the ranking's 24 rows.
        waitFor(() -> list.getAdapter().getCount() == 1 + 20);
        // Pulling up loads the next page, which brings in the last 4 rows.
        TestHost.pullUp(challenges.findViewById(R.id.challenge_list));
        waitFor(() -> list.getAdapter().getCount() == 1 + 24);
        // The seed user ranks last, at index 23.
        assertEquals("体验学员", text(row(list, 23), R.id.challenge_rank_item_text));
    }

    /** Ranking rows: a hat for the top three, the rank in digit images below, the user's own row highlighted; a reused row drops an avatar and its profile. */
    @Test
    public void rankingRowRules() {
        addRankedUsers();
        ChallengeActivity challenges = challenges();
        ListView list = list(challenges);
        challenges.findViewById(R.id.challenge_tab_rank).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 20);
        // Each of the top three rows shows the hat for its rank and hides the digit layout.
        int[] hats = { R.drawable.challenge_first, R.drawable.challenge_second, R.drawable.challenge_third };
        for (int i = 0; i < 3; i++) {
            assertEquals(hats[i], resId(((ImageView) row(list, i).findViewById(R.id.challenge_rank_item_hat)).getDrawable()));
            assertEquals(View.GONE, row(list, i).findViewById(R.id.challenge_rank_item_num_layout).getVisibility());
        }
        View tenth = row(list, 9);
        // From here on the hat is INVISIBLE, so it keeps its space, and the rank is drawn as digit
        // images. Rank 10, at index 9, is brown 1 on the left and brown 0 on the right.
        assertEquals(View.INVISIBLE, tenth.findViewById(R.id.challenge_rank_item_hat).getVisibility());
        assertEquals(R.drawable.challenge_rank_brown_1, resId(((ImageView) tenth.findViewById(R.id.challenge_rank_item_num)).getDrawable()));
        assertEquals(R.drawable.challenge_rank_brown_0, resId(((ImageView) tenth.findViewById(R.id.challenge_rank_item_num_right)).getDrawable()));
        // The first row's count (41) in green digits.
        assertEquals(R.drawable.challenge_rank_green_4, resId(((ImageView) ((android.view.ViewGroup) row(list, 0)
                .findViewById(R.id.challenge_rank_item_score_layout)).getChildAt(0)).getDrawable()));
        // Before the pull-up, index 19 is another user's row and has no background.
        assertNull(row(list, 19).getBackground());
        TestHost.pullUp(challenges.findViewById(R.id.challenge_list));
        waitFor(() -> list.getAdapter().getCount() == 1 + 24);
        // Only the user's own row, at index 23, gets the highlight background.
        assertEquals(R.drawable.challenge_rank_item_my_bg, resId(row(list, 23).getBackground()));
        assertNull(row(list, 22).getBackground());
        View reused = reused(list, 23, 0, R.id.challenge_rank_item_head_iv); // to a user without a head url
        assertEquals(R.drawable.ic_launcher, image(reused, R.id.challenge_rank_item_head_iv));
        ((View) reused.findViewById(R.id.challenge_rank_item_head_iv).getParent()).performClick();
        // Clicking the avatar area of the recycled row starts nothing, so the row lost row 23's
        // profile link.
        assertNull(shadowOf(challenges).getNextStartedActivity());
    }

    /** Each tab's hint when its list is empty. */
    @Test
    public void emptyListHints() {
        // Logs in as a second seed account instead of the default one.
        TestHost.login("13800000001", "654321");
        ChallengeActivity challenges = challenges();
        ListView list = list(challenges);
        // That account's ongoing tab holds two challenges.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2);
        challenges.findViewById(R.id.challenge_tab_joinable).performClick();
        // The other tabs are empty for this account, so each shows its own hint toast.
        waitFor(() -> "亲好腻害，所有挑战都参加了呢~".equals(ShadowToast.getTextOfLatestToast()));
        challenges.findViewById(R.id.challenge_tab_medal).performClick();
        waitFor(() -> "立马参加挑战，勋章快到我碗里来~".equals(ShadowToast.getTextOfLatestToast()));
        server.list("challenges").remove(0);
        server.list("challenges").remove(0);
        challenges.findViewById(R.id.challenge_tab_ongoing).performClick();
        waitFor(() -> "亲还没有参加过挑战，立马走起~".equals(ShadowToast.getTextOfLatestToast()));
        // Only the header remains.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** C2: a challenge's detail (opened with its id, as the list and the reminder do); its leader opens a profile. */
    @Test
    public void challengeDetail() {
        ChallengeDetailActivity detail = detail("1");
        assertEquals("30天销售冲刺", text(detail, R.id.challenge_detail_name));
        assertEquals("连续30天，每天拜访一位客户。", text(detail, R.id.challenge_detail_description));
        assertEquals("已有2人参与", text(detail, R.id.challenge_detail_members));
        assertEquals("李老师", text(detail, R.id.challenge_detail_rank_user));
        assertEquals("喜欢", text(detail, R.id.challenge_detail_love));
        // Both images start as the launcher placeholder, and the wait ends once both have been
        // replaced.
        waitFor(() -> resId(((ImageView) detail.findViewById(R.id.challenge_detail_cover)).getDrawable()) != R.drawable.ic_launcher
                && resId(((ImageView) detail.findViewById(R.id.challenge_detail_avatar)).getDrawable()) != R.drawable.ic_launcher);
        detail.findViewById(R.id.challenge_detail_avatar).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The leader's user id, 2, is passed on to the profile screen.
        assertEquals("2", profile.getStringExtra("KEY_ID"));
    }

    /** C3: love and unlove flip the state on the server and in the view; failures show the message. */
    @Test
    public void loveAndUnlove() {
        ChallengeDetailActivity detail = detail("1");
        View love = detail.findViewById(R.id.challenge_detail_love);
        JsonArray lovedBy = server.find("challenges", "id", "1").getAsJsonArray("lovedBy");
        love.performClick();
        waitFor(love::isSelected);
        assertEquals("已喜欢", text(detail, R.id.challenge_detail_love));
        assertTrue(lovedBy.contains(new com.google.gson.JsonPrimitive("1")));
        // A fresh detail screen reads the loved state back from the server.
        assertTrue(detail("1").findViewById(R.id.challenge_detail_love).isSelected());
        love.performClick();
        waitFor(() -> !love.isSelected());
        assertFalse(lovedBy.contains(new com.google.gson.JsonPrimitive("1")));

        // An unknown id, for which the server's message is shown as a toast.
        ChallengeDetailActivity missing = detail("9");
        missing.findViewById(R.id.challenge_detail_love).performClick();
        waitFor(() -> "挑战不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped the request fails; the generic error toast appears and the state
        // stays unselected.
        TestHost.stopServer(server);
        love.performClick();
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(love.isSelected());
    }

    /** 22 more users in a third challenge, with counts 20 to 41: the ranking has 24 rows, user 1 last. */
    private void addRankedUsers() {
        JsonArray members = new JsonArray();
        // i runs from 20 to 41, giving 22 users with ids u20 to u41. Each count is i and each
        // score ten times that, so u41 leads with count 41 and score 410.
        for (int i = 20; i < 42; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u" + i);
            user.addProperty("nickname", "学员" + i);
            server.list("users").add(user);
            JsonObject member = new JsonObject();
            member.addProperty("userId", "u" + i);
            member.addProperty("count", i);
            member.addProperty("score", i * 10);
            members.add(member);
        }
        // A copy of challenge 2 under id 3, with its members replaced by the new users; deepCopy
        // leaves challenge 2 unchanged.
        JsonObject challenge = server.find("challenges", "id", "2").deepCopy();
        challenge.addProperty("id", "3");
        challenge.add("members", members);
        server.list("challenges").add(challenge);
    }

    /** As MainActivity embeds its tab: no extras. */
    private static ChallengeActivity challenges() {
        // Toasts are cleared first, so a hint check cannot be met by a toast from an earlier
        // screen.
        ShadowToast.reset();
        return Robolectric.buildActivity(ChallengeActivity.class, new Intent(app(), ChallengeActivity.class)).setup().get();
    }

    /**
     * Also clears toasts, and waits until the member count is shown, so callers start with the
     * detail loaded.
     */
    private static ChallengeDetailActivity detail(String id) {
        ShadowToast.reset();
        ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class,
                new Intent(app(), ChallengeDetailActivity.class).putExtra("KEY_ID", id)).setup().get();
        TextView members = detail.findViewById(R.id.challenge_detail_members);
        waitFor(() -> members.length() > 0);
        return detail;
    }

    private static ListView list(ChallengeActivity challenges) {
        // The pull-to-refresh widget wraps the real ListView, whose adapter includes the one
        // header.
        return ((PullToRefreshListView) challenges.findViewById(R.id.challenge_list)).getRefreshableView();
    }

    /** The list's row for item i (below the list's one header), as the list draws it. */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row on every call, not the one on
        // screen, so each wait that calls this checks a freshly made row.
        return list.getAdapter().getView(1 + i, null, list);
    }

    /** Row i, once its image (view id) has loaded, reused for item j, as the list recycles rows. */
    private static View reused(ListView list, int i, int j, int id) {
        // Waits until a freshly made row i shows anything but the placeholder. It then hands a row
        // i to getView as the convertView for item j.
        waitFor(() -> image(row(list, i), id) != R.drawable.ic_launcher);
        return list.getAdapter().getView(1 + j, row(list, i), list);
    }

    private static int image(View row, int id) {
        return resId(((ImageView) row.findViewById(id)).getDrawable());
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource id a drawable was created from. A loaded image was not
        // created from R.drawable.ic_launcher, so comparing against that id tells the placeholder
        // from a loaded image.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(ChallengeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
