/*
 * Joins the top candidate word of each segment in an iFlytek dictation result. For example,
 * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好".
 */
package com.cysara.feike.common;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

// 拼接讯飞听写结果 JSON 中每个词的首选结果
public class IatResultParser {
	public static String parseIatResult(String json) {
		// Empty or null input returns "". Malformed JSON returns whatever text was joined before
		// the failure.
		if (TextUtils.isEmpty(json)) {
			return "";
		}

		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONObject wsItem = words.getJSONObject(i);
				JSONArray items = wsItem.getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret.toString();
	}
}
