/*
 * Stores the organization list in loginDataList, which enables the organization popup. A null
 * result leaves the list unchanged and shows an error only when the result did not come from
 * cache.
 */
package com.cysara.feike.view.activity.user;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.user.LoginData;

import java.util.ArrayList;

class LoginDataCallback implements ResultCallback<ArrayList<LoginData>>{

	final LoginActivity activity;
	
	LoginDataCallback(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(ArrayList<LoginData> result, String json, boolean isFromCache) {
		try{
			if(result!=null){
				activity.loginDataList=result;
			}else{
				if(!isFromCache){
					activity.showToast("服务器错误");
				}
			}
		}catch(Exception e){
			Logger.logError(activity.tag, e);
		}
	}
}
