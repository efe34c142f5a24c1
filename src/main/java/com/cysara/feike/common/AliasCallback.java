/*
 * Logs the result that JPush reports after the application asks it to set the push alias. Nothing
 * else is done with the result.
 */
package com.cysara.feike.common;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * The constructor stores the application, but gotResult reads only its own arguments.
 */
class AliasCallback implements TagAliasCallback {

    final MyApplication application;

    AliasCallback(MyApplication application) {
	this.application = application;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
		Log.i("JPush", "set alias: " + code + " msg: " + alias);
    }
}
