/*
 * Shows an exam paper and hands in the user's answers through two posts that share most of their
 * parameters. initData posts userId, token and examPaperId to micro-exam/paper.php. A reply with
 * questions is kept in examData, AnswerListAdapter adds its rows to contentLayout, and only then
 * does the 交卷 title button appear. onClick posts the same ids plus classId, planId and the answers
 * to micro-exam/submitAnswers.php, and on success shows the score in the subtitle. A hand-in
 * therefore always follows a successful load, and examData is set by then.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.AnswerListAdapter;
import com.cysara.feike.domain.ExamDataBean;

import java.util.LinkedHashMap;

/**
 * 应考: loads the exam paper (KEY_ID) into the exam data that AppUtils holds, lets the user answer
 * it and hand it in, then shows the score. KEY_EXAM_COUNT attempts of KEY_EXAM_TOTAL_COUNT
 * (below 0: no limit) are made already. RESULT_OK after handing in, so the class (KEY_CLASS_ID)
 * reloads its exam info.
 */
public class ExamActivity extends BaseActivity {
	private LinearLayout contentLayout;
	private ExamDataBean examData;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_related_classes);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		// KEY_EXAM_COUNT counts the attempts already made, so one is added for the current
		// attempt. With 2 made and KEY_EXAM_TOTAL_COUNT 3 the subtitle reads 第3次，共3次; with the
		// default total of -1 it reads 第3次.
		int count = getIntent().getIntExtra("KEY_EXAM_COUNT", 0) + 1;
		int total = getIntent().getIntExtra("KEY_EXAM_TOTAL_COUNT", -1);
		setDoubleTitle("应考", total >= 0 ? "第" + count + "次，共" + total + "次" : "第" + count + "次");
		setBackButton();
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("examPaperId", getIntent().getStringExtra("KEY_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-exam/paper.php");
			params.setResultType(ExamDataBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<ExamDataBean>() {
				@Override
				public void onResult(ExamDataBean result, String json, boolean fromCache) {
					// A reply without questions counts as a failure too, since there would be no
					// rows to answer. In that case examData stays null and no hand-in button is
					// shown.
					if (result == null || !result.isSuccess() || result.getQuestions() == null) {
						showToast(result != null ? result.getMessage() : "服务器错误");
						return;
					}
					examData = result;
					AppUtils.setExamData(result);
					new AnswerListAdapter(ExamActivity.this).addRows(contentLayout, result.getQuestions());
					setRightButtonWithText("交卷", R.color.title_bg, ExamActivity.this);
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * 交卷: answers go as a JSON object of question id to answer.
	 */
	@Override
	public void onClick(View v) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("examPaperId", getIntent().getStringExtra("KEY_ID"));
			p.put("classId", getIntent().getStringExtra("KEY_CLASS_ID"));
			p.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			// The answers are read from examData's question list, the same list the rows were
			// added from.
			p.put("answers", AnswerListAdapter.answers(examData.getQuestions()));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-exam/submitAnswers.php");
			params.setResultType(ExamDataBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<ExamDataBean>() {
				@Override
				public void onResult(ExamDataBean result, String json, boolean fromCache) {
					if (result != null && result.isSuccess()) {
						setDoubleTitle("应考", "得分：" + result.getScore());
						// Hiding the button stops a second hand-in, while the activity stays open
						// so the score can be read. A failed hand-in keeps the button so the user
						// can try again.
						findViewById(R.id.common_title_btn_right).setVisibility(View.GONE);
						showToast(result.getMessage());
						setResult(RESULT_OK);
					} else {
						showToast(result != null ? result.getMessage() : "服务器错误");
					}
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}
}
