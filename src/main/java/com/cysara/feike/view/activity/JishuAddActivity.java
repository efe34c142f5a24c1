/*
 * Collects a question in contentEdit and posts it with userId, token and the class id to
 * micro-class/askTechnical.php. The 提交 title button sends its clicks to this activity. The reply
 * goes to SubmitCallback with 提交成功！ as its success text.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.EditText;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.LinkedHashMap;

/**
 * 技术提问: sends a technical question about a class (KEY_ID, titled KEY_MESSAGE) and closes.
 */
public class JishuAddActivity extends BaseActivity {
	private EditText contentEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_jishu_add);
		contentEdit = (EditText) findViewById(R.id.jishu_add_content);
	}

	@Override
	protected void initData() {
		setDoubleTitle("技术提问", getIntent().getStringExtra("KEY_MESSAGE"));
		setBackButton();
		setRightButtonWithText("提交", R.color.title_bg, this);
	}

	@Override
	public void onClick(View v) {
		// onClick checks no view id, so every click it receives is a submit. Input that is only
		// whitespace is rejected, but the text that is sent is not trimmed, so outer spaces reach
		// the server.
		if (contentEdit.getText().toString().trim().length() <= 0) {
			showToast("请输入问题内容");
			return;
		}
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			p.put("content", contentEdit.getText().toString());
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-class/askTechnical.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new SubmitCallback(this, "提交成功！"), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}
}
