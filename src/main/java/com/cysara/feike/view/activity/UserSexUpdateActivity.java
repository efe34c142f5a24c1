/*
 * Lets the logged-in user choose male or female with two radio buttons and sends the choice to
 * profile/update.php when the commit button is tapped. initData preselects a radio button from the
 * stored login user. The request sends 0 when the male button is checked and 1 otherwise.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.LinkedHashMap;

/**
 *  用户性别修改。
 *
 */
public class UserSexUpdateActivity extends BaseActivity {
	
	RadioButton manRadio;
	private RadioButton womanRadio;

	private Button commitButton;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_user_sex_update);
		
		manRadio = (RadioButton) findViewById(R.id.user_sex_update_man);
		womanRadio = (RadioButton) findViewById(R.id.user_sex_update_woman);
		
		commitButton = (Button) findViewById(R.id.user_sex_update_commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("修改性别");
		setBackButton();
		
		// Only 0 preselects male; any other stored value, not just 1, checks the female button.
		if (AppUtils.getLoginUser(this).getSex() == 0) {
			manRadio.setChecked(true);
		}
		else {
			womanRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_sex_update_commit:
			commitSex();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Whatever is checked at tap time is sent, even when it matches the stored value.
	 */
	private void commitSex() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			// 0 for male, 1 for female
			param.put("sex", manRadio.isChecked() ? 0 : 1);
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/update.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new SexUpdateListener(this), false);
		}
		catch (Exception e) {
			// Failures are only logged, and no message is shown to the user.
			Logger.logError(tag, e);
		}
	}
	
}
