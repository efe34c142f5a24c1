/*
 * Builds and sends the request for the current user's group id list. The token and user id are
 * posted to groups/my-groups-id.php. The reply is decoded as ArrayList<String> through
 * StringListTypeToken, because a plain class cannot carry the element type. The list reaches the
 * caller's callback through the data store.
 */
package com.cysara.feike.common;

import android.content.Context;

import com.app.http.task.callback.ResultCallback;
import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyGroupsRequest {
    
    /**
     * 类名TAG
     */
    public static final String TAG = MyGroupsRequest.class.getName();
    
    /**
	 * 获取我的群组ID列表
	 */
	public static void fetchMyGroups(Context context, BaseDataStore dataStore,
			ResultCallback<ArrayList<String>> callback) {
		RequestParams params = new RequestParams();
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("token", AppUtils.getToken(context));
		paramMap.put("userId", AppUtils.getUserId(context));
		params.setParams(paramMap);
		params.setContext(context);
		params.setUrl("groups/my-groups-id.php");
		params.setResultType(new StringListTypeToken().getType());
		params.setEncrypt(false);
		params.setRequestMode(4);

		// 执行网络请求
		dataStore.request(params, callback, true);
	}
}
