/*
 * Stand-in for the app's backend (see StandInServer), challenge area: the challenges
 * ("challenges", each with its members' count and score and the users who love it) the user is in
 * or can join, his medals ("challengeMedals"), the ranking of all members by their summed count
 * (then score), a challenge's detail with its leading member, its loved state and the love toggle.
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.fail;
import static com.cysara.feike.standin.StandInServer.ok;
import static com.cysara.feike.standin.StandInServer.page;
import static com.cysara.feike.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChallengeArea implements StandInServer.Area {

	@Override
	public void register(StandInServer s) {
		s.on("challenge/ongoing-challenges.php", req -> challenges(s, req, true));
		s.on("challenge/joinable-challenges.php", req -> challenges(s, req, false));
		s.on("challenge/my-medals.php", req -> medals(s, req));
		s.on("challenge/rank-list.php", req -> ranking(s, req));
		s.on("challenge/details.php", req -> details(s, req));
		s.on("challenge/loved.php", req -> loved(s, req));
		s.on("challenge/love.php", req -> love(s, req));
	}

	/** ChallengeListParserBean: the challenges the user is a member of (joined) or not. */
	private JsonObject challenges(StandInServer s, Request req, boolean joined) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement e : s.list("challenges")) {
			JsonObject c = e.getAsJsonObject();
			if (member(c, str(user, "userId")) != null == joined)
				found.add(row(c));
		}
		return page(req, found);
	}

	/** ChallengeListContentParserBean: a challenge's row in the lists (also a user's challenges). */
	static JsonObject row(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String field : new String[] { "id", "name", "imageUrl" })
			o.add(field, c.get(field));
		o.addProperty("membersCount", c.getAsJsonArray("members").size());
		return o;
	}

	/** ChallengeMedalParserBean: the user's medals. */
	private JsonObject medals(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement e : s.list("challengeMedals"))
			if (str(user, "userId").equals(str(e.getAsJsonObject(), "userId")))
				found.add(e);
		return page(req, found);
	}

	/** ChallengeRankParserBean: a page of the ranking and the user's own rank (0: not ranked). */
	private JsonObject ranking(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		Map<String, int[]> totals = new LinkedHashMap<>();
		for (JsonElement e : s.list("challenges"))
			for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) {
				int[] t = totals.computeIfAbsent(str(m.getAsJsonObject(), "userId"), k -> new int[2]);
				t[0] += m.getAsJsonObject().get("count").getAsInt();
				t[1] += m.getAsJsonObject().get("score").getAsInt();
			}
		List<String> ids = new ArrayList<>(totals.keySet());
		ids.sort((a, b) -> totals.get(a)[0] != totals.get(b)[0] ? totals.get(b)[0] - totals.get(a)[0]
				: totals.get(b)[1] - totals.get(a)[1]);
		List<JsonElement> rows = new ArrayList<>();
		for (String id : ids)
			rows.add(rank(s, rows.size() + 1, id, totals.get(id)[0], totals.get(id)[1]));
		JsonObject o = page(req, rows);
		o.addProperty("currentUserRank", ids.indexOf(str(user, "userId")) + 1);
		return o;
	}

	/** ChallengeDetailParserBean: the challenge with its member of the highest score as rankList. */
	private JsonObject details(StandInServer s, Request req) {
		JsonObject c = s.find("challenges", "id", req.param("id"));
		if (c == null)
			return fail("挑战不存在");
		JsonObject o = ok();
		for (String field : new String[] { "id", "name", "imageUrl", "description" })
			o.add(field, c.get(field));
		o.addProperty("membersCount", c.getAsJsonArray("members").size());
		JsonObject leader = null;
		for (JsonElement m : c.getAsJsonArray("members"))
			if (leader == null || m.getAsJsonObject().get("score").getAsInt() > leader.get("score").getAsInt())
				leader = m.getAsJsonObject();
		if (leader != null)
			o.add("rankList", rank(s, 1, str(leader, "userId"), leader.get("count").getAsInt(),
					leader.get("score").getAsInt()));
		return o;
	}

	/** LovedParserBean: loved 1 when the user loves the challenge, else 0. */
	private JsonObject loved(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		JsonObject c = s.find("challenges", "id", req.param("id"));
		if (user == null)
			return fail("请重新登录");
		if (c == null)
			return fail("挑战不存在");
		JsonObject o = ok();
		o.addProperty("loved", c.getAsJsonArray("lovedBy").contains(user.get("userId")) ? 1 : 0);
		return o;
	}

	/** Sets the user's love of the challenge to loved (1 or 0). */
	private JsonObject love(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		JsonObject c = s.find("challenges", "id", req.param("id"));
		if (user == null)
			return fail("请重新登录");
		if (c == null)
			return fail("挑战不存在");
		JsonArray lovedBy = c.getAsJsonArray("lovedBy");
		JsonPrimitive id = new JsonPrimitive(str(user, "userId"));
		lovedBy.remove(id);
		if (req.intParam("loved", 0) == 1)
			lovedBy.add(id);
		return ok();
	}

	static JsonObject member(JsonObject challenge, String userId) {
		for (JsonElement m : challenge.getAsJsonArray("members"))
			if (userId.equals(str(m.getAsJsonObject(), "userId")))
				return m.getAsJsonObject();
		return null;
	}

	/** ChallengeRankContentParserBean. */
	private static JsonObject rank(StandInServer s, int rank, String userId, int count, int score) {
		JsonObject o = new JsonObject();
		o.addProperty("rank", rank);
		o.add("user", s.userBean(userId));
		o.addProperty("count", count);
		o.addProperty("score", score);
		return o;
	}
}
