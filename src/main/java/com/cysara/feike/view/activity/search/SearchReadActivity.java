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
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.study.ReadItemAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Read search tab. It loads 15 results per page, adds userId when someone is logged in, and
 * appends the next page on pull-up.
 */
public class SearchReadActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, Searchable {

	TextView descriptionView;
	PullToRefreshListView resultList;
	PagedAdapter<ReadContentParserBean> resultAdapter;

	private String keywords;
	List<ReadContentParserBean> reads = new ArrayList<ReadContentParserBean>();

	@Override
	protected void initViews() {
		setContentView(R.layout.search_result_layout);

		descriptionView = (TextView) findViewById(R.id.search_result_description);
		resultList = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		resultAdapter = new PagedAdapter<ReadContentParserBean>(this, new ReadItemAdapter(this));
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
		ReadContentParserBean read = (ReadContentParserBean) parent.getAdapter().getItem(position);
		startActivity(new Intent(this, ReadDetailActivity.class).putExtra("KEY_ID", read.getId()));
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
			params.setUrl("micro-read/search.php");
			params.setResultType(ReadParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ReadSearchResponseListener(this), false);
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
