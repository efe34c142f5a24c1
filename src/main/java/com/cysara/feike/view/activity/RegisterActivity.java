/*
 * Registers a new account. onClick checks that the phone-number and password fields are filled,
 * then register posts both, with the device id, to micro-class/register.php. RegisterCallback
 * handles the reply and closes this page on success.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.EditText;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;

import java.util.LinkedHashMap;

/**
 * 用户注册：成功后保存用户并返回 RESULT_OK，由登录页完成登录
 */
public class RegisterActivity extends BaseActivity {

	EditText mobileInput;
	EditText passwordInput;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register);
		mobileInput = (EditText) findViewById(R.id.register_input_mobile);
		passwordInput = (EditText) findViewById(R.id.register_input_password);
		findViewById(R.id.register_btn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.register_title));
		setBackButton();
	}

	@Override
	public void onClick(View v) {
		// Every click reaching this listener runs the validation; initViews wires only the
		// register button to it.
		if (AppUtils.isEmpty(mobileInput.getText().toString())) {
			showToast("请输入用户名");
		} else if (AppUtils.isEmpty(passwordInput.getText().toString())) {
			showToast("请输入密码");
		} else {
			register();
		}
	}

	private void register() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<>();
			param.put("phoneNumber", mobileInput.getText().toString());
			param.put("password", passwordInput.getText().toString());
			param.put("deviceId", AppUtils.getDeviceId(this));
			params.setParams(param);

			params.setContext(this);
			params.setUrl("micro-class/register.php");
			params.setResultType(LoginParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);

			// Unlike the other requests on these pages, this one sets headers from
			// AppUtils.getHeaders on dataStore before sending.
			dataStore.setHeaders(AppUtils.getHeaders(this));
			dataStore.request(params, new RegisterCallback(this), false);
		} catch (Exception e) {
			// An exception while building or sending the request is only logged, and the form
			// stays as it was.
			Logger.logError(tag, e);
		}
	}
}
