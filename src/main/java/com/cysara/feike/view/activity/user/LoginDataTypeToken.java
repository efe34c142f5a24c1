/*
 * Captures the generic type ArrayList<LoginData> as a Gson TypeToken so that loadLoginData can
 * tell the request how to parse the response.
 */
package com.cysara.feike.view.activity.user;

import com.google.gson.reflect.TypeToken;
import com.cysara.feike.domain.user.LoginData;

import java.util.ArrayList;

class LoginDataTypeToken extends TypeToken<ArrayList<LoginData>> {

	final LoginActivity activity;
	
	LoginDataTypeToken(LoginActivity activity){
		this.activity=activity;
	}
	
}
