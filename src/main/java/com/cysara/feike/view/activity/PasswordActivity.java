/*
 * Checks two password fields and submits them. onClick accepts only the commit button and rejects
 * an empty old or new password with a toast; otherwise updatePassword sends both, together with
 * the logged-in user's id and token. The activity is itself the ResultCallback, so the reply comes
 * back to onResult on this same instance, which reads the new password from its field again.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.EditText;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.LinkedHashMap;

/**
 * 修改密码：原密码和新密码提交到 profile/update-password.php。
 */
public class PasswordActivity extends BaseActivity implements ResultCallback<BaseParserBean> {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_password);
		oldPasswordEdit = (EditText) findViewById(R.id.password_old);
		newPasswordEdit = (EditText) findViewById(R.id.password_new);
		findViewById(R.id.password_commit).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("修改密码");
		setBackButton();
	}

	@Override
	public void onClick(View v) {
		// The id check keeps any other view that reaches this listener from submitting.
		if (v.getId() != R.id.password_commit) {
			return;
		}
		if (AppUtils.isEmpty(oldPasswordEdit.getText().toString())) {
			showToast("请输入原密码");
		} else if (AppUtils.isEmpty(newPasswordEdit.getText().toString())) {
			showToast("请输入新密码");
		} else {
			updatePassword();
		}
	}

	private void updatePassword() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			// Only emptiness is checked here; whether the old password is correct is left to the
			// server's reply.
			param.put("oldPassword", oldPasswordEdit.getText().toString());
			param.put("newPassword", newPasswordEdit.getText().toString());
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/update-password.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, this, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * On result code 1 the saved login password follows the new one and the page closes.
	 */
	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		if (result == null) {
			showToast("服务器错误");
			return;
		}
		// The server's message is shown on both success and failure; only code 1 also saves the
		// password and closes the page.
		showToast(result.getMessage());
		if (result.getResultCode() == 1) {
			AppUtils.saveString(this, "SP_MAIN_PASSWORD", newPasswordEdit.getText().toString());
			finish();
		}
	}
}
