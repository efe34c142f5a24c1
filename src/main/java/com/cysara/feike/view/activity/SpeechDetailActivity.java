/*
 * Loads one speech's details from micro-speech/details.php, using the id from KEY_ID and the user
 * id, and fills the preview image, title, watch count and question text. The reply goes to
 * SpeechDetailCallback, which calls showSpeechDetail only for result code 1; that call also stores
 * the bean in speechDetail. The guess button serialises the stored bean with Gson and passes it to
 * SpeechGuessActivity under KEY_MESSAGE.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.http.request.RequestParams;
import com.google.gson.Gson;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.SpeechDetailsParseBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.custom.LoaderImageView;

import java.util.LinkedHashMap;

/**
 * 演说详情（KEY_ID）：预览图、标题、观看人数、所答的问题；"猜你喜欢"打开 SpeechGuessActivity。
 */
public class SpeechDetailActivity extends BaseActivity {

	private LoaderImageView previewImage;
	private TextView titleText;
	private TextView hotText;
	private TextView questionText;

	/**
	 * Null until a successful reply arrives; onClick checks it, so taps before loading do nothing.
	 */
	SpeechDetailsParseBean speechDetail;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_speech_detail);
		previewImage = (LoaderImageView) findViewById(R.id.speech_detail_preview);
		titleText = (TextView) findViewById(R.id.speech_detail_title);
		hotText = (TextView) findViewById(R.id.speech_detail_hot);
		questionText = (TextView) findViewById(R.id.speech_detail_question);
		findViewById(R.id.speech_detail_guess).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("演说详情");
		setBackButton();
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("id", getIntent().getStringExtra("KEY_ID"));
		paramsMap.put("userId", AppUtils.getUserId(this));
		RequestParams params = new RequestParams();
		params.setContext(this);
		params.setUrl("micro-speech/details.php");
		params.setParams(paramsMap);
		params.setResultType(SpeechDetailsParseBean.class);
		params.setEncrypt(false);
		params.setRequestMode(4);
		dataStore.request(params, new SpeechDetailCallback(this), false);
	}

	final void showSpeechDetail(SpeechDetailsParseBean detail) {
		speechDetail = detail;
		SpeechItemtParserBean info = detail.getSpeechInfo();
		if (info != null) {
			// Only a non-empty small preview URL is set, so without one the image view keeps what
			// the layout gave it.
			if (AppUtils.isNotEmpty(info.getPreviewImageSmall())) {
				previewImage.setImageURI(Uri.parse(info.getPreviewImageSmall()));
			}
			titleText.setText(info.getTitle());
			hotText.setText("当前观看人数：" + info.getWatchedCount());
		}
		// Each part of the reply is optional: a missing speech info or question leaves those views
		// as laid out.
		if (detail.getQuestion() != null) {
			questionText.setText(detail.getQuestion().getContent());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.speech_detail_guess && speechDetail != null) {
			startActivity(new Intent(this, SpeechGuessActivity.class).putExtra("KEY_MESSAGE",
					new Gson().toJson(speechDetail)));
		}
	}
}
