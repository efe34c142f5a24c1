/*
 * Q&A page that sends two independent requests on start: experts from micro-ask/experts.php, and
 * one page of questions with categories from micro-ask/list.php. Each reply goes to its own
 * callback class, which calls showExperts or showQuestions, and these rebuild their containers
 * from scratch. Views carry their list index as a tag, and the click and image callbacks match
 * those tags against the lists held in the package-private fields. Those lists must therefore stay
 * in step with the views.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerCategoryParserBean;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.cysara.feike.domain.ExpertsParserBean;
import com.cysara.feike.domain.ExpertsParserBean.ExpertsContentParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The Q&A home (a tab of MainActivity, no extras) or one category's questions (KEY_CATEGORY,
 * a category or class id). Shows the categories, the experts two per row and the questions.
 */
public class AnswerActivity extends BaseActivity {

	/**
	 * Log tag used when building a request throws.
	 */
	final String logTag = AnswerActivity.class.getSimpleName();
	/**
	 * Replaced on each showQuestions call; an index here matches a category view's tag.
	 */
	List<AnswerCategoryParserBean> categoryList = new ArrayList<AnswerCategoryParserBean>();
	/**
	 * Replaced on each showExperts call; index i matches a cell's tag and image request code i.
	 */
	List<ExpertsContentParserBean> expertList = new ArrayList<ExpertsContentParserBean>();
	/**
	 * Replaced on each showQuestions call; an index here matches a question row's tag.
	 */
	List<AnswerQuestionParserBean> questionList = new ArrayList<AnswerQuestionParserBean>();
	/**
	 * Package-private, unlike the other containers, so other classes in this package can reach the
	 * expert cells.
	 */
	ViewGroup expertsLayout;
	private ViewGroup categoriesLayout;
	private ViewGroup questionsLayout;
	private ImageLoader imageLoader;
	/**
	 * Null when the page is opened as a tab; the parameter map of both requests then holds a null
	 * category.
	 */
	private String category;

	@Override
	protected void initViews() {
		setContentView(R.layout.answer_main);
		categoriesLayout = (ViewGroup) findViewById(R.id.answer_categories);
		expertsLayout = (ViewGroup) findViewById(R.id.answer_experts);
		questionsLayout = (ViewGroup) findViewById(R.id.answer_questions);
	}

	@Override
	protected void initData() {
		imageLoader = new ImageLoader(this);
		category = getIntent().getStringExtra("KEY_CATEGORY");
		setTitle(getString(R.string.answer_title));
		// Opened for a category it is a screen of its own; as a tab it has no back button.
		if (category != null) {
			setBackButton();
		}
		// Both requests start at once and may finish in either order; each reply goes to its own
		// callback and updates only its own part of the screen.
		loadExperts();
		loadQuestions();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds the experts request from the user's id, token and category. An exception while
	 * building is only logged, and the experts area stays as it was.
	 */
	private void loadExperts() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			paramsMap.put("category", category);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-ask/experts.php");
			params.setResultType(ExpertsParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new AnswerExpertsCallback(this), false);
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
	}

	/**
	 * Always asks for page 1 with 20 items per page, so at most 20 questions are shown and no
	 * later page is fetched. onActivityResult calls it again after a change.
	 */
	private void loadQuestions() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			paramsMap.put("category", category);
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", 1);
			pageInfo.put("countPerPage", 20);
			// pageInfo goes as a JSON string inside the form parameters, holding pageNo 1 and
			// countPerPage 20.
			paramsMap.put("pageInfo", pageInfo.toString());
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-ask/list.php");
			params.setResultType(AnswerListParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new AnswerListCallback(this), false);
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
	}

	/**
	 * Two experts per row: cell i is frame i % 2 of row i / 2, and its picture loads with request
	 * code i (AnswerImageCallback).
	 */
	void showExperts(List<ExpertsContentParserBean> experts) {
		// A null list becomes an empty one, so the loop and later index lookups work on an empty
		// screen.
		expertList = experts != null ? experts : new ArrayList<ExpertsContentParserBean>();
		expertsLayout.removeAllViews();
		// Example: 5 experts give rows at i = 0, 2 and 4; the last row puts expert 4 in cell 0 and
		// hides cell 1.
		for (int i = 0; i < expertList.size(); i += 2) {
			RelativeLayout row = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.answer_experts_row, expertsLayout, false);
			expertsLayout.addView(row);
			for (int j = 0; j < 2; j++) {
				// Assumes the row layout's first two children are the two frames, and that child 1
				// of each frame is the name text.
				FrameLayout cell = (FrameLayout) row.getChildAt(j);
				if (i + j >= expertList.size()) {
					// INVISIBLE keeps the empty cell's space in the row.
					cell.setVisibility(View.INVISIBLE);
					continue;
				}
				String headUrl = expertList.get(i + j).getUser().getHeadUrl();
				((TextView) cell.getChildAt(1)).setText(expertList.get(i + j).getUser().getNickName());
				// The tag is the index into expertList, which the click listener uses to look the
				// expert up.
				cell.setTag(i + j);
				cell.setOnClickListener(new AnswerUserClickListener(this));
				// Without a URL no picture is requested, and the cell keeps whatever image its
				// layout gives it.
				if (AppUtils.isNotEmpty(headUrl)) {
					// Request code i + j lets the image callback find the right cell; the same
					// image folder is used for every picture on this page.
					imageLoader.load(i + j, headUrl, "/FeiClass/img/", new AnswerImageCallback(this));
				}
			}
		}
	}

	/**
	 * Category views and question rows carry their index as tag for the click listeners.
	 */
	void showQuestions(AnswerListParserBean data) {
		// Categories and questions come in the same answer, so both areas are rebuilt together.
		categoryList = data.getCategories() != null ? data.getCategories()
				: new ArrayList<AnswerCategoryParserBean>();
		categoriesLayout.removeAllViews();
		for (int i = 0; i < categoryList.size(); i++) {
			TextView item = (TextView) getLayoutInflater().inflate(R.layout.answer_tag_item,
					categoriesLayout, false);
			item.setText(categoryList.get(i).getName());
			// Index into categoryList, read by CategoryClickListener.
			item.setTag(i);
			item.setOnClickListener(new CategoryClickListener(this));
			categoriesLayout.addView(item);
		}
		questionList = data.getContent() != null ? data.getContent()
				: new ArrayList<AnswerQuestionParserBean>();
		questionsLayout.removeAllViews();
		// Row i is built from questionList entry i, so the tag set in bindQuestion indexes this
		// list.
		for (int i = 0; i < questionList.size(); i++) {
			View row = getLayoutInflater().inflate(R.layout.answer_item, questionsLayout, false);
			bindQuestion(row, questionList.get(i), i);
			questionsLayout.addView(row);
		}
	}

	private void bindQuestion(View row, AnswerQuestionParserBean bean, int position) {
		ImageView headImage = (ImageView) row.findViewById(R.id.answer_item_head_iv);
		// The row tag and the avatar frame tag are both the question's index in questionList.
		row.setTag(position);
		row.setOnClickListener(new AnswerItemClickListener(this));
		// Without a user, the avatar is neither clickable nor loaded, and the name text keeps its
		// layout default.
		if (bean.getUser() != null) {
			// The listener goes on the image's parent frame, so the whole frame is the click
			// target.
			View frame = (View) headImage.getParent();
			frame.setTag(position);
			frame.setOnClickListener(new AnswerAvatarClickListener(this));
			((TextView) row.findViewById(R.id.answer_item_from)).setText(bean.getUser().getNickName());
			if (AppUtils.isNotEmpty(bean.getUser().getHeadUrl())) {
				// This load has no request code; ThumbnailImageCallback is given the target
				// ImageView directly.
				imageLoader.load(bean.getUser().getHeadUrl(), "/FeiClass/img/",
						new ThumbnailImageCallback(this, headImage));
			}
		}
		((TextView) row.findViewById(R.id.answer_item_text)).setText(bean.getContent());
		((TextView) row.findViewById(R.id.answer_item_num)).setText(bean.getAnswersCount() + "人回答");
		((TextView) row.findViewById(R.id.answer_item_time)).setText(AppUtils.formatTime(bean.getTime()));
		((ImageView) row.findViewById(R.id.answer_item_resolved)).setImageResource(
				bean.isResolved() ? R.drawable.icon_resolved : R.drawable.icon_not_resolved);
	}

	/**
	 * A category (1) or a question (2) that changed something reloads the questions, and the
	 * screen that opened this one hears of it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result of RESULT_OK, whatever its request code, reloads page 1 of the
		// questions; the experts are not reloaded.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			loadQuestions();
		}
	}
}
