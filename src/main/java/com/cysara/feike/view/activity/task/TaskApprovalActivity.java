/*
 * Shows one task check and lets the user approve or reject it, with feedback that is typed or
 * dictated. initData reads the check id from the intent and requests the check detail, whose
 * result goes to TaskApprovalCallback along with this activity. Clicks all pass through onClick.
 * The avatar opens the worker's profile from checkInfo, the voice button starts dictation whose
 * text is appended to the feedback box, and the two approval buttons send the feedback and a flag
 * through submitApproval to a second endpoint, handled by TaskApprovalResultCallback.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.IatDialogHelper;
import com.cysara.feike.common.IatResultParser;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.task.TaskCheckBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.UserInfoActivity;

import java.util.LinkedHashMap;

/**
 * 发起者审核
 * 
 */
public class TaskApprovalActivity extends BaseActivity implements RecognizerDialogListener {

	/**
	 * openUserInfo does nothing while this is null.
	 */
	TaskCheckBean checkInfo;
	/**
	 * These view fields are package-visible, like checkInfo, so TaskApprovalCallback, which is
	 * given this activity, can reach them.
	 */
	TextView content;
	TextView level;
	TextView timeLimit;
	TextView score;
	ImageView userHead;
	TextView nickname;
	TextView description;
	TextView state;
	private TextView approvalText;

	/**
	 * Filled from R.array.task_status_name in initData, just before the detail request is sent.
	 */
	String[] statusNames;
	/**
	 * Created in initData with ic_launcher as both the placeholder and the error image.
	 */
	ImageRequestBuilder imageLoader;

	private String checkId;
	/**
	 * Created in initData. startListening gets this activity, so recognized text arrives in
	 * onResult and failures in onError.
	 */
	private IatDialogHelper voiceHelper;

	@Override
	protected void initViews() {
		setContentView(R.layout.task_approval);
		setBackButton();
		content = (TextView) findViewById(R.id.task_detail_content);
		level = (TextView) findViewById(R.id.task_detail_level);
		timeLimit = (TextView) findViewById(R.id.task_detail_time_limit);
		score = (TextView) findViewById(R.id.task_detail_score);
		userHead = (ImageView) findViewById(R.id.task_detail_user_head);
		nickname = (TextView) findViewById(R.id.task_detail_user_nickname);
		description = (TextView) findViewById(R.id.task_detail_user_task_description);
		state = (TextView) findViewById(R.id.task_detail_state);
		approvalText = (TextView) findViewById(R.id.task_approval_text);
		// The avatar and all three action buttons route their clicks to this activity's onClick.
		findViewById(R.id.task_detail_user_head).setOnClickListener(this);
		findViewById(R.id.task_approval_ok).setOnClickListener(this);
		findViewById(R.id.task_approval_cancel).setOnClickListener(this);
		findViewById(R.id.task_approval_voice).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		imageLoader = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
		voiceHelper = new IatDialogHelper(this);
		setTitle("任务审批");
		// The check id comes from the KEY_ID extra and is sent as taskCheckId in both the detail
		// and the approval requests.
		checkId = getIntent().getStringExtra("KEY_ID");
		statusNames = getResources().getStringArray(R.array.task_status_name);
		// Only the detail is requested here. The approval request is sent later, from a button
		// click.
		requestDetail();
	}

	private void requestDetail() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			paramsMap.put("taskCheckId", checkId);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-task/my-check-detail.php");
			params.setResultType(TaskCheckBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new TaskApprovalCallback(this, this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_detail_user_head: {
			openUserInfo();
			break;
		}
		case R.id.task_approval_voice: {
			startVoiceInput();
			break;
		}
		case R.id.task_approval_ok:
		case R.id.task_approval_cancel: {
			// Approve and reject share one path. The two differ only in the approved flag.
			boolean approved = v.getId() == R.id.task_approval_ok;
			String feedback = approvalText.getText().toString().trim();
			// Feedback is trimmed first, so text of only whitespace counts as empty. It blocks
			// both approving and rejecting.
			if (TextUtils.isEmpty(feedback)) {
				Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
				// Leaving the switch here sends nothing and leaves the text field as it is, so the
				// user can edit it and try again.
				break;
			}
			submitApproval(feedback, approved);
			break;
		}
		default:
			break;

		}
	}

	private void startVoiceInput() {
		voiceHelper.startListening(this);
	}

	/**
	 * Each missing link (check info, task work, user) silently skips opening the profile.
	 */
	private void openUserInfo() {
		if (checkInfo != null) {
			TaskWorkBean work = checkInfo.getTaskWork();
			if (work != null) {
				UserParserBean user = work.getUser();
				if (user != null) {
					Intent intent = new Intent(this, UserInfoActivity.class);
					// The profile screen takes the worker's user id under KEY_ID, the same extra
					// key this screen reads its check id from.
					intent.putExtra("KEY_ID", user.getId());
					this.startActivity(intent);
				}
			}

		}
	}

	/**
	 * Sends the feedback text and the approved flag. The outcome is handled by
	 * TaskApprovalResultCallback.
	 */
	private void submitApproval(String feedback, boolean approved) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			paramsMap.put("taskCheckId", checkId);
			paramsMap.put("feedback", feedback);
			// Sent as a boolean, true from the OK button and false from the cancel button.
			paramsMap.put("approved", approved);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-task/approve-task.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new TaskApprovalResultCallback(this, this), false);
		} catch (Exception e) {
			// A failure while building the request is only logged, and the screen stays open with
			// its feedback text.
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onError(SpeechError error) {
		// A speech error is both logged and shown to the user as a toast.
		Logger.logError(tag, error.getErrorDescription(), error);
		Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(RecognizerResult rlt, boolean isLast) {
		// Each result is parsed to plain text and appended, whether or not isLast is set.
		// Dictation therefore adds to typed feedback instead of replacing it.
		String text = IatResultParser.parseIatResult(rlt.getResultString());
		approvalText.append(text);

	}

}
