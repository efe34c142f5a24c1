/*
 * Stand-in for the remote webcast service that the app's own client (com.gensee.*) calls for a
 * live class (see StandInServer): access info by room number, login with the watch password
 * (an attendee gets a user id), the ALB ping (XML), and the stream commands open (a session),
 * play and keepalive. Webcasts are seeded under "webcasts"; their "messages" (module XML of chat,
 * Q&A, vote and the publish state close/pause/resume, by timestamp) reach a session as metadata
 * newer than its lasttimestamp. Attendees and sessions are kept under "webcastUsers" and
 * "webcastSessions". The stream itself is not served.
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class GenseeArea implements StandInServer.Area {

	@Override
	public void register(StandInServer s) {
		s.on("webcast/site/accessInfo", req -> access(s, req));
		s.on("webcast/site/loginInfo", req -> login(s, req));
		s.on("ping", req -> ping(s, req));
		for (JsonElement e : s.list("webcasts")) {
			String id = str(e.getAsJsonObject(), "webcastId");
			s.on("httpstreamcmd/open/" + id, req -> open(s, req, id));
			s.on("httpstreamcmd/play/" + id, req -> metadata(s, req, id));
			s.on("httpstreamcmd/keepalive/" + id, req -> metadata(s, req, id));
		}
	}

	/** number (room) -> result "1" with the webcast's id, subject and start, or result "0". */
	private JsonObject access(StandInServer s, Request req) {
		JsonObject webcast = s.find("webcasts", "number", req.param("number"));
		JsonObject o = new JsonObject();
		if (webcast == null) {
			o.addProperty("result", "0");
			return o;
		}
		o.addProperty("result", "1");
		o.addProperty("ipad", "true");
		o.addProperty("onlyweb", "0");
		o.addProperty("webcastId", str(webcast, "webcastId"));
		o.addProperty("login", "0");
		o.addProperty("watchword", "1");
		o.addProperty("subject", str(webcast, "subject"));
		o.add("startTime", webcast.get("startTime"));
		return o;
	}

	/** webcastId + watchword (+ nickName) -> the site info of a new attendee; unknown "0", wrong watchword "4". */
	private JsonObject login(StandInServer s, Request req) {
		JsonObject webcast = s.find("webcasts", "webcastId", req.param("webcastId"));
		JsonObject o = new JsonObject();
		if (webcast == null || !str(webcast, "watchword").equals(req.param("watchword"))) {
			o.addProperty("result", webcast == null ? "0" : "4");
			return o;
		}
		String host = req.header("Host");
		JsonObject user = new JsonObject();
		user.addProperty("userId", s.newId());
		user.addProperty("webcastId", str(webcast, "webcastId"));
		user.addProperty("nickName", req.param("nickName"));
		s.list("webcastUsers").add(user);
		o.addProperty("result", "1");
		o.add("siteId", webcast.get("siteId"));
		o.addProperty("userId", Long.parseLong(str(user, "userId")));
		o.addProperty("webcastId", str(webcast, "webcastId"));
		o.addProperty("webcastSubject", str(webcast, "subject"));
		o.addProperty("servicetype", "webcast");
		o.addProperty("ipowner", "0");
		o.addProperty("confpassword", "");
		o.addProperty("responsetype", "");
		o.addProperty("joinType", "0");
		o.addProperty("nickName", req.param("nickName"));
		o.addProperty("mainIdcCode", str(webcast, "idc"));
		o.addProperty("ablServer", "http://" + host);
		o.addProperty("webUrl", "http://" + host + "/");
		o.addProperty("isNeedVisitALB", "true");
		o.addProperty("ipLibEnabled", "false");
		o.addProperty("gcDomain", "");
		o.addProperty("gcPort", "");
		JsonObject ping = new JsonObject();
		ping.addProperty("code", str(webcast, "idc"));
		ping.addProperty("supported", "true");
		ping.addProperty("pingUrl", "http://" + host + "/");
		ping.addProperty("description", "本机");
		ping.addProperty("id", "1");
		ping.addProperty("name", str(webcast, "idc"));
		JsonArray array = new JsonArray();
		array.add(ping);
		o.add("array", array);
		JsonObject mainIdc = new JsonObject();
		mainIdc.addProperty("ablPort", host.replaceFirst(".*:", ""));
		o.add("mainIDC", mainIdc);
		return o;
	}

	/** confid + userid (an attendee) + idc -> PingResult naming this server, else failed with reason 2. */
	private StandInServer.Reply ping(StandInServer s, Request req) {
		JsonObject webcast = s.find("webcasts", "webcastId", req.param("confid"));
		String host = req.header("Host");
		boolean ok = webcast != null && attendee(s, req.param("userid"), req.param("confid"))
				&& (req.param("idc") == null || req.param("idc").isEmpty() || req.param("idc").equals(str(webcast, "idc")));
		String xml = ok ? "<PingResult connectsvr=\"" + host + "\" topsvr=\"" + host + "\" result=\"succeeded\" reason=\"0\"/>"
				: "<PingResult connectsvr=\"\" topsvr=\"\" result=\"failed\" reason=\"2\"/>";
		return text("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml);
	}

	/** userid (an attendee) -> joinresult with a new session id and the stream paths, else result 2. */
	private StandInServer.Reply open(StandInServer s, Request req, String webcastId) {
		if (!attendee(s, req.param("userid"), webcastId))
			return text("joinresult({\"result\":\"2\"})");
		JsonObject session = new JsonObject();
		session.addProperty("sessionId", "s" + s.newId());
		session.addProperty("webcastId", webcastId);
		session.addProperty("userId", req.param("userid"));
		s.list("webcastSessions").add(session);
		JsonObject o = new JsonObject();
		o.addProperty("result", "0");
		o.addProperty("sessionid", str(session, "sessionId"));
		o.addProperty("streamurl", "/live/" + webcastId + ".flv");
		o.addProperty("audioonlyurl", "/live/" + webcastId + "-audio.flv");
		return text("joinresult(" + o + ")");
	}

	/**
	 * sessionid + lasttimestamp (-1 when not sent) -> metadata of the messages after it, URL-encoded
	 * as the client decodes it; an unknown session gets expire().
	 */
	private StandInServer.Reply metadata(StandInServer s, Request req, String webcastId) {
		JsonObject session = s.find("webcastSessions", "sessionId", req.param("sessionid"));
		if (session == null || !webcastId.equals(str(session, "webcastId")))
			return text("expire()");
		long last = -1;
		try {
			last = Long.parseLong(req.param("lasttimestamp"));
		} catch (RuntimeException e) {
			// not sent: everything so far
		}
		JsonArray data = new JsonArray();
		long newest = last;
		for (JsonElement e : s.find("webcasts", "webcastId", webcastId).getAsJsonArray("messages")) {
			long time = e.getAsJsonObject().get("timestamp").getAsLong();
			if (time > last) {
				JsonObject m = new JsonObject();
				m.add("type", e.getAsJsonObject().get("type"));
				m.add("content", e.getAsJsonObject().get("content"));
				data.add(m);
				newest = Math.max(newest, time);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		o.addProperty("lasttimestamp", String.valueOf(newest));
		o.addProperty("data", data.toString());
		return text(URLEncoder.encode("metadata(" + o + ")", StandardCharsets.UTF_8));
	}

	private static boolean attendee(StandInServer s, String userId, String webcastId) {
		JsonObject user = s.find("webcastUsers", "userId", userId);
		return user != null && webcastId.equals(str(user, "webcastId"));
	}

	private static StandInServer.Reply text(String body) {
		return new StandInServer.Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
