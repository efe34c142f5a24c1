/*
 * Stand-in for the app's backend (see StandInServer), Q&A area: the categories ("askCategories"),
 * the experts (users with isExport), the questions ("questions", each with its pictures and
 * answers) by category or class, a question's detail, search, ask (micro-ask/add.php, with the
 * class as "id"), answer and adopt. Photos come as multipart files of the field "picture" and are
 * kept under files/.
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.fail;
import static com.cysara.feike.standin.StandInServer.ok;
import static com.cysara.feike.standin.StandInServer.page;
import static com.cysara.feike.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class QaArea implements StandInServer.Area {

	@Override
	public void register(StandInServer s) {
		s.on("micro-ask/experts.php", req -> experts(s, req));
		s.on("micro-ask/list.php", req -> list(s, req));
		s.on("micro-ask/search.php", req -> search(s, req));
		s.on("micro-ask/details.php", req -> details(s, req));
		s.on("micro-ask/add.php", req -> add(s, req));
		s.on("micro-ask/answer.php", req -> answer(s, req));
		s.on("micro-ask/adopt.php", req -> adopt(s, req));
	}

	/** ExpertsParserBean: the users marked isExport; for a category (not a class) those who answer it ("category"). */
	private JsonObject experts(StandInServer s, Request req) {
		if (s.user(req) == null)
			return fail("请重新登录");
		String category = s.find("askCategories", "id", req.param("category")) != null ? req.param("category") : null;
		JsonArray experts = new JsonArray();
		for (JsonElement e : s.list("users"))
			if (e.getAsJsonObject().has("isExport") && e.getAsJsonObject().get("isExport").getAsBoolean()
					&& (category == null || category.equals(str(e.getAsJsonObject(), "category")))) {
				JsonObject expert = new JsonObject();
				expert.add("user", s.userBean(str(e.getAsJsonObject(), "userId")));
				experts.add(expert);
			}
		JsonObject o = ok();
		o.add("experts", experts);
		return o;
	}

	/** AnswerListParserBean: the categories and a page of the questions, newest first, of a category or class. */
	private JsonObject list(StandInServer s, Request req) {
		if (s.user(req) == null)
			return fail("请重新登录");
		String category = req.param("category");
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement e : newestFirst(s))
			if (category == null || category.isEmpty() || category.equals(str(e.getAsJsonObject(), "category"))
					|| category.equals(str(e.getAsJsonObject(), "classId")))
				found.add(question(s, e.getAsJsonObject(), false));
		JsonObject o = page(req, found);
		o.add("categories", s.list("askCategories"));
		return o;
	}

	/** AnswerListParserBean: a page of the questions whose text holds the keywords. */
	private JsonObject search(StandInServer s, Request req) {
		String keywords = String.valueOf(req.param("keywords")).trim();
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement e : newestFirst(s))
			if (str(e.getAsJsonObject(), "content").contains(keywords))
				found.add(question(s, e.getAsJsonObject(), false));
		return page(req, found);
	}

	/** AnswerDetailParserBean: {question} with its pictures and answers. */
	private JsonObject details(StandInServer s, Request req) {
		JsonObject q = s.find("questions", "askId", req.param("askId"));
		if (q == null)
			return fail("问题不存在");
		JsonObject o = ok();
		o.add("question", question(s, q, true));
		return o;
	}

	/** A new question (content, the class as id, planId, photos) of the user. */
	private JsonObject add(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		if (req.param("content") == null || req.param("content").trim().isEmpty())
			return fail("请输入问题内容");
		JsonObject q = new JsonObject();
		q.addProperty("askId", s.newId());
		q.addProperty("userId", str(user, "userId"));
		q.addProperty("classId", req.param("id"));
		q.addProperty("planId", req.param("planId"));
		q.addProperty("content", req.param("content"));
		q.addProperty("time", System.currentTimeMillis());
		q.add("pictures", s.pictures(req, "ask-" + str(q, "askId")));
		q.add("answers", new JsonArray());
		s.list("questions").add(q);
		return ok();
	}

	/** A new answer (content, photos) of the user to the question id. */
	private JsonObject answer(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		JsonObject q = s.find("questions", "askId", req.param("id"));
		if (user == null)
			return fail("请重新登录");
		if (q == null)
			return fail("问题不存在");
		if (req.param("content") == null || req.param("content").trim().isEmpty())
			return fail("请输入回答内容");
		JsonObject a = new JsonObject();
		a.addProperty("id", s.newId());
		a.addProperty("userId", str(user, "userId"));
		a.addProperty("content", req.param("content"));
		a.addProperty("time", System.currentTimeMillis());
		a.addProperty("adopted", false);
		a.add("pictures", s.pictures(req, "answer-" + str(a, "id")));
		q.getAsJsonArray("answers").add(a);
		return ok();
	}

	/** The asker adopts another user's answer, once per question. */
	private JsonObject adopt(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		JsonObject q = s.find("questions", "askId", req.param("askId"));
		if (user == null)
			return fail("请重新登录");
		if (q == null)
			return fail("问题不存在");
		if (!str(user, "userId").equals(str(q, "userId")))
			return fail("只能采纳自己问题的回答");
		if (resolved(q))
			return fail("已经采纳过最佳答案");
		for (JsonElement e : q.getAsJsonArray("answers")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "id").equals(req.param("answerId"))) {
				if (str(a, "userId").equals(str(user, "userId")))
					return fail("不能采纳自己的回答");
				a.addProperty("adopted", true);
				return ok("采纳成功");
			}
		}
		return fail("回答不存在");
	}

	private static List<JsonElement> newestFirst(StandInServer s) {
		List<JsonElement> all = new ArrayList<>(s.list("questions").asList());
		all.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(),
				a.getAsJsonObject().get("time").getAsLong()));
		return all;
	}

	private static boolean resolved(JsonObject q) {
		for (JsonElement a : q.getAsJsonArray("answers"))
			if (a.getAsJsonObject().get("adopted").getAsBoolean())
				return true;
		return false;
	}

	/** AnswerQuestionParserBean; with detail an AnswerInfoParserBean (pictures, answers). */
	static JsonObject question(StandInServer s, JsonObject q, boolean detail) {
		JsonObject o = new JsonObject();
		o.addProperty("askId", str(q, "askId"));
		o.add("user", s.userBean(str(q, "userId")));
		o.addProperty("content", str(q, "content"));
		o.addProperty("answersCount", q.getAsJsonArray("answers").size());
		o.add("time", q.get("time"));
		o.addProperty("resolved", resolved(q));
		if (detail) {
			o.add("pictures", q.get("pictures"));
			JsonArray answers = new JsonArray();
			for (JsonElement e : q.getAsJsonArray("answers")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.add("user", s.userBean(str(a, "userId")));
				answers.add(a);
			}
			o.add("answers", answers);
		}
		return o;
	}
}
