/*
 * Handles the login response. Result code 1 counts as success: it saves the typed phone number and
 * password, the chosen organization's id and the returned user, then calls onLoginSuccess. Any
 * other code shows the server's message, and a null result shows a generic server error.
 */
package com.cysara.feike.view.activity.user;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.domain.user.LoginData;

class LoginCallback implements ResultCallback<LoginParseBean>{

	final LoginActivity activity;
	private final LoginData loginData;
	
	LoginCallback(LoginActivity activity,LoginData loginData){
		this.activity=activity;
		this.loginData=loginData;
	}

	@Override
	public void onResult(LoginParseBean result, String json, boolean isFromCache) {
		try{
			if(result!=null){
				// The input fields are read when the response arrives, so any edits made while
				// waiting are what get saved.
				if (result.getResultCode() == 1) {
					activity.showToast("登录成功！");

					//保存用户信息
					AppUtils.saveString(activity, "SP_MAIN_USERNAME",activity.mobileInput.getText().toString());
					AppUtils.saveString(activity, "SP_MAIN_PASSWORD",activity.passwordInput.getText().toString());
					AppUtils.saveCompanyId(activity, loginData.getId());
					
					AppUtils.saveUser(activity, result.getUser());
					activity.onLoginSuccess(result.getUser());
				}else{
					activity.showToast(result.getMessage());
				}
			}else{
				activity.showToast("服务器错误");
			}
		}catch(Exception e){
			Logger.logError(activity.tag, e);
		}
	}
}
