/*
 * Stand-in for the app's backend (see StandInServer), push area: the details of a study-plan push
 * ("planPushes", by pushId, for its user), the newest resource reminder after the last one shown
 * ("reminders", for everyone or one user); the learn records the app sends are the media area's.
 */
package com.cysara.feike.standin;

import static com.cysara.feike.standin.StandInServer.fail;
import static com.cysara.feike.standin.StandInServer.ok;
import static com.cysara.feike.standin.StandInServer.str;
import static com.cysara.feike.standin.StandInServer.without;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PushArea implements StandInServer.Area {

	@Override
	public void register(StandInServer s) {
		s.on("push/plan-push-details.php", req -> planPush(s, req));
		s.on("micro-all/remind-push.php", req -> remind(s, req));
	}

	/** userId + token + pushId -> StudyProParserBean {resType, resId, planId, name, description}. */
	private JsonObject planPush(StandInServer s, Request req) {
		JsonObject user = s.user(req);
		if (user == null)
			return fail("请重新登录");
		JsonObject push = s.find("planPushes", "pushId", req.param("pushId"));
		if (push == null || !user.get("userId").equals(push.get("userId")))
			return fail("推送不存在");
		return ok(without(push, "pushId", "userId"));
	}

	/** lastPushTime + userId -> RemindPushParserBean: the newest reminder for him after that time. */
	private JsonObject remind(StandInServer s, Request req) {
		long last = Long.parseLong(req.param("lastPushTime"));
		JsonObject newest = null;
		for (JsonElement e : s.list("reminders")) {
			JsonObject r = e.getAsJsonObject();
			String to = str(r, "userId");
			if (r.get("time").getAsLong() > last && (to == null || to.equals(req.param("userId")))
					&& (newest == null || r.get("time").getAsLong() > newest.get("time").getAsLong()))
				newest = r;
		}
		return newest == null ? fail("没有新的提醒") : ok(without(newest, "userId", "time"));
	}
}
