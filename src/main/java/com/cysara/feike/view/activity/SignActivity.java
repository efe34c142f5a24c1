/*
 * Lists a class's check-ins and lets the user add one. initData adds the right-hand check-in
 * button only when all of its conditions hold, then loads the list. loadCheckIns posts the class
 * and plan ids to micro-class/check-ins.php and rebuilds contentLayout from the reply. The list
 * reloads when SignAddActivity returns RESULT_OK for request code 30.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean;

import java.util.LinkedHashMap;

/**
 * All check-ins of a class (KEY_ID, titled KEY_MESSAGE, in plan KEY_PLAN_ID). When the setting
 * (KEY_SETTING) allows a check-in by form (type 0), a logged-in user can check in through
 * SignAddActivity; the list then reloads, and RESULT_OK tells the class detail to reload too.
 */
public class SignActivity extends BaseActivity {
	private LinearLayout contentLayout;

	@Override
	protected void initViews() {
		// Reuses the related-classes layout only for its content container.
		setContentView(R.layout.activity_related_classes);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setDoubleTitle("全部签到", getIntent().getStringExtra("KEY_MESSAGE"));
		setBackButton();
		CheckInSettingParserBean setting = (CheckInSettingParserBean) getIntent().getSerializableExtra("KEY_SETTING");
		// A missing setting, an unavailable check-in, a type other than 0 or no logged-in user
		// each leave the button out.
		if (setting != null && setting.isCheckInAviable() && setting.getType() == 0
				&& AppUtils.getLoginUser(this) != null) {
			setRightButtonWithText("签到", R.color.title_bg, this);
		}
		loadCheckIns();
	}

	@Override
	public void onClick(View v) {
		// The right-hand button is the view registered with this listener. All extras are
		// forwarded from this page's own intent, with KEY_FLAG set to false.
		startActivityForResult(new Intent(this, SignAddActivity.class)
				.putExtra("KEY_MESSAGE", getIntent().getStringExtra("KEY_MESSAGE"))
				.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"))
				.putExtra("KEY_FLAG", false)
				.putExtra("KEY_PLAN_ID", getIntent().getStringExtra("KEY_PLAN_ID"))
				.putExtra("KEY_SETTING", getIntent().getSerializableExtra("KEY_SETTING")), 30);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// setResult is called again after every successful add, so the class detail page learns of
		// any change, however many check-ins were made before going back.
		if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			loadCheckIns();
		}
	}

	private void loadCheckIns() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			p.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-class/check-ins.php");
			params.setResultType(CheckInsParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<CheckInsParserBean>() {
				@Override
				public void onResult(CheckInsParserBean result, String json, boolean fromCache) {
					// A null result or null content keeps the existing rows and shows the
					// server-error toast.
					if (result == null || result.getContent() == null) {
						showToast("服务器错误");
						return;
					}
					// Rows are cleared before new ones are added, so a reload after a new check-in
					// replaces the list instead of appending to it.
					contentLayout.removeAllViews();
					for (CheckInParserBean checkIn : result.getContent()) {
						// Each row shows the check-in's user, its content and its time.
						contentLayout.addView(CommentActivity.userRow(SignActivity.this, checkIn.getUser(), 7, checkIn.getContent(), checkIn.getTime()));
					}
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}
}
