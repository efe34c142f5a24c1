/*
 * Loads a questionnaire's questions, lays them out as rows in a plain linear layout, and submits
 * the answers. initData fetches the details, and its callback builds the rows through
 * AnswerListAdapter before adding the submit button. onClick reads the answers back from the same
 * question beans and sends them with the ids taken from the intent.
 */
package com.cysara.feike.view.activity.questionnaire;

import android.view.View;
import android.widget.LinearLayout;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.AnswerListAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.QuestionnaireParseBean;
import com.cysara.feike.domain.QuestionItemParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.SubmitCallback;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 调查问卷: the questionnaire KEY_ID (titled KEY_NAME), filled in for the class KEY_CLASS_ID and
 * plan KEY_PLAN_ID when given. RESULT_OK once handed in, so the class detail marks it done.
 */
public class QuestionnaireActivity extends BaseActivity {
	private LinearLayout contentLayout;
	/**
	 * Set once the details arrive; onClick reads the answers out of these beans.
	 */
	private List<QuestionItemParserBean> questions;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_related_classes);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setTitle(getIntent().getStringExtra("KEY_NAME"));
		setBackButton();
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("questionnaireId", getIntent().getStringExtra("KEY_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-questionnaire/details.php");
			params.setResultType(QuestionnaireParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<QuestionnaireParseBean>() {
				@Override
				public void onResult(QuestionnaireParseBean result, String json, boolean fromCache) {
					// A failed or empty response shows the server's message, or a generic error
					// when there is no result at all. The screen is then left with no rows and no
					// submit button.
					if (result == null || !result.isSuccess() || result.getQuestions() == null) {
						showToast(result != null ? result.getMessage() : "服务器错误");
						return;
					}
					questions = result.getQuestions();
					new AnswerListAdapter(QuestionnaireActivity.this).addRows(contentLayout, questions);
					// The submit button is added only after questions is set, so a tap on it
					// cannot reach onClick with questions still null.
					setRightButtonWithText("提交", R.color.title_bg, QuestionnaireActivity.this);
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * 提交: answers go as a JSON object of question id to answer.
	 */
	@Override
	public void onClick(View v) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("questionnaireId", getIntent().getStringExtra("KEY_ID"));
			// classId and planId come from the opener's extras and are null when not given. A
			// resource opened from PlanDetailActivity sets KEY_PLAN_ID.
			p.put("classId", getIntent().getStringExtra("KEY_CLASS_ID"));
			p.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			p.put("answers", AnswerListAdapter.answers(questions));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-questionnaire/submitAnswers.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// SubmitCallback receives the success text. Any error while building the request is
			// only logged, and nothing is sent.
			dataStore.request(params, new SubmitCallback(this, "提交成功！"), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}
}
