/*
 * Stand-in for the app's backend (see StandInServer), study area: the study header's profile, the
 * user's plans, classes, reads (studied and favourite) and notes, a plan's details and its paged
 * resources, and the keyword searches of classes, reads and speeches.
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.fail;
import static com.cysara.feike.standin.StandInServer.ok;
import static com.cysara.feike.standin.StandInServer.page;
import static com.cysara.feike.standin.StandInServer.str;
import static com.cysara.feike.standin.StandInServer.without;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class StudyArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		server.on("learn-plan/my-plan.php", req -> server.signedIn(req, user -> page(req, myPlans(server, user))));
		server.on("micro-class/my.php", req -> mine(server, req, "studies", "MICRO-CLASS", "classes"));
		server.on("micro-class/list-favorited.php", req -> mine(server, req, "favorites", "MICRO-CLASS", "classes"));
		server.on("micro-read/my.php", req -> mine(server, req, "studies", "MICRO-READ", "reads"));
		server.on("micro-read/list-favorited.php", req -> mine(server, req, "favorites", "MICRO-READ", "reads"));
		server.on("micro-class/my-notes.php", req -> server.signedIn(req, user -> page(req, notes(server, user))));
		server.on("learn-plan/details.php", req -> server.signedIn(req, user -> plan(server, req, user)));
		server.on("learn-plan/classes.php", req -> server.signedIn(req, user -> planResources(server, req, user)));
		server.on("micro-class/search.php", req -> page(req, search(server, "classes", "title", req)));
		server.on("micro-read/search.php", req -> page(req, search(server, "reads", "title", req)));
		server.on("micro-speech/search.php", req -> page(req, search(server, "speeches", "title", req)));
	}

	/** The user's records of list (studies, favorites) of the type, as their records in target. */
	private static JsonElement mine(StandInServer server, Request req, String list, String resType, String target) throws Exception {
		return server.signedIn(req, user -> {
			List<JsonElement> items = new ArrayList<>();
			for (JsonElement e : server.list(list)) {
				JsonObject o = e.getAsJsonObject();
				JsonObject record = server.find(target, "id", str(o, "resId"));
				if (user.get("userId").equals(o.get("userId")) && resType.equals(str(o, "resType")) && record != null)
					items.add(record);
			}
			return page(req, items);
		});
	}

	/** StudyPlanItemParserBean {id, name} of the plans whose memberIds hold the user. */
	private static List<JsonElement> myPlans(StandInServer server, JsonObject user) {
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : server.list("plans")) {
			JsonObject plan = e.getAsJsonObject();
			if (plan.getAsJsonArray("memberIds").contains(user.get("userId"))) {
				JsonObject item = new JsonObject();
				item.add("id", plan.get("id"));
				item.add("name", plan.get("name"));
				items.add(item);
			}
		}
		return items;
	}

	/** NoteContentParserBean: the note with its class's title and id. */
	private static List<JsonElement> notes(StandInServer server, JsonObject user) {
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : server.list("notes")) {
			JsonObject note = e.getAsJsonObject();
			if (!user.get("userId").equals(note.get("userId")))
				continue;
			JsonObject item = without(note, "userId", "classId");
			JsonObject classInfo = new JsonObject();
			classInfo.add("classId", note.get("classId"));
			item.add("classInfo", classInfo);
			JsonObject cls = server.find("classes", "id", str(note, "classId"));
			item.addProperty("title", cls == null ? null : str(cls, "title"));
			items.add(item);
		}
		return items;
	}

	/** The user's progress (0-100) in a plan resource. */
	private static int progress(JsonObject resource, JsonObject user) {
		JsonElement p = resource.getAsJsonObject("progress").get(str(user, "userId"));
		return p == null ? 0 : p.getAsInt();
	}

	/** PlanDetailParseBean: title, members joined and finished, the user's percentage, ... */
	private static JsonObject plan(StandInServer server, Request req, JsonObject user) {
		JsonObject plan = server.find("plans", "id", req.param("id"));
		if (plan == null)
			return fail("学习计划不存在");
		JsonArray resources = plan.getAsJsonArray("resources");
		int finished = 0;
		for (JsonElement m : plan.getAsJsonArray("memberIds")) {
			JsonObject member = server.find("users", "userId", m.getAsString());
			boolean all = member != null;
			for (JsonElement r : resources)
				all &= member != null && progress(r.getAsJsonObject(), member) >= 100;
			finished += all ? 1 : 0;
		}
		int sum = 0;
		for (JsonElement r : resources)
			sum += progress(r.getAsJsonObject(), user);
		JsonObject bean = ok(without(plan, "name", "memberIds", "resources"));
		bean.add("title", plan.get("name"));
		bean.addProperty("joinCount", plan.getAsJsonArray("memberIds").size());
		bean.addProperty("finishCount", finished);
		bean.addProperty("percentage", resources.size() == 0 ? 0 : sum / resources.size());
		return bean;
	}

	/** ClassesInPlanParseBean: a page of the plan's resources with the user's progress. */
	private static JsonObject planResources(StandInServer server, Request req, JsonObject user) {
		JsonObject plan = server.find("plans", "id", req.param("planId"));
		if (plan == null)
			return fail("学习计划不存在");
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : plan.getAsJsonArray("resources")) {
			JsonObject item = without(e.getAsJsonObject(), "progress");
			int progress = progress(e.getAsJsonObject(), user);
			item.addProperty("percentage", progress);
			item.addProperty("finished", progress >= 100);
			items.add(item);
		}
		return page(req, items);
	}

	/** The records of list whose field holds the keywords (every word of them). */
	private static List<JsonElement> search(StandInServer server, String list, String field, Request req) {
		String[] words = String.valueOf(req.param("keywords")).trim().split("\\s+");
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : server.list(list)) {
			String text = String.valueOf(str(e.getAsJsonObject(), field));
			boolean all = true;
			for (String word : words)
				all &= text.contains(word);
			if (all)
				items.add(e);
		}
		return items;
	}
}
