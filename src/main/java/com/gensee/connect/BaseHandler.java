/*
 * Implements ServerApi by passing each fetch call's raw reply text to an abstract parser that a
 * subclass provides. Failures and errors become broadcasts sent on the stored Context. Subclasses
 * also get JSON helpers that return null or defaults instead of throwing, plus builders for ping
 * lists and the mainIdc data read with site info.
 */
package com.gensee.connect;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gensee.log.Logger;
import com.gensee.message.AccessResEntity;
import com.gensee.message.LoginResEntity;
import com.gensee.message.PingEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ServerApi的基类：把服务器的原始回复交给子类解析，并把结果和错误以广播通知界面。
 * Failures (the server's reason code) go out as "gsfailureres" with the reason in "data"; errors
 * (3 bad reply, 100 no network, 101 missing session data) as "gserrorres" with the code in "data"
 * and the detail in "msg".
 */
public abstract class BaseHandler implements ServerApi {

	/**
	 * isConnected needs this to be non-null, while the broadcast methods just skip sending when it
	 * is null.
	 */
	protected Context mContext;

	public BaseHandler(Context context) {
		this.mContext = context;
	}

	public abstract Object handleAlbResponse(String content);

	public abstract Object handleJoinResponse(String jsonStr);

	public abstract Object handleMetadataResponse(String jsonStr);

	public abstract AccessResEntity parseLogin(String jsonStr);

	public abstract LoginResEntity parseSiteInfo(String jsonStr, boolean isDemo);

	public abstract void reportError(int code);

	public abstract void notifyOnce(Serializable content);

	/**
	 * Each fetch method hands the reply text straight to its parser without checking it, so the
	 * subclass sees null or empty replies as they are.
	 */
	@Override
	public Object fetchServerAddress(String original) {
		return handleAlbResponse(original);
	}

	@Override
	public Object fetchKeepAlive(String original) {
		return handleMetadataResponse(original);
	}

	@Override
	public Object fetchSession(String original) {
		return handleJoinResponse(original);
	}

	@Override
	public AccessResEntity fetchAccessInfo(String original) {
		return parseLogin(original);
	}

	@Override
	public LoginResEntity fetchConfInfo(String original, boolean needStudent) {
		// needStudent is handed on as the isDemo argument.
		return parseSiteInfo(original, needStudent);
	}

	/**
	 * Only a code is passed, so the subclass decides how to report it; the two-argument
	 * reportError broadcasts at once instead.
	 */
	@Override
	public void reportCode(int code) {
		reportError(code);
	}

	@Override
	public void reportError(int code, String errorMsg) {
		reportErrorWithDetail(code, errorMsg);
	}

	@Override
	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 入会成功后保存会话信息，并通知界面（仅一次）
	 */
	@Override
	public void saveObject(Serializable o) {
		// This method only forwards; any once-only rule lives in the notifyOnce implementation.
		notifyOnce(o);
	}

	protected void reportFailure(String reason) {
		Logger.error("HttpHandler", "failure reason = " + reason);
		// The reason string travels as the broadcast's "data" extra.
		broadcast("gsfailureres", reason);
	}

	protected void reportErrorWithDetail(int code, String detail) {
		Logger.error("HttpHandler", "error code = " + code + " " + detail);
		// Without a context the error is only logged.
		if (null != mContext) {
			Intent intent = new Intent("gserrorres");
			// Here "data" is an int extra, while broadcast stores a Serializable under the same
			// key, so receivers must read each action's extra with the matching type.
			intent.putExtra("data", code);
			intent.putExtra("msg", detail);
			mContext.sendBroadcast(intent);
		}
	}

	protected void broadcast(String action, Serializable data) {
		if (null != mContext) {
			Intent intent = new Intent(action);
			intent.putExtra("data", data);
			mContext.sendBroadcast(intent);
		}
	}

	/** null when the text is no JSON object */
	protected JSONObject toJsonObject(String jsonStr) {
		try {
			return new JSONObject(jsonStr);
		} catch (JSONException e) {
			Logger.debug("HttpHandler", e);
		} catch (NullPointerException e) {
			Logger.debug("HttpHandler", e);
		}
		return null;
	}

	protected JSONArray toJsonArray(String jsonStr) {
		try {
			return new JSONArray(jsonStr);
		} catch (JSONException e) {
			// Text that is not a JSON array gives null.
			Logger.debug("HttpHandler", e);
		}
		return null;
	}

	/** "" when absent */
	protected String readString(JSONObject jsonObject, String name) {
		return jsonObject.optString(name, "");
	}

	protected long readLong(JSONObject jsonObject, String name) {
		// optLong gives 0 when the name is missing or not a number, so a stored 0 cannot be told
		// apart from an absent value.
		return jsonObject.optLong(name);
	}

	protected JSONArray readArray(JSONObject jsonObject, String name) {
		// optJSONArray, like optJSONObject and the index lookup below, returns null when the value
		// is missing or of another type, so callers must check for null.
		return jsonObject.optJSONArray(name);
	}

	protected JSONObject readObject(JSONObject jsonObject, String name) {
		return jsonObject.optJSONObject(name);
	}

	protected JSONObject objectAt(JSONArray array, int index) {
		return array.optJSONObject(index);
	}

	/**
	 * 测速地址列表：每项 {code, supported, pingUrl, description, id, name}
	 */
	protected List<PingEntity> parsePingResults(JSONArray array) {
		if (array == null) {
			// A null array gives null rather than an empty list, so callers can tell a missing
			// list from an empty one.
			return null;
		}
		List<PingEntity> pings = new ArrayList<PingEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = objectAt(array, i);
			// Entries that are not objects are skipped, so the result may be shorter than the
			// array.
			if (item != null) {
				PingEntity ping = new PingEntity();
				ping.setCode(readString(item, "code"));
				ping.setSupported(readString(item, "supported"));
				ping.setPingUrl(readString(item, "pingUrl"));
				ping.setDescription(readString(item, "description"));
				ping.setPingId(readString(item, "id"));
				ping.setPingName(readString(item, "name"));
				pings.add(ping);
			}
		}
		return pings;
	}

	/**
	 * 主机房 {ablPort}：ALB为tcp地址时使用的端口
	 */
	protected void fillMainIdc(LoginResEntity entity, JSONObject mainIdc) {
		// A null mainIdc leaves the entity's ablPort untouched.
		if (mainIdc != null) {
			entity.setAblPort(readString(mainIdc, "ablPort"));
		}
	}
}
