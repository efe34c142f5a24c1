/*
 * Shows one task's details and a paged list of works submitted to it, and lets the user take the
 * task or submit to it. initViews binds the views and the paged work adapter, then initData reads
 * the task id from "KEY_ID", shows the current account's avatar and nickname, and fires the detail
 * request and page 1 of the works. Results go to separate callback classes that receive this
 * activity. A successful return from AskAddActivity, or onFinished, reloads the detail and
 * restarts the works from page 1.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.common.OnFinishedListener;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.adapter.TaskWorkItemAdapter;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.domain.task.TaskWorkListBean;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, OnFinishedListener {

	/**
	 * Left null until something assigns it; onActionClick does nothing while it is null.
	 */
	TaskBean task;
	/**
	 * Comes from the "KEY_ID" extra and is sent as "id" or "taskId" in every request, so a missing
	 * extra sends null.
	 */
	private String taskId;
	PullToRefreshListView workList;
	PagedAdapter<TaskWorkBean> workAdapter;
	List<TaskWorkBean> workItems = new LinkedList<TaskWorkBean>();

	// UI
	TextView content;
	TextView level;
	TextView timeLimit;
	TextView score;
	private ImageView userHead;
	private TextView nickname;
	TextView description;
	TextView state;
	TextView actionButton;
	TextView finishedCount;

	String[] statusDescriptions;
	String[] statusNames;
	private ImageRequestBuilder imageLoader;

	@Override
	protected void initViews() {
		setContentView(R.layout.task_detail);
		content = (TextView) findViewById(R.id.task_detail_content);
		level = (TextView) findViewById(R.id.task_detail_level);
		timeLimit = (TextView) findViewById(R.id.task_detail_time_limit);
		score = (TextView) findViewById(R.id.task_detail_score);
		userHead = (ImageView) findViewById(R.id.task_detail_user_head);
		nickname = (TextView) findViewById(R.id.task_detail_user_nickname);
		description = (TextView) findViewById(R.id.task_detail_user_task_description);
		state = (TextView) findViewById(R.id.task_detail_state);
		finishedCount = (TextView) findViewById(R.id.task_detail_task_finished_person_count);
		actionButton = (TextView) findViewById(R.id.task_detail_action);
		// Clicks go to onClick below, which only reacts to this view's id.
		actionButton.setOnClickListener(this);
		workList = (PullToRefreshListView) findViewById(R.id.task_detail_task_work_list_view);
		workAdapter = new PagedAdapter<TaskWorkBean>(this, new TaskWorkItemAdapter(this));
		workList.setAdapter(workAdapter);
		workList.setOnRefreshListener(this);
		// The list's item clicks are handled by TaskWorkClickListener, which is given this
		// activity.
		workList.setOnItemClickListener(new TaskWorkClickListener(this));

		// Both arrays are read here so the callbacks can index them without touching resources
		// again.
		statusDescriptions = getResources().getStringArray(R.array.task_status_descriptions);
		statusNames = getResources().getStringArray(R.array.task_status_name);
		
	}

	@Override
	protected void initData() {
		setBackButton();
		setTitle(getString(R.string.task_detail_title));
		// Installs the cache handler before any request below is issued.
		dataStore.setCacheHandler(new RequestCacheHandler(this));
		imageLoader = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
		taskId = getIntent().getStringExtra("KEY_ID");
		AccountParserBean user = AppUtils.getAccount(this);
		// The image request is stored as the view's tag, and the displayer then loads into the
		// view based on that tag.
		userHead.setTag(imageLoader.build(user.getHeadUrl(), this));
		MyApplication.getRequestManager().getDisplayer().display(userHead);
		nickname.setText(user.getNickname());
		requestDetail();
		requestWorks(1);
	}

	/**
	 * Requests one page of works, 12 per page; pageInfo is sent as a JSON string inside the form
	 * parameters, not as a nested object.
	 */
	private void requestWorks(int pageNo) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			paramsMap.put("id", taskId);
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageNo);
			pageInfo.put("countPerPage", 12);
			paramsMap.put("pageInfo", pageInfo.toString());
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-task/task-works-list.php");
			params.setResultType(TaskWorkListBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new TaskWorkListCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Fetches the task itself, parsed as a TaskBean; the result goes to TaskDetailCallback.
	 */
	private void requestDetail() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			paramsMap.put("id", taskId);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-task/details.php");
			params.setResultType(TaskBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// This activity is passed as the context to the detail callback.
			dataStore.request(params, new TaskDetailCallback(this, this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_detail_action: {
			onActionClick();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Level gate: the user's level counts as 0 when there is no account. Example: minimum level 3
	 * and user level 2 shows the toast, while level 3 passes. An accepted task opens the submit
	 * screen, and any other task sends a take request.
	 */
	private void onActionClick() {
		AccountParserBean user = AppUtils.getAccount(this);
		int myLevel = user == null ? 0 : user.getLevel();
		if (task != null && task.getMiniLevel() > myLevel) {
			Toast.makeText(this, String.format("您的等级为%1$d，未达到该任务最低等级要求", myLevel), Toast.LENGTH_SHORT).show();
		} else {
			if (task != null) {
				if (task.isAccepted()) {
					openAskAdd();
				} else {
					requestTake();
				}
			}
		}
	}

	/**
	 * Sends the take request with the id under "taskId" rather than "id"; the response is parsed
	 * only as a BaseParserBean.
	 */
	private void requestTake() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			paramsMap.put("taskId", taskId);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-task/take-task.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// This activity is passed as the context to the accept callback.
			dataStore.request(params, new TaskAcceptCallback(this, this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Opens AskAddActivity with "KEY_FROM" 9 and request code 1, which onActivityResult matches to
	 * trigger a reload.
	 */
	private void openAskAdd() {
		Intent intent = new Intent(this, AskAddActivity.class);
		intent.putExtra("KEY_FROM", 9);
		intent.putExtra("KEY_ID", taskId);
		startActivityForResult(intent, 1);
	}

	/**
	 * Pull-down is accepted but starts no request.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads the page after the adapter's current one, so paging depends on the adapter's page
		// info staying current.
		requestWorks(workAdapter.getCurrentPage() + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				onFinished();
			}
		}
	}

	/**
	 * The adapter is cleared before page 1 is requested, so the new results are not appended after
	 * the old rows.
	 */
	@Override
	public void onFinished() {
		requestDetail();
		workAdapter.clear();
		requestWorks(1);
	}

}
