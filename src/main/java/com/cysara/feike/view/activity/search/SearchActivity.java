/*
 * Hosts the search screen: a keyword box, a history list and a TabHost of four result activities,
 * switched by a RadioGroup whose buttons are built alongside the tabs. performSearch saves the
 * keyword to history, passes it to the current tab's Searchable.search and sets that tab's bit in
 * categoryFlags. Switching to a tab whose bit is unset searches it too, so each tab is queried
 * lazily, once per keyword. A new submission from the keyboard or from the final voice result
 * clears all bits. Tapping the input swaps the results for the history list, and back swaps them
 * back after a search.
 */
package com.cysara.feike.view.activity.search;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.Logger;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.IatDialogHelper;
import com.cysara.feike.common.IatResultParser;
import com.cysara.feike.dao.SearchHistoryDao;
import com.cysara.feike.dao.SearchHistoryDaoImpl;

import java.util.List;

/**
 * 检索Activity
 */
public class SearchActivity extends TabActivity implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener,TextView.OnEditorActionListener, RecognizerDialogListener {

	private static final String TAG = SearchActivity.class.getName();

	/**
	 * Set once a search is submitted from the keyboard or by voice; onBackPressed uses it to
	 * return from the history list to the results instead of leaving the screen.
	 */
	boolean searchSubmitted = false;
	/**
	 * Bit i is set when tab i has been searched for the current keyword; for example, searching on
	 * the third tab sets 1 << 2 = 4.
	 */
	int categoryFlags = 0;

	SearchHistoryDao searchHistory;

	EditText keywordInput;

	SearchHistoryAdapter historyAdapter;

	private TabHost tabHost;
	private RadioGroup categoryGroup;
	private View historyContainer, resultContainer, deleteButton;
	private ListView historyList;

	private IatDialogHelper voiceHelper;
	
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_tab_main);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		voiceHelper = new IatDialogHelper(this);

		//默认隐藏键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The voice and back buttons share this activity's onClick, which dispatches on the view
		// id.
		findViewById(R.id.search_btn_back).setOnClickListener(this);
		findViewById(R.id.search_btn_voice).setOnClickListener(this);

		//历史列表
		historyContainer = findViewById(R.id.search_history_list_container);
		historyList = (ListView) findViewById(R.id.search_history_list);
		historyAdapter = new SearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		
		//结果列表
		resultContainer = findViewById(R.id.search_result_container);
		
		//设置点击了列表中的一条历史对应的填写关键字处
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		//清空检索历史
		findViewById(R.id.search_history_list_clear).setOnClickListener(this);

		//关键词渲染
		keywordInput = (EditText) findViewById(R.id.search_input_keywords);
		keywordInput.setOnEditorActionListener(this);
		keywordInput.setOnClickListener(this);
		keywordInput.addTextChangedListener(this);

		deleteButton = findViewById(R.id.search_input_delete);
		deleteButton.setOnClickListener(this);

		//底部四个类型（图书,课程,问答,演讲）
		categoryGroup = (RadioGroup) findViewById(R.id.search_result_categories);
		
		tabHost =  getTabHost();
		
		// keywordInput and categoryGroup must already be found here, because addSearchTab reads
		// the input text and adds buttons to the group. Tab order fixes each tab's radio index and
		// its bit in categoryFlags, since both are appended in the same call.
		addSearchTab(R.string.res_type_class, SearchClassActivity.class);
		addSearchTab(R.string.res_type_read, SearchReadActivity.class);
		addSearchTab(R.string.res_type_ask, SearchAskActivity.class);
		addSearchTab(R.string.res_type_speech, SearchSpeechActivity.class);
		
		categoryGroup = (RadioGroup) findViewById(R.id.search_result_categories);
		// The first button is checked before the change listener is attached below, so this does
		// not start a search.
		if (categoryGroup.getChildCount() > 0) {
			((RadioButton) categoryGroup.getChildAt(0)).setChecked(true);
		}
		categoryGroup.setOnCheckedChangeListener(this);

		searchHistory = new SearchHistoryDaoImpl(this);

		// Keywords passed by the caller trigger an immediate search. Otherwise the history from
		// getHistory(0, 24) is shown, and the list is hidden when that history is null or empty.
		String keywords = getIntent().getStringExtra("keywords");
		if (keywords != null && !keywords.equals("")) {
			keywordInput.setText(keywords);
			performSearch();
		} else {
			List<String> items = searchHistory.getHistory(0, 24);
			historyAdapter.setItems(items);
			historyAdapter.notifyDataSetChanged();
			historyContainer.setVisibility(items != null && items.size() > 0 ? View.VISIBLE: View.GONE);
		}
	}

	/**
	 * 执行搜索
	 */
	final void performSearch() {
		//设置索引历史隐藏,设置结果集可见
		historyContainer.setVisibility(View.GONE);
		// The keyword is saved to history before the search runs.
		resultContainer.setVisibility(View.VISIBLE);
		//将TExtEdit中的数据添加到检索历史中
		searchHistory.addHistory(keywordInput.getEditableText().toString());
		//文字框中的内容
		String keywords = keywordInput.getEditableText().toString();
		// getCurrentActivity is the content activity of the current tab, and only tabs
		// implementing Searchable get the query. The bit that is marked comes from the checked
		// radio button, which onCheckedChanged keeps in step with the current tab.
		Activity activity = getCurrentActivity();
		
		//为当前Activity设置搜索条件
		if (activity instanceof Searchable) {
			((Searchable)activity).search(keywords);
			//做个全局变量，当隐藏后再显示的时候标识查询条件
			markCategoryDone(categoryFlag(selectedCategoryIndex()));
		} else {
			Log.w(TAG, "activity is not searchable");
		}
	}

	/**
	 * Returns the position of the checked radio button, or -1 when none is checked; categoryFlag
	 * maps -1 to 0, so nothing is marked.
	 */
	private int selectedCategoryIndex() {
		for (int i = 0; i < categoryGroup.getChildCount(); i++) {
			if (((RadioButton) categoryGroup.getChildAt(i)).isChecked()) {
				return i;
			}
		}
		return -1;
	}

	private void markCategoryDone(int flag) {
		categoryFlags |= flag;
	}

	/**
	 * True when the tab's bit is set; flag 0, which stands for no selection, never counts as done.
	 */
	private boolean isCategoryDone(int flag) {
		return (categoryFlags & flag) > 0;
	}

	/**
	 * 重新渲染 Tab 部分
	 * @param stringId
	 * @param activityClass
	 */
	private void addSearchTab(int stringId, Class<?> activityClass) {
		//图书、课程、问答、演讲
		String label = getString(stringId);
		
		// Each tab is its own activity started by this intent; the keywords extra carries the
		// input text at the moment the tab is created.
		Intent intent = new Intent(this, activityClass);
		//将关键字传给 TAB
		intent.putExtra("keywords", keywordInput.getText().toString());
		this.tabHost.addTab(this.tabHost.newTabSpec(label).setIndicator(label).setContent(intent));
		
		// The button's tag is the same label used as the tab tag, which lets onCheckedChanged
		// switch tabs from the checked button.
		RadioButton childArea = (RadioButton) inflater.inflate(R.layout.tab_radio_group_radio, categoryGroup, false);
		childArea.setTag(label);
		childArea.setText(label);
		categoryGroup.addView(childArea);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the checked button, switches to the tab with its label, and searches there only if
		// that tab has no result for the current keyword. For example, with flags 0b0001 and the
		// second button checked, bit 0b0010 is unset, so a search runs.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rb = (RadioButton) categoryGroup.getChildAt(i);
			if (rb.isChecked()) {
				final String tab = (String) rb.getTag();
				tabHost.setCurrentTabByTag(tab);
				if (!isCategoryDone(categoryFlag(i))) {
					performSearch();
				}
				break;
			}
		}
	}

	/**
	 * Maps a tab position to its bit: 0 gives 1, 2 gives 4, and -1 (no selection) gives 0.
	 */
	private int categoryFlag(int index) {
		return index < 0 ? 0 : 1 << index;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//检索输入框
		case R.id.search_input_keywords:
			// Tapping the input reloads and shows the history and hides the results; back then
			// restores the results if a search was submitted.
			List<String> items = searchHistory.getHistory(0, 24);
			historyAdapter.setItems(items);
			historyAdapter.notifyDataSetChanged();
			historyContainer.setVisibility(View.VISIBLE);
			resultContainer.setVisibility(View.GONE);
			break;
		//删除键
		case R.id.search_input_delete:
			// Clearing the text fires onTextChanged, which hides this delete button again.
			keywordInput.setText("");
			break;
		//清除检索历史
		case R.id.search_history_list_clear:
			Logger.logInfo(TAG, "search_history_list_clear clicked!");
			searchHistory.clearHistory();
			historyAdapter.clear();
			break;
		case R.id.search_btn_back:
			onBackPressed();
			break;
		case R.id.search_btn_voice:
			// 开始语音识别
			voiceHelper.startListening(this);
			keywordInput.setText(null);
			Toast.makeText(this, R.string.text_iat_begin, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The keyboard search action resets categoryFlags so every tab is searched afresh for the
		// new keyword, then searches the current tab.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchSubmitted = true;
			categoryFlags = 0;
			performSearch();
			return true;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The delete button is visible only while the input holds text.
		if (AppUtils.isNotEmpty(s.toString())) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// After a submitted search, back from the history list returns to the results; otherwise
		// it leaves the screen.
		if (historyContainer.getVisibility() == View.VISIBLE && searchSubmitted) {
			historyContainer.setVisibility(View.GONE);
			resultContainer.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		// Cancels any voice session once the screen is no longer visible.
		voiceHelper.cancel();
		super.onStop();
	}
	
	@Override
	public void onError(SpeechError error) {
		Logger.logError(TAG, error.getErrorDescription(), error);
		Toast.makeText(this, error.getErrorDescription() ,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		// Partial results are appended as they arrive, with Chinese full stops removed. Only the
		// last piece triggers a search, and it clears the flags first.
		String token = null;
		// 读取json结果
		token = IatResultParser.parseIatResult(results.getResultString());
		if (token != null) {
			token = token.replaceAll("。", "");
		}
		keywordInput.append(token);
		// Moves the cursor to the end of the appended text.
		keywordInput.setSelection(keywordInput.length());
		if (isLast) {
			searchSubmitted = true;
			categoryFlags = 0;
			performSearch();
		}
	}
}
