/*
 * Stand-in for the app's backend (see StandInServer), start and login area: the companies to log in
 * to, login by phone number and password, registration on the open platform, the news headlines, the
 * ids of the user's groups and the access statistics.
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
import java.util.UUID;

class LoginArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		// ArrayList<LoginData>: id, name, domain, demoUserName, demoUserPassword
		server.on("micro-class/login-data.php", req -> server.list("companies"));
		server.on("micro-class/login.php", req -> login(server, req));
		server.on("micro-class/register.php", req -> register(server, req));
		server.on("news/list.php", req -> news(server, req));
		server.on("groups/my-groups-id.php", req -> myGroupIds(server, req));
		server.on("access-statistics.php", req -> visit(server, req));
	}

	/** phoneNumber + password + companyId -> LoginParseBean {user}; the user keeps one token. */
	private JsonObject login(StandInServer server, Request req) {
		for (JsonElement e : server.list("users")) {
			JsonObject user = e.getAsJsonObject();
			if (req.param("phoneNumber") != null && req.param("phoneNumber").equals(str(user, "userName"))
					&& req.param("password") != null && req.param("password").equals(str(user, "password"))
					&& String.valueOf(req.param("companyId")).equals(str(user, "companyId"))) {
				if (str(user, "token") == null)
					user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
				user.addProperty("lastLoginDeviceId", req.param("deviceId"));
				JsonObject bean = ok();
				bean.add("user", without(user, "password"));
				return bean;
			}
		}
		return fail("所在公司、用户名或密码有误");
	}

	/**
	 * phoneNumber + password -> LoginParseBean {user}: a new user of the company open to registration
	 * (the one named 飞课移动学习平台, the only one whose login screen offers it), logged in at once.
	 */
	private JsonObject register(StandInServer server, Request req) {
		String phone = req.param("phoneNumber"), password = req.param("password");
		if (phone == null || phone.isEmpty() || password == null || password.isEmpty())
			return fail("请输入用户名和密码");
		if (server.find("users", "userName", phone) != null)
			return fail("该手机号已注册");
		JsonObject user = new JsonObject();
		user.addProperty("userId", server.newId());
		user.addProperty("companyId", str(server.find("companies", "name", "飞课移动学习平台"), "id"));
		user.addProperty("userName", phone);
		user.addProperty("password", password);
		user.addProperty("nickname", phone);
		user.addProperty("level", 1);
		user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		user.addProperty("lastLoginDeviceId", req.param("deviceId"));
		server.list("users").add(user);
		JsonObject bean = ok();
		bean.add("user", without(user, "password"));
		return bean;
	}

	/** NewListParseBean: the news, newest first, paged. */
	private JsonObject news(StandInServer server, Request req) {
		List<JsonElement> news = new ArrayList<>(server.list("news").asList());
		news.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(),
				a.getAsJsonObject().get("time").getAsLong()));
		return page(req, news);
	}

	/** ArrayList<String>: the ids of the groups whose memberIds hold the user. */
	private JsonElement myGroupIds(StandInServer server, Request req) {
		JsonObject user = server.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonArray ids = new JsonArray();
		for (JsonElement g : server.list("groups"))
			if (g.getAsJsonObject().getAsJsonArray("memberIds").contains(user.get("userId")))
				ids.add(g.getAsJsonObject().get("id"));
		return ids;
	}

	/** Records the visit (userId, osName, osVersion, appVersion, time) under "visits". */
	private JsonObject visit(StandInServer server, Request req) {
		if (server.user(req) == null)
			return fail("用户不存在");
		JsonObject visit = new JsonObject();
		for (String name : new String[] { "userId", "osName", "osVersion", "appVersion" })
			visit.addProperty(name, req.param(name));
		visit.addProperty("time", System.currentTimeMillis());
		server.list("visits").add(visit);
		return ok();
	}
}
