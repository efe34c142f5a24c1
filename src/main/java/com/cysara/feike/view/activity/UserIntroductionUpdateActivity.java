/*
 * Lets the logged-in user edit their introduction. The current text arrives as the introduction
 * extra and is placed in the field with the cursor at the end. onClickModify has the View-argument
 * signature that a layout's onClick attribute uses; it validates the text and sends it to
 * profile/update.php. Empty input shows a tip and refocuses the field instead of sending, and the
 * tip is hidden again before a valid submission.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.LinkedHashMap;

/**
 * 描述：编辑个人简介。
 */
public class UserIntroductionUpdateActivity extends BaseActivity {
	
	EditText introEdit;
	private TextView tipText;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_user_introduction_update);
		tipText = (TextView) findViewById(R.id.tv_tip);
		introEdit = (EditText) findViewById(R.id.user_introduction_update_value);
	}

	@Override
	protected void initData() {
		setTitle("修改个人介绍");
		introEdit.setText(getIntent().getStringExtra("introduction"));
		// Puts the cursor after the existing text so typing continues at the end; a missing extra
		// leaves an empty field with the cursor at 0.
		introEdit.setSelection(introEdit.getText().length());
		setBackButton();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private boolean validateIntro() {
		boolean validateResult = true;

		// Only zero length fails the check, so whitespace-only text passes and is sent as it is.
		if (introEdit.getText().toString().length() <= 0) {
			showTip("请输入" + getString(R.string.user_introduce) + "！");
			introEdit.requestFocus();
			validateResult = false;
		}
		
		return validateResult;
	}
	
	/**
	 * 提交更改。
	 */
	public void onClickModify(View view) {
		// The tip is hidden only when validation passes; a failed check leaves the new tip
		// showing.
		if (validateIntro()) {
			tipText.setVisibility(View.GONE);
			updateIntro(introEdit.getText().toString());
		}
	}
	
	final void showTip(String tip) {
		tipText.setText(tip);
		tipText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 提交。
	 */
	private void updateIntro(String introduction) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			// The text is read from the field again, not from the introduction argument.
			param.put("introduction", introEdit.getText().toString());
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/update.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new IntroUpdateListener(this), false);
		}
		catch (Exception e) {
			// Failures are logged and told as a failed reply is; the page stays open.
			Logger.logError(tag, e);
			showTip("服务器错误");
		}
	}
	
}
