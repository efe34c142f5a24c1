/*
 * Builds and sends the group screens' requests, and formats small parameter strings for them. send
 * puts userId and token first, then the caller's pairs, into an ordered map. It hands that map to
 * the activity's dataStore with the result type and callback. pageInfo and uploadQuery only build
 * strings.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * Sends one request of the group screens through the activity's store: userId and token, then
 * the given name/value pairs.
 */
final class GroupRequest {

	private GroupRequest() {
	}

	/**
	 * Pairs are read two at a time and each name must be a String. An odd last item is dropped,
	 * e.g. ("a", 1, "b") sends only a. A pair named userId or token replaces that value but keeps
	 * its first position in the map.
	 */
	static <T> void send(BaseActivity activity, String url, Type resultType,
			ResultCallback<T> callback, Object... namesAndValues) {
		RequestParams params = new RequestParams();
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", AppUtils.getUserId(activity));
		data.put("token", AppUtils.getToken(activity));
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			data.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		params.setParams(data);
		params.setContext(activity);
		params.setUrl(url);
		params.setResultType(resultType);
		params.setEncrypt(false);
		params.setRequestMode(4);
		activity.dataStore.request(params, callback, false);
	}

	/** The paging parameter as the server reads it, e.g. {"pageNo":2,"countPerPage":12}. */
	static String pageInfo(int pageNo, int countPerPage) {
		return "{\"pageNo\":" + pageNo + ",\"countPerPage\":" + countPerPage + "}";
	}

	/** Query of an upload URL: the user's id and token plus the group. */
	static String uploadQuery(BaseActivity activity, String groupId) {
		return "?userId=" + AppUtils.getUserId(activity) + "&token=" + AppUtils.getToken(activity)
				+ "&groupId=" + groupId;
	}
}
