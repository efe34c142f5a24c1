/*
 * Stand-in for the app's backend (see StandInServer), account and profile area: the own and other
 * users' profiles, profile updates, the avatar upload, the password change, follows, private
 * messages, a user's questions, answers and challenges, the share info and the sign-in report page.
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.fail;
import static com.cysara.feike.standin.StandInServer.ok;
import static com.cysara.feike.standin.StandInServer.page;
import static com.cysara.feike.standin.StandInServer.str;
import static com.cysara.feike.standin.StandInServer.without;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProfileArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		server.on("profile/my.php", req -> server.signedIn(req, u -> ok(without(u, "password"))));
		server.on("profile/user-profile.php", req -> server.signedIn(req, u -> {
			JsonObject other = server.find("users", "userId", req.param("queriedUserId"));
			if (other == null)
				return fail("用户不存在");
			JsonObject bean = ok();
			bean.add("user", pub(other));
			return bean;
		}));
		server.on("profile/expert-introduce.php", req -> server.signedIn(req, u -> {
			JsonObject expert = server.find("users", "userId", req.param("expertUserId"));
			if (expert == null)
				return fail("用户不存在");
			JsonObject bean = ok();
			bean.addProperty("introduce", str(expert, "introduction"));
			return bean;
		}));
		server.on("profile/is-user-followed-by-me.php", req -> server.signedIn(req, u -> {
			JsonObject bean = ok();
			bean.addProperty("followed", follow(server, str(u, "userId"), req.param("queriedUserId")) != null);
			return bean;
		}));
		server.on("profile/follow.php", req -> server.signedIn(req, u -> follow(server, req, u)));
		server.on("profile/update.php", req -> server.signedIn(req, u -> {
			if (req.param("introduction") != null)
				u.addProperty("introduction", req.param("introduction"));
			if (req.param("sex") != null)
				u.addProperty("sex", req.intParam("sex", 0));
			return ok("修改成功");
		}));
		server.on("profile/upload-head.php", req -> server.signedIn(req, u -> {
			Request.Upload picture = req.file("picture");
			if (picture == null || picture.bytes.length == 0)
				return fail("请选择图片");
			String path = "files/head-" + str(u, "userId") + "-" + server.newId() + ".jpg";
			server.putFile(path, "image/jpeg", picture.bytes);
			u.addProperty("headUrl", path);
			// the new head URL goes back as the message
			return ok(path);
		}));
		server.on("profile/update-password.php", req -> server.signedIn(req, u -> {
			if (!str(u, "password").equals(req.param("oldPassword")))
				return fail("原密码错误");
			u.addProperty("password", req.param("newPassword"));
			return ok("密码修改成功");
		}));
		server.on("profile/my-followed.php", req -> server.signedIn(req, u -> page(req, follows(server, u, "userId", "followedUserId"))));
		server.on("profile/my-followers.php", req -> server.signedIn(req, u -> page(req, follows(server, u, "followedUserId", "userId"))));
		server.on("profile/my-messages.php", req -> server.signedIn(req, u -> page(req, conversations(server, str(u, "userId")))));
		server.on("profile/send-message.php", req -> server.signedIn(req, u -> {
			if (server.find("users", "userId", req.param("receiverUserId")) == null)
				return fail("用户不存在");
			JsonObject msg = new JsonObject();
			msg.addProperty("id", server.newId());
			msg.addProperty("fromUserId", str(u, "userId"));
			msg.addProperty("toUserId", req.param("receiverUserId"));
			msg.addProperty("content", req.param("content"));
			msg.addProperty("time", System.currentTimeMillis());
			msg.addProperty("read", false);
			server.list("messages").add(msg);
			return ok("发送成功");
		}));
		server.on("micro-all/user-rescource-counts.php", req -> server.signedIn(req, u -> {
			JsonObject bean = ok();
			bean.addProperty("followed", follows(server, u, "userId", "followedUserId").size());
			bean.addProperty("followers", follows(server, u, "followedUserId", "userId").size());
			int unread = 0;
			for (JsonElement e : server.list("messages"))
				if (str(u, "userId").equals(str(e.getAsJsonObject(), "toUserId")) && !e.getAsJsonObject().get("read").getAsBoolean())
					unread++;
			bean.addProperty("newPrivateMessageCount", unread);
			return bean;
		}));
		server.on("micro-ask/user-questions.php", req -> server.signedIn(req, u -> {
			List<JsonElement> items = new ArrayList<>();
			for (JsonElement e : server.list("questions"))
				if (req.param("queriedUserId").equals(str(e.getAsJsonObject(), "userId")))
					items.add(QaArea.question(server, e.getAsJsonObject(), false));
			return page(req, items);
		}));
		server.on("micro-ask/user-answers.php", req -> server.signedIn(req, u -> {
			List<JsonElement> items = new ArrayList<>();
			for (JsonElement e : server.list("userAnswers")) {
				JsonObject a = e.getAsJsonObject();
				if (req.param("queriedUserId").equals(str(a, "userId"))
						&& (req.param("resType") == null || req.param("resType").equals(str(a, "resType"))))
					items.add(a);
			}
			return page(req, items);
		}));
		server.on("challenge/user-challenges.php", req -> server.signedIn(req, u -> {
			List<JsonElement> items = new ArrayList<>();
			for (JsonElement e : server.list("challenges"))
				if (ChallengeArea.member(e.getAsJsonObject(), req.param("queriedUserId")) != null)
					items.add(ChallengeArea.row(e.getAsJsonObject()));
			return page(req, items);
		}));
		server.on("share-info.php", req -> server.signedIn(req, u -> {
			JsonObject bean = ok(server.data.getAsJsonObject("shareInfo"));
			bean.addProperty("shareUrl", str(bean, "shareUrl") + "?inviter=" + str(u, "userId"));
			return bean;
		}));
		server.on("template/saas/report_sign.php", req -> report(server));
	}

	/** A user as others see him: no password, no token. */
	private static JsonObject pub(JsonObject user) {
		return without(user, "password", "token", "lastLoginDeviceId");
	}

	private static JsonObject follow(StandInServer server, String userId, String followedUserId) {
		for (JsonElement e : server.list("follows"))
			if (userId.equals(str(e.getAsJsonObject(), "userId"))
					&& String.valueOf(followedUserId).equals(str(e.getAsJsonObject(), "followedUserId")))
				return e.getAsJsonObject();
		return null;
	}

	/** followedUserId + isFollow (true follows, false unfollows). */
	private static JsonObject follow(StandInServer server, Request req, JsonObject u) {
		String other = req.param("followedUserId");
		if (server.find("users", "userId", other) == null)
			return fail("用户不存在");
		JsonObject record = follow(server, str(u, "userId"), other);
		if (Boolean.parseBoolean(req.param("isFollow"))) {
			if (record == null) {
				record = new JsonObject();
				record.addProperty("userId", str(u, "userId"));
				record.addProperty("followedUserId", other);
				server.list("follows").add(record);
			}
			return ok("关注成功");
		}
		if (record != null)
			server.list("follows").remove(record);
		return ok("已取消关注");
	}

	/** The users on the other side (field other) of the follows whose field mine is the user. */
	private static List<JsonElement> follows(StandInServer server, JsonObject u, String mine, String other) {
		List<JsonElement> users = new ArrayList<>();
		for (JsonElement e : server.list("follows"))
			if (str(u, "userId").equals(str(e.getAsJsonObject(), mine))) {
				JsonObject user = server.find("users", "userId", str(e.getAsJsonObject(), other));
				if (user != null)
					users.add(pub(user));
			}
		return users;
	}

	/** MyMsgContentParserBean per other user: user, headUrl, unreadMessagesCount, latestMessageTime. */
	private static List<JsonElement> conversations(StandInServer server, String me) {
		Map<String, JsonObject> byUser = new LinkedHashMap<>();
		for (JsonElement e : server.list("messages")) {
			JsonObject m = e.getAsJsonObject();
			boolean toMe = me.equals(str(m, "toUserId"));
			String other = toMe ? str(m, "fromUserId") : str(m, "toUserId");
			JsonObject user = server.find("users", "userId", other);
			if ((!toMe && !me.equals(str(m, "fromUserId"))) || user == null)
				continue;
			JsonObject row = byUser.get(other);
			if (row == null) {
				row = new JsonObject();
				row.add("user", server.userBean(other));
				row.add("headUrl", user.get("headUrl"));
				row.addProperty("unreadMessagesCount", 0);
				row.addProperty("latestMessageTime", 0L);
				byUser.put(other, row);
			}
			if (toMe && !m.get("read").getAsBoolean())
				row.addProperty("unreadMessagesCount", row.get("unreadMessagesCount").getAsInt() + 1);
			row.addProperty("latestMessageTime", Math.max(row.get("latestMessageTime").getAsLong(), m.get("time").getAsLong()));
		}
		return new ArrayList<JsonElement>(byUser.values());
	}

	/** The sign-in statistics page: each user of the seed with his count of class check-ins ("classCheckIns"). */
	private static StandInServer.Reply report(StandInServer server) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>签到统计报表</title></head>"
				+ "<body><h3>签到统计报表</h3><table><tr><th>学员</th><th>签到次数</th></tr>");
		for (JsonElement e : server.list("users")) {
			int count = 0;
			for (JsonElement c : server.list("classCheckIns"))
				if (str(e.getAsJsonObject(), "userId").equals(str(c.getAsJsonObject(), "userId")))
					count++;
			html.append("<tr><td>").append(str(e.getAsJsonObject(), "nickname")).append("</td><td>").append(count)
					.append("</td></tr>");
		}
		return StandInServer.file("text/html; charset=UTF-8",
				html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}
}
