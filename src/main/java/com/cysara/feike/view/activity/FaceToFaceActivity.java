/*
 * Fetches a class's face-to-face text once in initData and shows it in infoText. The post sends
 * userId, token and the class id as classId to micro-class/face-to-face.php. The reply is parsed
 * as an IntroParserBean, whose introduce field holds the text. A failed reply shows the server's
 * message, or 服务器错误 when nothing came back, and leaves the text empty.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.IntroParserBean;

import java.util.LinkedHashMap;

/**
 * 面授: the face-to-face information of a class (KEY_ID, titled KEY_MESSAGE) for the logged-in
 * user.
 */
public class FaceToFaceActivity extends BaseActivity {
	private TextView infoText;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_face_to_face);
		infoText = (TextView) findViewById(R.id.face_to_face_text);
	}

	@Override
	protected void initData() {
		setDoubleTitle("面授", getIntent().getStringExtra("KEY_MESSAGE"));
		setBackButton();
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-class/face-to-face.php");
			params.setResultType(IntroParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<IntroParserBean>() {
				@Override
				public void onResult(IntroParserBean result, String json, boolean fromCache) {
					if (result != null && result.isSuccess()) {
						infoText.setText(result.getIntroduce());
					} else {
						showToast(result != null ? result.getMessage() : "服务器错误");
					}
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Clicks do nothing on this page; it only shows text.
	 */
	@Override
	public void onClick(View v) {
	}
}
