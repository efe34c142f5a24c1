/*
 * Stand-in for the app's backend (see StandInServer), groups and chat area: the group lists, a
 * group's info and members, the admin check, leaving and removing members, join requests and their
 * approval, the chat (pages of messages, one message, text and picture messages) and the shared
 * pictures. Each record of "groups" holds its memberIds and adminIds (user ids), its join
 * requests ("validations": userId, message, time, status 0 open / 1 approved), its "messages"
 * (userId, time, text or pictureSmall/pictureBig) and its shared "pictures" (userId, time,
 * pictureSmall, pictureBig).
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
import java.util.Arrays;
import java.util.List;

class GroupArea implements StandInServer.Area {

	@Override
	public void register(StandInServer s) {
		s.on("groups/list.php", req -> groups(s, req, false));
		s.on("groups/my-groups.php", req -> groups(s, req, true));
		s.on("groups/info.php", req -> info(s, req));
		s.on("groups/is-admin.php", req -> isAdmin(s, req));
		s.on("groups/exit.php", req -> exit(s, req));
		s.on("groups/remove-members.php", req -> removeMembers(s, req));
		s.on("groups/join-request.php", req -> joinRequest(s, req));
		s.on("groups/validations.php", req -> validations(s, req));
		s.on("groups/approve.php", req -> approve(s, req));
		s.on("groups/messages.php", req -> messages(s, req));
		s.on("groups/message.php", req -> message(s, req));
		s.on("groups/send-message.php", req -> send(s, req, req.param("text"), null));
		s.on("groups/send-picture.php", req -> sendPicture(s, req));
		s.on("groups/shared-pictures.php", req -> pictures(s, req));
		s.on("groups/upload-picture.php", req -> uploadPicture(s, req));
	}

	/** GroupListParseBean: all groups, or only mine, paged. */
	private JsonObject groups(StandInServer s, Request req, boolean mine) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : s.list("groups"))
			if (!mine || has(e.getAsJsonObject(), "memberIds", user))
				items.add(bean(e.getAsJsonObject()));
		return page(req, items);
	}

	/** GroupInfoParseBean with its members (SelectableUserParserBean). */
	private JsonObject info(StandInServer s, Request req) {
		JsonObject group = group(s, req);
		if (s.user(req) == null || group == null)
			return fail("群组不存在");
		JsonObject bean = ok(bean(group));
		JsonArray members = new JsonArray();
		for (JsonElement id : group.getAsJsonArray("memberIds")) {
			JsonObject user = s.find("users", "userId", id.getAsString());
			JsonObject member = new JsonObject();
			for (String f : new String[] { "userId", "nickname", "headUrl" })
				member.add(f, user.get(f));
			members.add(member);
		}
		bean.add("members", members);
		return bean;
	}

	/** IsGroupAdmin {isAdmin}. */
	private JsonObject isAdmin(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null)
			return fail("群组不存在");
		JsonObject o = ok();
		o.addProperty("isAdmin", has(group, "adminIds", user));
		return o;
	}

	/** A member leaves the group. */
	private JsonObject exit(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "memberIds", user))
			return fail("您不是该群成员");
		group.getAsJsonArray("memberIds").remove(user.get("userId"));
		group.getAsJsonArray("adminIds").remove(user.get("userId"));
		return ok("已退出群组");
	}

	/** An admin removes the members of userIds (comma separated). */
	private JsonObject removeMembers(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "adminIds", user))
			return fail("只有管理员可以移除成员");
		for (String id : String.valueOf(req.param("userIds")).split(","))
			group.getAsJsonArray("memberIds").remove(new JsonPrimitive(id));
		return ok("已移除成员");
	}

	/** Someone not yet in the group asks to join with a message; one open request each. */
	private JsonObject joinRequest(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null)
			return fail("群组不存在");
		if (has(group, "memberIds", user))
			return fail("您已是该群成员");
		for (JsonElement e : group.getAsJsonArray("validations"))
			if (user.get("userId").equals(e.getAsJsonObject().get("userId"))
					&& e.getAsJsonObject().get("status").getAsInt() == 0)
				return fail("申请已提交，请等待审核");
		JsonObject validation = new JsonObject();
		validation.addProperty("id", s.newId());
		validation.add("userId", user.get("userId"));
		validation.addProperty("message", req.param("message"));
		validation.addProperty("time", System.currentTimeMillis());
		validation.addProperty("status", 0);
		group.getAsJsonArray("validations").add(validation);
		return ok("申请已发送");
	}

	/** GroupValidationsListParserBean: the group's join requests, newest first, for an admin. */
	private JsonObject validations(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "adminIds", user))
			return fail("只有管理员可以查看入群申请");
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : group.getAsJsonArray("validations")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			v.add("user", s.userBean(str(v, "userId")));
			v.remove("userId");
			items.add(0, v);
		}
		JsonObject o = page(req, items);
		o.add("validations", o.remove("content"));
		return o;
	}

	/** An admin approves a join request: it is marked approved and its user becomes a member. */
	private JsonObject approve(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "adminIds", user))
			return fail("只有管理员可以审核");
		for (JsonElement e : group.getAsJsonArray("validations")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "id").equals(req.param("validationId"))) {
				v.addProperty("status", 1);
				if (!group.getAsJsonArray("memberIds").contains(v.get("userId")))
					group.getAsJsonArray("memberIds").add(v.get("userId"));
				return ok("已同意入群");
			}
		}
		return fail("申请不存在");
	}

	/** ChattingListParserBean: the count messages before time (0: the newest), oldest first. */
	private JsonObject messages(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "memberIds", user))
			return fail("您不是该群成员");
		long time = Long.parseLong(req.param("time"));
		int count = req.intParam("count", 20);
		JsonArray messages = new JsonArray();
		List<JsonElement> all = new ArrayList<>(group.getAsJsonArray("messages").asList());
		all.sort((a, b) -> Long.compare(a.getAsJsonObject().get("time").getAsLong(), b.getAsJsonObject().get("time").getAsLong()));
		for (int i = all.size() - 1; i >= 0 && messages.size() < count; i--) {
			JsonObject m = all.get(i).getAsJsonObject();
			if (time == 0 || m.get("time").getAsLong() < time)
				messages.add(messageBean(s, m));
		}
		JsonArray oldestFirst = new JsonArray();
		for (int i = messages.size() - 1; i >= 0; i--)
			oldestFirst.add(messages.get(i));
		JsonObject o = ok();
		o.add("group", bean(group));
		o.add("messages", oldestFirst);
		return o;
	}

	/** ChattingItemParserBean: one message of the group by its id. */
	private JsonObject message(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "memberIds", user))
			return fail("您不是该群成员");
		for (JsonElement e : group.getAsJsonArray("messages"))
			if (str(e.getAsJsonObject(), "id").equals(req.param("messageId")))
				return ok(messageBean(s, e.getAsJsonObject()));
		return fail("消息不存在");
	}

	/** A member's text or picture message joins the group's chat. */
	private JsonObject send(StandInServer s, Request req, String text, String picture) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "memberIds", user))
			return fail("您不是该群成员");
		if ((text == null || text.trim().isEmpty()) && picture == null)
			return fail("消息不能为空");
		JsonObject m = new JsonObject();
		m.addProperty("id", s.newId());
		m.add("userId", user.get("userId"));
		m.addProperty("time", System.currentTimeMillis());
		m.addProperty("text", text);
		m.addProperty("pictureSmall", picture);
		m.addProperty("pictureBig", picture);
		group.getAsJsonArray("messages").add(m);
		group.addProperty("latestActivityTime", m.get("time").getAsLong());
		return ok();
	}

	/** The multipart "picture" as a picture message. */
	private JsonObject sendPicture(StandInServer s, Request req) {
		String path = store(s, req);
		return path == null ? fail("发送失败！") : send(s, req, null, path);
	}

	/** GroupPicturesParserBean: the group's shared pictures (category 1: mine), newest first, paged. */
	private JsonObject pictures(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null)
			return fail("群组不存在");
		List<JsonElement> items = new ArrayList<>();
		for (JsonElement e : group.getAsJsonArray("pictures"))
			if (req.intParam("category", 0) != 1 || user.get("userId").equals(e.getAsJsonObject().get("userId")))
				items.add(0, e);
		return page(req, items);
	}

	/** A member shares the multipart "picture" with the group. */
	private JsonObject uploadPicture(StandInServer s, Request req) {
		JsonObject user = s.user(req), group = group(s, req);
		if (user == null || group == null || !has(group, "memberIds", user))
			return fail("您不是该群成员");
		String path = store(s, req);
		if (path == null)
			return fail("上传失败！");
		JsonObject picture = new JsonObject();
		picture.add("userId", user.get("userId"));
		picture.addProperty("time", System.currentTimeMillis());
		picture.addProperty("pictureSmall", path);
		picture.addProperty("pictureBig", path);
		group.getAsJsonArray("pictures").add(picture);
		return ok();
	}

	// ---- helpers ----

	/** The group named by the groupId parameter, or null. */
	private static JsonObject group(StandInServer s, Request req) {
		return s.find("groups", "id", req.param("groupId"));
	}

	/** Whether the user's id is in the group's list of ids (memberIds, adminIds). */
	private static boolean has(JsonObject group, String ids, JsonObject user) {
		return group.getAsJsonArray(ids).contains(user.get("userId"));
	}

	/** GroupInfoParseBean's fields of a group record, without its members. */
	private static JsonObject bean(JsonObject group) {
		JsonObject bean = new JsonObject();
		for (String f : Arrays.asList("id", "name", "icon", "introduction", "latestActivityTime"))
			bean.add(f, group.get(f));
		bean.addProperty("membersCountAll", group.getAsJsonArray("memberIds").size());
		return bean;
	}

	/** ChattingItemParserBean of a message record. */
	private static JsonObject messageBean(StandInServer s, JsonObject m) {
		JsonObject bean = m.deepCopy();
		bean.add("user", s.userBean(str(m, "userId")));
		bean.remove("userId");
		return bean;
	}

	/** Keeps the multipart "picture" as files/group-N.ext; its path, or null when none came. */
	private static String store(StandInServer s, Request req) {
		Request.Upload upload = req.file("picture");
		if (upload == null || upload.bytes.length == 0)
			return null;
		String name = upload.fileName.contains(".") ? upload.fileName.substring(upload.fileName.lastIndexOf('.')) : "";
		String path = "files/group-" + s.newId() + name;
		s.putFile(path, upload.contentType, upload.bytes);
		return path;
	}
}
