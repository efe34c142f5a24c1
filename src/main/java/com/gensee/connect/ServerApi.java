/*
 * Everything the connection chain needs from outside: parsing each server reply into an entity,
 * reporting codes and errors, checking connectivity, and persisting session data. The callbacks
 * treat a null parse result as a failed step.
 */
package com.gensee.connect;

import com.gensee.message.AccessResEntity;
import com.gensee.message.LoginResEntity;

import java.io.Serializable;

public interface ServerApi {
	public Object fetchServerAddress(String original);
	public Object fetchKeepAlive(String original);
	public Object fetchSession(String original);
	public AccessResEntity fetchAccessInfo(String original);
	public LoginResEntity fetchConfInfo(String original,boolean needStudent);
	public void reportCode(int code);
	public void reportError(int code,String errorMsg);
	public boolean isConnected();
	public void saveObject(Serializable o);
}
