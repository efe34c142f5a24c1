/*
 * Reads the mode, ids and title from the intent in initData, and loads experts only when asking
 * (modes 0 and 1). Picked photos come back from PhotoPickerHelper through onSuccess, which adds a
 * table cell for each one and keeps its path in photos. submit sends the same parameter map either
 * way, built from the current text. With at least one photo it goes through UploadThread as a
 * query on the submit URL. Without photos it goes as a plain request whose reply goes to
 * SubmitResultCallback.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.callback.OnResultListener;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ExpertsParserBean;
import com.cysara.feike.domain.ExpertsParserBean.ExpertsContentParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Asks, answers or hands in task work. KEY_FROM is the mode (0 add, 1 submit, 2 answer, 9 task),
 * KEY_ID the class, question or task, KEY_PLAN_ID the plan. Text with a 140 counter, @experts when
 * asking, photos 4 per row; with photos the text goes up with them (UploadThread), else as a plain
 * request.
 */
public class AskAddActivity extends BaseActivity implements OnResultListener {

	Handler handler = new AskAddActivityHandler(this);
	/**
	 * Filled only from outside this class. updateExpertList iterates it without a null check, so
	 * it must be set before that runs.
	 */
	List<ExpertsContentParserBean> experts;
	EditText contentEdit;
	TextView counterText;
	TableLayout photoTable;
	private ViewGroup expertsLayout;
	/**
	 * Paths in pick order; a path's index fixes its table cell, and the whole list in this order
	 * goes to UploadThread.
	 */
	private List<String> photos = new ArrayList<String>();
	private PhotoPickerHelper photoPicker;
	/**
	 * The KEY_ID value: sent as category when loading experts and as id when submitting.
	 */
	private String id;
	private String planId;

	@Override
	protected void initViews() {
		setContentView(R.layout.ask_add);
		contentEdit = (EditText) findViewById(R.id.ask_add_content);
		counterText = (TextView) findViewById(R.id.ask_add_counter);
		expertsLayout = (ViewGroup) findViewById(R.id.ask_add_experts);
		photoTable = (TableLayout) findViewById(R.id.ask_add_photos);
		contentEdit.addTextChangedListener(new AskAddTextWatcher(this));
		findViewById(R.id.ask_add_photo).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// mode is inherited. A missing KEY_FROM gives 0, which is treated as adding a question.
		mode = getIntent().getIntExtra("KEY_FROM", 0);
		id = getIntent().getStringExtra("KEY_ID");
		planId = getIntent().getStringExtra("KEY_PLAN_ID");
		// The task screen sends no title.
		String title = getIntent().getStringExtra("KEY_MESSAGE");
		setTitle(title != null ? title : getString(R.string.ask_add_task_title));
		setBackButton();
		setRightButtonWithText(getString(R.string.ask_add_submit), R.color.title_bg, this);
		// The picker reports back through this activity's OnResultListener methods, and it needs
		// onActivityResult forwarded to it.
		photoPicker = new PhotoPickerHelper(this, this);
		// Experts are put to questions only.
		if (mode == 0 || mode == 1) {
			loadExperts();
		}
	}

	private void loadExperts() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			// The experts offered are those of the KEY_ID value, sent under the name category.
			paramsMap.put("category", id);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-ask/experts.php");
			params.setResultType(ExpertsParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ExpertsLoadCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * One selectable view per expert, tagged with its index for ExpertSelectListener.
	 */
	void updateExpertList() {
		// Emptied first, so a repeated call rebuilds the list instead of appending a second copy.
		expertsLayout.removeAllViews();
		for (int i = 0; i < experts.size(); i++) {
			TextView item = (TextView) getLayoutInflater().inflate(R.layout.answer_tag_item,
					expertsLayout, false);
			item.setText(experts.get(i).getUser().getNickName());
			item.setTag(i);
			item.setOnClickListener(new ExpertSelectListener(this));
			expertsLayout.addView(item);
		}
	}

	private String getSubmitUrl() {
		// Modes 0, 1 and any unknown value all post to add.php; for example mode 1 sends the same
		// request as mode 0.
		switch (mode) {
		case 2:
			return "micro-ask/answer.php";
		case 9:
			return "micro-task/submit-task.php";
		default:
			return "micro-ask/add.php";
		}
	}

	private LinkedHashMap<String, Object> buildParams() {
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("userId", AppUtils.getUserId(this));
		paramsMap.put("token", AppUtils.getToken(this));
		paramsMap.put("id", id);
		// planId is put even when KEY_PLAN_ID was absent and it is null.
		paramsMap.put("planId", planId);
		paramsMap.put("content", contentEdit.getText().toString());
		return paramsMap;
	}

	/**
	 * The upload's relative URL: the submit path with the parameters in its query.
	 */
	String buildUploadParams() throws Exception {
		// For example mode 2 gives micro-ask/answer.php followed by whatever AppUtils.toQuery
		// makes of userId, token, id, planId and content.
		return getSubmitUrl() + AppUtils.toQuery(buildParams());
	}

	private void submit() {
		// With photos, the text goes with the upload instead. The progress dialog is shown before
		// the thread starts, and the plain request below is skipped.
		if (photos.size() > 0) {
			showProgressDialog(getString(R.string.ask_add_submitting));
			new UploadThread(this, photos).start();
			return;
		}
		try {
			RequestParams params = new RequestParams();
			params.setParams(buildParams());
			params.setContext(this);
			params.setUrl(getSubmitUrl());
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new SubmitResultCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's right button, registered in initData, submits.
		case R.id.common_title_btn_right:
			submit();
			break;
		case R.id.ask_add_photo:
			photoPicker.showPicker(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the picker gets the result of the screen it opened and can report through
		// onSuccess or onFailure.
		photoPicker.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A picked photo gets a cell: 4 per row, a spacer before every cell but a row's first, so photo
	 * n sits at child (n % 4) * 2 of row n / 4, where AskAddImageCallback draws it.
	 */
	@Override
	public void onSuccess(int code, String path) {
		dismissDialog();
		// Read before the add, so it is the new photo's zero-based position.
		int index = photos.size();
		photos.add(path);
		TableRow row;
		// Example: the fifth photo has index 4, and 4 % 4 is 0, so row 1 is started. The sixth has
		// index 5, so it goes into row 5 / 4 = 1 after a 5dp spacer and becomes that row's child
		// 2.
		if (index % 4 == 0) {
			row = new TableRow(this);
			photoTable.addView(row);
		} else {
			// This relies on photoTable holding nothing but these rows, one per four photos.
			row = (TableRow) photoTable.getChildAt(index / 4);
			row.addView(new View(this), new TableRow.LayoutParams(AppUtils.dpToPx(this, 5), 1));
		}
		row.addView(getLayoutInflater().inflate(R.layout.ask_add_item, row, false));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height to keep the thumbnail small; the full-size
		// file at path is still what gets uploaded.
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded keeps its cell and its place in photos, but no image is
		// drawn in the cell.
		if (bitmap != null) {
			new AskAddImageCallback(this).onSuccess(index, path, bitmap);
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// The picker's failure closes any open dialog and shows its message.
		dismissDialog();
		showToast(msg);
	}
}
