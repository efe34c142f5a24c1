/*
 * Shows one exam's details from micro-exam/details.php and lets the user start it. The reply is
 * kept in details, which the start button needs; until it arrives, taps only show a waiting toast.
 * ExamActivity is started for a result with request code 40, and a RESULT_OK return reloads the
 * details so the attempt count is current.
 */
package com.cysara.feike.view.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.exam.ExamDetails;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ExamActivity;

import java.util.LinkedHashMap;

/**
 * An exam of a study plan (KEY_ID, named KEY_NAME, in plan KEY_PLAN_ID): its description, scores,
 * time limit and attempts. Starting it opens ExamActivity while attempts are left; the details
 * reload after an exam is handed in.
 */
public class ExamDetailsActivity extends BaseActivity {
	private TextView descriptionText;
	private TextView infoText;
	private ExamDetails details;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_exam_details);
		descriptionText = (TextView) findViewById(R.id.exam_details_description);
		infoText = (TextView) findViewById(R.id.exam_details_info);
		findViewById(R.id.exam_details_start).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The KEY_NAME title shows at once and is replaced by the exam's own title when the
		// details load.
		setTitle(getIntent().getStringExtra("KEY_NAME"));
		setBackButton();
		loadDetails();
	}

	private void loadDetails() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("examId", getIntent().getStringExtra("KEY_ID"));
			p.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-exam/details.php");
			params.setResultType(ExamDetails.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<ExamDetails>() {
				@Override
				public void onResult(ExamDetails result, String json, boolean fromCache) {
					if (result == null) {
						showToast("服务器错误");
						return;
					}
					details = result;
					setTitle(result.getTitle());
					descriptionText.setText(result.getDescription());
					// A negative attempt limit is treated as no limit, and the total is left out
					// of the text. For example, count 1 with limit 3 adds the total clause, while
					// limit -1 shows only the count.
					infoText.setText("总分：" + result.getScoreTotal() + "\u3000及格：" + result.getScorePass()
							+ "\n时限：" + result.getTimeLimit() + "分钟"
							+ "\n已考：" + result.getUserTakeExamTimesCount() + "次"
							+ (result.getTakeExamTimesLimit() >= 0 ? "，共可考" + result.getTakeExamTimesLimit() + "次" : ""));
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * 开始应考, with the same attempt limit as the class detail's exam button.
	 */
	@Override
	public void onClick(View v) {
		// The limit check matches the text above: limit 3 with 3 attempts taken blocks the start,
		// and a negative limit never blocks.
		if (details == null) {
			showToast("加载中，请稍候...");
		} else if (details.getTakeExamTimesLimit() >= 0
				&& details.getUserTakeExamTimesCount() >= details.getTakeExamTimesLimit()) {
			showToast("您已到达应考的次数上限");
		} else {
			// AppUtils' exam data is set to null before the exam screen opens.
			AppUtils.setExamData(null);
			startActivityForResult(new Intent(this, ExamActivity.class)
					.putExtra("KEY_ID", details.getId())
					.putExtra("KEY_EXAM_COUNT", details.getUserTakeExamTimesCount())
					.putExtra("KEY_EXAM_TOTAL_COUNT", details.getTakeExamTimesLimit())
					.putExtra("KEY_PLAN_ID", getIntent().getStringExtra("KEY_PLAN_ID")), 40);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 40 with RESULT_OK reloads; any other return leaves the shown counts as
		// they were.
		if (requestCode == 40 && resultCode == Activity.RESULT_OK) {
			loadDetails();
		}
	}
}
