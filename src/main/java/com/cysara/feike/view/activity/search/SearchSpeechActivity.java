package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Speech search tab. It loads 15 results per page, adds userId when someone is logged in, and
 * appends the next page on pull-up.
 */
public class SearchSpeechActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, Searchable {

	TextView descriptionView;
	PullToRefreshListView resultList;
	PagedAdapter<SpeechItemtParserBean> resultAdapter;

	private String keywords;
	List<SpeechItemtParserBean> speeches = new ArrayList<SpeechItemtParserBean>();

	@Override
	protected void initViews() {
		setContentView(R.layout.search_result_layout);

		descriptionView = (TextView) findViewById(R.id.search_result_description);
		resultList = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		resultAdapter = new PagedAdapter<SpeechItemtParserBean>(this, new SpeechItemBinder(this));
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		dataStore.setCacheHandler(new RequestCacheHandler(this));
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SpeechItemtParserBean speech = (SpeechItemtParserBean) parent.getAdapter().getItem(position);
		startActivity(new Intent(this, SpeechDetailActivity.class).putExtra("KEY_ID", speech.getId()));
	}

	@Override
	public void search(String keywords) {
		this.keywords = keywords;
		// A new search drops earlier results and starts again from page 1.
		resultAdapter.clear();
		loadPage(1);
	}

	private void loadPage(int pageNo) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			JSONObject page = new JSONObject();
			page.put("pageNo", pageNo);
			page.put("countPerPage", 15);
			paramsMap.put("pageInfo", page.toString());
			paramsMap.put("keywords", keywords);
			if (AppUtils.getLoginUser(this) != null) {
				paramsMap.put("userId", AppUtils.getUserId(this));
			}
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-speech/search.php");
			params.setResultType(SpeechListParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new SpeechSearchResponseListener(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(resultAdapter.getCurrentPage() + 1);
	}
}
