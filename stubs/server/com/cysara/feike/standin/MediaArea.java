/*
 * Stand-in for the app's backend (see StandInServer), players, reading and speech area: the SCORM
 * class page, notes written from the player, learning records, read and speech
 * details with their "you may like" lists, and the chunked upload of a speech file. It also serves
 * the seed's read documents, of any type, as a small generated file (a one-page PDF; the class
 * area serves the class videos). Learning records go under "learnActions" (and the resource under
 * "studies"), notes under "notes", uploads under "speechUploads" (the player's questions go to the Q&A area).
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.fail;
import static com.cysara.feike.standin.StandInServer.ok;
import static com.cysara.feike.standin.StandInServer.str;
import static com.cysara.feike.standin.StandInServer.without;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

class MediaArea implements StandInServer.Area {

	@Override
	public void register(StandInServer s) {
		s.on("micro-class/study.php", req -> studyPage(s, req));
		s.on("micro-class/writeNote.php", req -> writeNote(s, req));
		s.on("micro-all/record-learn-action.php", req -> learnAction(s, req));
		s.on("micro-read/details.php", req -> details(s, "reads", "microReadInfo", req));
		s.on("micro-speech/details.php", req -> details(s, "speeches", "speechInfo", req));
		s.on("micro-speech/upload.php", req -> upload(s, req));
		for (JsonElement e : s.list("reads"))
			if (String.valueOf(str(e.getAsJsonObject(), "downloadUrl")).startsWith("files/"))
				s.putFile(str(e.getAsJsonObject(), "downloadUrl"), "application/pdf", pdf());
	}

	/** The class's web page (userId 0 = a guest); a signed-in user's class joins his studies. */
	private Object studyPage(StandInServer s, Request req) {
		JsonObject cls = s.find("classes", "id", req.param("resId"));
		JsonObject user = s.user(req);
		if (cls == null || (user == null && !"0".equals(req.param("userId"))))
			return new StandInServer.Reply(404, "text/html; charset=UTF-8", html("课程不存在或登录已失效"));
		if (user != null)
			study(s, user, "MICRO-CLASS", req.param("resId"));
		return StandInServer.file("text/html; charset=UTF-8", html(str(cls, "title")));
	}

	/** A note (classId, note, planId, optional "picture" uploads) of the user, newest last. */
	private JsonObject writeNote(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		if (req.param("note") == null || req.param("note").trim().isEmpty())
			return fail("请输入笔记内容");
		JsonObject note = new JsonObject();
		note.add("userId", user.get("userId"));
		note.addProperty("classId", req.param("classId"));
		note.addProperty("note", req.param("note"));
		note.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		note.add("pictures", s.pictures(req, "note-" + s.newId()));
		s.list("notes").add(note);
		return ok();
	}

	/** One learning action (resId, resType, planId) of the user. */
	private JsonObject learnAction(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		if (req.param("resId") == null || req.param("resType") == null)
			return fail("参数错误");
		JsonObject action = new JsonObject();
		for (String name : new String[] { "userId", "resId", "resType", "planId" })
			action.addProperty(name, req.param(name));
		action.addProperty("time", System.currentTimeMillis());
		s.list("learnActions").add(action);
		study(s, user, req.param("resType"), req.param("resId"));
		return ok();
	}

	/** The user's studies (his classes and reads) hold the resource once. */
	private static void study(StandInServer s, JsonObject user, String resType, String resId) {
		for (JsonElement e : s.list("studies"))
			if (user.get("userId").equals(e.getAsJsonObject().get("userId"))
					&& resType.equals(str(e.getAsJsonObject(), "resType")) && resId.equals(str(e.getAsJsonObject(), "resId")))
				return;
		JsonObject study = new JsonObject();
		study.add("userId", user.get("userId"));
		study.addProperty("resType", resType);
		study.addProperty("resId", resId);
		s.list("studies").add(study);
	}

	/** A read or a speech by id: the item (its question apart), the question, and up to 3 others. */
	private JsonObject details(StandInServer s, String key, String infoField, Request req) {
		JsonObject item = s.find(key, "id", req.param("id"));
		if (item == null)
			return fail("内容不存在");
		JsonObject bean = new JsonObject();
		bean.add(infoField, without(item, "question"));
		if (item.has("question"))
			bean.add("question", item.get("question"));
		JsonArray others = new JsonArray();
		for (JsonElement e : s.list(key))
			if (e != item && others.size() < 3)
				others.add(without(e.getAsJsonObject(), "question"));
		bean.add("youMayLike", others);
		return ok(bean);
	}

	/**
	 * One chunk (data) of a speech file: it must start where the received bytes end (beginIndex);
	 * with accomplish=true the file is kept at files/speech-&lt;fileId&gt;.&lt;fileType&gt;.
	 */
	private JsonObject upload(StandInServer s, Request req) {
		Request.Upload data = req.file("data");
		String fileId = req.param("fileId");
		if (fileId == null || data == null)
			return fail("参数错误");
		JsonObject upload = s.find("speechUploads", "fileId", fileId);
		if (upload == null) {
			upload = new JsonObject();
			upload.addProperty("fileId", fileId);
			upload.addProperty("data", "");
			s.list("speechUploads").add(upload);
		}
		byte[] received = Base64.getDecoder().decode(str(upload, "data"));
		if (req.intParam("beginIndex", -1) != received.length)
			return fail("数据位置不符");
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.writeBytes(received);
		all.writeBytes(data.bytes);
		upload.addProperty("data", Base64.getEncoder().encodeToString(all.toByteArray()));
		upload.addProperty("fileName", req.param("fileName"));
		upload.addProperty("fileSize", req.param("fileSize"));
		if ("true".equals(req.param("accomplish"))) {
			upload.addProperty("url", "files/speech-" + fileId + "." + req.param("fileType"));
			s.putFile(str(upload, "url"), "application/octet-stream", all.toByteArray());
		}
		return ok();
	}

	private static byte[] html(String title) {
		return ("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A one-page blank PDF. */
	private static byte[] pdf() {
		return ("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
				+ "2 0 obj <</Type /Pages /Kids [3 0 R] /Count 1>> endobj\n"
				+ "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 200 200]>> endobj\n"
				+ "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
	}
}
