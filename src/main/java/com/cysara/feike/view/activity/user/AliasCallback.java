/*
 * Logs the result code and alias that the push library reports after onLoginSuccess sets the
 * signed-in user's id as the alias.
 */
package com.cysara.feike.view.activity.user;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback{

	final LoginActivity activity;
	
	AliasCallback(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void gotResult(int code, String alias, Set<String> set) {
		Log.i("JPush", "set alias: "+code+" msg: "+alias);
	}
}
