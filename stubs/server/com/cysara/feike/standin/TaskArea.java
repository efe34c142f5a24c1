/*
 * Stand-in for the app's backend (see StandInServer), "me" page and task area: the company logo, the
 * study-step guide, tasks by type and level, taking a task, handing in
 * work (text and "picture" uploads), the task originator's approval, and the competency scores that
 * approved work earns.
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
import java.util.Locale;

class TaskArea implements StandInServer.Area {

	/** userTaskStatus: 0 not taken, 1 taken, 2 in approval, 3 rejected, 5 completed. */
	private static final int TAKEN = 1, IN_APPROVAL = 2, REJECTED = 3, COMPLETED = 5;

	private final StandInServer server;

	TaskArea() {
		this(null);
	}

	/** The endpoints of one server (AREAS is shared by every server started). */
	private TaskArea(StandInServer server) {
		this.server = server;
	}

	@Override
	public void register(StandInServer server) {
		TaskArea area = new TaskArea(server);
		server.on("logos.php", area::logo);
		server.on("learn-plan/steps-status.php", area::stepsStatus);
		server.on("micro-task/competency-total-score.php", area::competency);
		server.on("micro-task/competency-score-overview.php", area::competency);
		server.on("micro-task/competency-earn-score-history-list.php", area::earnHistory);
		server.on("micro-task/my-tasks.php", area::myTasks);
		server.on("micro-task/task-list.php", area::taskList);
		server.on("micro-task/details.php", area::details);
		server.on("micro-task/take-task.php", area::take);
		server.on("micro-task/task-works-list.php", area::works);
		server.on("micro-task/submit-task.php", area::submit);
		server.on("micro-task/my-check-detail.php", area::checkDetail);
		server.on("micro-task/approve-task.php", area::approve);
	}

	/** LogoBean {logoAndroid}: the logo of the user's company. */
	private JsonElement logo(Request req) {
		JsonObject user = server.find("users", "userId", req.param("userId"));
		JsonObject logo = user == null ? null : server.find("logos", "companyId", str(user, "companyId"));
		return logo == null ? fail("没有图标") : ok(logo);
	}

	/** ArrayList<StudyStepStateBean>: each step's plan, whether it is mine and whether I completed it. */
	private JsonElement stepsStatus(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonArray steps = new JsonArray();
		for (JsonElement e : server.list("studySteps")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject step = new JsonObject();
			step.add("index", s.get("index"));
			step.add("planId", s.get("planId"));
			step.addProperty("isMyStudyPlan", s.getAsJsonArray("learnerIds").contains(user.get("userId")));
			step.addProperty("hasMyPlanCompleted", s.getAsJsonArray("completedUserIds").contains(user.get("userId")));
			steps.add(step);
		}
		return steps;
	}

	/** CompetencyScore: per type the percent of the type's task score my completed tasks earned. */
	private JsonElement competency(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		int earnedAll = 0, allScores = 0;
		JsonArray scores = new JsonArray();
		for (int type = 0; type < 3; type++) {
			int earned = 0, all = 0;
			for (JsonElement e : server.list("tasks")) {
				JsonObject task = e.getAsJsonObject();
				if (task.get("type").getAsInt() == type) {
					all += task.get("competencyScore").getAsInt();
					if (status(task, user) == COMPLETED)
						earned += task.get("competencyScore").getAsInt();
				}
			}
			scores.add(all == 0 ? 0 : earned * 100 / all);
			earnedAll += earned;
			allScores += all;
		}
		JsonObject score = new JsonObject();
		score.addProperty("total", String.format(Locale.ROOT, "%.1f", allScores == 0 ? 0f : earnedAll * 100f / allScores));
		score.add("scores", scores);
		return ok(score);
	}

	/** CompetencyEarnScoreList: my completed tasks of the type, newest first, with my score in it. */
	private JsonElement earnHistory(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		int type = req.intParam("type", 0);
		List<JsonElement> entries = new ArrayList<>();
		for (JsonElement e : server.list("taskWorks")) {
			JsonObject work = e.getAsJsonObject();
			JsonObject task = server.find("tasks", "id", str(work, "taskId"));
			if (user.get("userId").equals(work.get("userId")) && work.get("userTaskStatus").getAsInt() == COMPLETED
					&& task.get("type").getAsInt() == type) {
				JsonObject entry = new JsonObject();
				entry.add("id", task.get("id"));
				entry.add("title", task.get("title"));
				entry.add("competencyScore", task.get("competencyScore"));
				entry.add("time", work.get("time"));
				entries.add(entry);
			}
		}
		entries.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(), a.getAsJsonObject().get("time").getAsLong()));
		JsonObject list = page(req, entries);
		list.addProperty("myCompetencyScore", earned(user, type));
		return list;
	}

	/** TaskListBean: the tasks I have taken, latest first. */
	private JsonElement myTasks(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		List<JsonElement> mine = new ArrayList<>();
		for (int i = server.list("userTasks").size() - 1; i >= 0; i--) {
			JsonObject taken = server.list("userTasks").get(i).getAsJsonObject();
			if (user.get("userId").equals(taken.get("userId")))
				mine.add(task(server.find("tasks", "id", str(taken, "taskId")), user));
		}
		return taskPage(req, user, mine, -1);
	}

	/** TaskListBean: the tasks of the type, with my level and my score in the type. */
	private JsonElement taskList(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		int type = req.intParam("type", 0);
		List<JsonElement> tasks = new ArrayList<>();
		for (JsonElement e : server.list("tasks"))
			if (e.getAsJsonObject().get("type").getAsInt() == type)
				tasks.add(task(e.getAsJsonObject(), user));
		return taskPage(req, user, tasks, type);
	}

	private JsonObject taskPage(Request req, JsonObject user, List<JsonElement> tasks, int type) {
		JsonObject list = page(req, tasks);
		list.add("myLevel", user.get("level"));
		list.addProperty("myCompetencyScore", type < 0 ? earned(user, 0) + earned(user, 1) + earned(user, 2) : earned(user, type));
		return list;
	}

	/** TaskBean by id, as the user sees it. */
	private JsonElement details(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonObject task = server.find("tasks", "id", req.param("id"));
		return task == null ? fail("任务不存在") : ok(task(task, user));
	}

	/** Takes the task (taskId) when my level reaches its minimum and I have not taken it yet. */
	private JsonElement take(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonObject task = server.find("tasks", "id", req.param("taskId"));
		if (task == null)
			return fail("任务不存在");
		int level = user.get("level").getAsInt();
		if (level < task.get("miniLevel").getAsInt())
			return fail(String.format("您的等级为%d，未达到该任务最低等级要求", level));
		if (status(task, user) != 0)
			return fail("您已接过该任务");
		JsonObject taken = new JsonObject();
		taken.add("taskId", task.get("id"));
		taken.add("userId", user.get("userId"));
		taken.addProperty("userTaskStatus", TAKEN);
		taken.addProperty("time", System.currentTimeMillis());
		server.list("userTasks").add(taken);
		return ok("接任务成功");
	}

	/** TaskWorkListBean: the works handed in for the task (id), newest first. */
	private JsonElement works(Request req) {
		if (server.user(req) == null)
			return fail("请重新登录");
		List<JsonElement> works = new ArrayList<>();
		for (JsonElement e : server.list("taskWorks"))
			if (e.getAsJsonObject().get("taskId").getAsString().equals(req.param("id")))
				works.add(work(e.getAsJsonObject()));
		works.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(), a.getAsJsonObject().get("time").getAsLong()));
		JsonObject list = page(req, works);
		list.add("taskWorksList", list.remove("content"));
		return list;
	}

	/** Hands in work for a taken task (id): content and the "picture" uploads; it then awaits approval. */
	private JsonElement submit(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonObject task = server.find("tasks", "id", req.param("id"));
		if (task == null)
			return fail("任务不存在");
		if (status(task, user) != TAKEN)
			return fail("请先接任务");
		if (req.param("content") == null || req.param("content").trim().isEmpty())
			return fail("请填写任务内容");
		JsonObject work = new JsonObject();
		work.addProperty("id", server.newId());
		work.add("taskId", task.get("id"));
		work.add("userId", user.get("userId"));
		work.addProperty("content", req.param("content"));
		work.addProperty("time", System.currentTimeMillis());
		JsonArray images = new JsonArray();
		for (Request.Upload picture : req.files("picture")) {
			String path = "files/work-" + work.get("id").getAsString() + "-" + images.size() + "-" + picture.fileName;
			server.putFile(path, picture.contentType, picture.bytes);
			images.add(path);
		}
		work.add("images", images);
		work.addProperty("userTaskStatus", IN_APPROVAL);
		server.list("taskWorks").add(work);
		taken(task, user).addProperty("userTaskStatus", IN_APPROVAL);
		return ok();
	}

	/** TaskCheckBean: the work (taskCheckId) with its task, for the task's originator. */
	private JsonElement checkDetail(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonObject work = server.find("taskWorks", "id", req.param("taskCheckId"));
		if (work == null)
			return fail("作品不存在");
		JsonObject task = server.find("tasks", "id", str(work, "taskId"));
		if (!user.get("userId").equals(task.get("creatorUserId")))
			return fail("只有任务发起者可以审批");
		JsonObject check = new JsonObject();
		check.add("userTaskStatus", work.get("userTaskStatus"));
		check.add("task", task(task, server.find("users", "userId", str(work, "userId"))));
		check.add("taskWork", work(work));
		return ok(check);
	}

	/** The originator approves (5) or rejects (3) a work awaiting approval, with feedback. */
	private JsonElement approve(Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonObject work = server.find("taskWorks", "id", req.param("taskCheckId"));
		if (work == null)
			return fail("作品不存在");
		JsonObject task = server.find("tasks", "id", str(work, "taskId"));
		if (!user.get("userId").equals(task.get("creatorUserId")))
			return fail("只有任务发起者可以审批");
		if (work.get("userTaskStatus").getAsInt() != IN_APPROVAL)
			return fail("该作品已审批");
		if (req.param("feedback") == null || req.param("feedback").trim().isEmpty())
			return fail("意见不能为空");
		int status = "true".equals(req.param("approved")) ? COMPLETED : REJECTED;
		work.addProperty("userTaskStatus", status);
		work.addProperty("feedback", req.param("feedback"));
		taken(task, server.find("users", "userId", str(work, "userId"))).addProperty("userTaskStatus", status);
		return ok(status == COMPLETED ? "审批通过" : "已驳回");
	}

	// ---- helpers ----

	/** The user's record of taking the task, or null. */
	private JsonObject taken(JsonObject task, JsonObject user) {
		for (JsonElement e : server.list("userTasks")) {
			JsonObject taken = e.getAsJsonObject();
			if (task.get("id").equals(taken.get("taskId")) && user.get("userId").equals(taken.get("userId")))
				return taken;
		}
		return null;
	}

	/** The user's userTaskStatus of the task, 0 when not taken. */
	private int status(JsonObject task, JsonObject user) {
		JsonObject taken = taken(task, user);
		return taken == null ? 0 : taken.get("userTaskStatus").getAsInt();
	}

	/** The score the user's completed tasks of the type earned. */
	private int earned(JsonObject user, int type) {
		int earned = 0;
		for (JsonElement e : server.list("tasks")) {
			JsonObject task = e.getAsJsonObject();
			if (task.get("type").getAsInt() == type && status(task, user) == COMPLETED)
				earned += task.get("competencyScore").getAsInt();
		}
		return earned;
	}

	/** TaskBean: the task with the user's status, the hours left and how many completed it. */
	private JsonObject task(JsonObject task, JsonObject user) {
		JsonObject bean = task.deepCopy();
		JsonObject taken = taken(task, user);
		bean.addProperty("userTaskStatus", taken == null ? 0 : taken.get("userTaskStatus").getAsInt());
		bean.addProperty("timeLeft", timeLeft(task, taken));
		int finished = 0;
		for (JsonElement e : server.list("userTasks"))
			if (task.get("id").equals(e.getAsJsonObject().get("taskId")) && e.getAsJsonObject().get("userTaskStatus").getAsInt() == COMPLETED)
				finished++;
		bean.addProperty("finishedUsersCount", finished);
		return bean;
	}

	/** TaskWorkBean: the work with its author as a UserParserBean and the hours left. */
	private JsonObject work(JsonObject work) {
		JsonObject bean = work.deepCopy();
		JsonObject author = server.find("users", "userId", str(work, "userId"));
		bean.add("user", server.userBean(str(work, "userId")));
		JsonObject task = server.find("tasks", "id", str(work, "taskId"));
		bean.addProperty("timeLeft", timeLeft(task, taken(task, author)));
		return bean;
	}

	/** Hours of the time limit left since the task was taken (the whole limit when not taken). */
	private static int timeLeft(JsonObject task, JsonObject taken) {
		int limit = task.get("timeLimit").getAsInt();
		if (taken == null)
			return limit;
		long hours = (System.currentTimeMillis() - taken.get("time").getAsLong()) / 3600000L;
		return (int) Math.max(0, limit - hours);
	}
}
