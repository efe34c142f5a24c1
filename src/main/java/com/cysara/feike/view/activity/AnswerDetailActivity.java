/*
 * Question detail page built as one ListView, with the question row and a picture strip as fixed
 * headers above the answer list. initData loads micro-ask/details.php, and the reply reaches
 * bindDetail through AnswerDetailCallback. Answering and adopting both end in onChanged, which
 * marks the result OK and reloads the whole question. The activity itself handles clicks on the
 * title button and adopt buttons, and it is the image callback for the pictures.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.AnswerDetailAdapter;
import com.cysara.feike.control.adapter.AnswerItemBinder;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.domain.AnswerDetailParserBean;
import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean;
import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean;
import com.cysara.feike.domain.BaseParserBean;

import java.util.LinkedHashMap;

/**
 * A question (KEY_ID, title KEY_MESSAGE) with its pictures and answers. The asker adopts
 * the best answer; the title's right button answers through AskAddActivity (KEY_FROM 2).
 */
public class AnswerDetailActivity extends BaseActivity implements LoadCallback {

	/**
	 * Sent with every request; null if the opener passed no KEY_ID.
	 */
	private String askId;
	private View questionView;
	private LinearLayout picturesLayout;
	/**
	 * Reused on each reload to rebind the single question header view.
	 */
	private AnswerItemBinder questionBinder;
	/**
	 * Row binder for the answers; bindDetail gives it the adopt state before the rows are set.
	 */
	private AnswerDetailAdapter answerBinder;
	private BaseListAdapter<AnswerDetailItemParserBean> answerAdapter;
	private ImageLoader imageLoader;

	@Override
	protected void initViews() {
		setContentView(R.layout.answer_detail);
		ListView listView = (ListView) findViewById(R.id.answer_detail_list);
		questionBinder = new AnswerItemBinder(this);
		// Created with a null parent so it exists on its own before addHeaderView.
		questionView = questionBinder.createView(getLayoutInflater(), null, 0);
		picturesLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.answer_detail_pictures, listView, false);
		// Headers are added before setAdapter, which older Android versions require. Passing false
		// for isSelectable keeps them from acting as list items.
		listView.addHeaderView(questionView, null, false);
		listView.addHeaderView(picturesLayout, null, false);
		answerBinder = new AnswerDetailAdapter(this, this);
		answerAdapter = new BaseListAdapter<AnswerDetailItemParserBean>(this, answerBinder);
		listView.setAdapter(answerAdapter);
	}

	@Override
	protected void initData() {
		imageLoader = new ImageLoader(this);
		askId = getIntent().getStringExtra("KEY_ID");
		// Opened from a reminder there is no title extra.
		String title = getIntent().getStringExtra("KEY_MESSAGE");
		setTitle(title != null ? title : getString(R.string.answer_detail_title));
		setBackButton();
		// Clicks on the right button arrive in onClick as common_title_btn_right.
		setRightButtonWithText(getString(R.string.answer_detail_answer), R.color.title_bg, this);
		loadDetail();
	}

	/**
	 * Fetches the whole question with its answers again, and the reply goes to
	 * AnswerDetailCallback. A failure while building the request is only logged.
	 */
	void loadDetail() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			paramsMap.put("askId", askId);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-ask/details.php");
			params.setResultType(AnswerDetailParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new AnswerDetailCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Sends the chosen answer's id together with askId. The reply goes to AnswerAdoptCallback,
	 * which calls onChanged on success.
	 */
	private void adopt(AnswerDetailItemParserBean answer) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			paramsMap.put("askId", askId);
			paramsMap.put("answerId", answer.getId());
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-ask/adopt.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new AnswerAdoptCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Adopting is offered on the user's own question while none of its answers is adopted
	 * (resolved); the adapter leaves out the user's own answers.
	 */
	void bindDetail(AnswerInfoParserBean question) {
		questionBinder.bindView(questionView, question, 0);
		// Cleared first so that a reload does not duplicate pictures.
		picturesLayout.removeAllViews();
		if (question.getPictures() != null) {
			for (int i = 0; i < question.getPictures().size(); i++) {
				String url = question.getPictures().get(i);
				ImageView picture = (ImageView) getLayoutInflater().inflate(
						R.layout.answer_detail_picture, picturesLayout, false);
				picture.setOnClickListener(new PictureClickListener(this, url));
				picturesLayout.addView(picture);
				// The index doubles as the request code so onSuccess can find the picture's view.
				imageLoader.load(i, url, "/FeiClass/img/", this);
			}
		}
		// A missing question user or a missing user id counts as not the owner.
		String userId = AppUtils.getUserId(this);
		answerBinder.setAdoptState(question.getUser() != null && userId != null
				&& userId.equals(question.getUser().getId()), question.isResolved());
		// setAdoptState comes first, so the rows built from these items already reflect it.
		answerAdapter.setItems(question.getAnswers());
	}

	/**
	 * An answer or an adoption changed the question: reload it and tell the opener.
	 */
	void onChanged() {
		// setResult comes before the reload, so the opener refreshes even if this page closes
		// before the reload returns.
		setResult(RESULT_OK);
		loadDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_right:
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(new Intent(this, AskAddActivity.class)
					.putExtra("KEY_FROM", 2)
					.putExtra("KEY_ID", askId)
					.putExtra("KEY_MESSAGE", getString(R.string.answer_detail_answer)), 1);
			break;
		case R.id.answer_detail_item_action_adopt:
			// The adopt button's tag must be its answer bean; a tag of any other type throws
			// ClassCastException.
			adopt((AnswerDetailItemParserBean) v.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the answer screen, with code 1, reloads here; adopting reloads through its own
		// callback.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			onChanged();
		}
	}

	/** A question picture; the request code is its index in the strip. */
	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		// A late bitmap whose index lies past the strip after a reload is dropped.
		if (requestCode < picturesLayout.getChildCount()) {
			((ImageView) picturesLayout.getChildAt(requestCode)).setImageBitmap((Bitmap) bitmap);
		}
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
