/*
 * Base class of the read and speech search tabs. A subclass fixes the url and result type in its
 * constructor and supplies the row binder and the response listener. search stores the keywords
 * and loads page 1, and pull-up loads the page after the adapter's current one. Each request gets
 * a fresh listener, which writes into this screen's views and its shared items list.
 */
package com.cysara.feike.view.activity.search;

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
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A search tab (reads, speeches) that searches its url for results of type B holding rows T. It
 * loads 15 results per page, adds userId when someone is logged in, and appends the next page on
 * pull-up.
 */
abstract class PagedSearchActivity<B, T> extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, Searchable {

	TextView descriptionView;
	PullToRefreshListView resultList;
	PagedAdapter<T> resultAdapter;

	private String keywords;
	/**
	 * Rows shared with each response listener, which adds cached pages to this list.
	 */
	List<T> items = new ArrayList<T>();

	private final String url;
	private final Class<B> resultType;

	PagedSearchActivity(String url, Class<B> resultType) {
		this.url = url;
		this.resultType = resultType;
	}

	/** The binder of one result row. */
	abstract ItemBinder<T> createItemBinder();

	/** The listener that shows a page of results. */
	abstract SearchResponseListener<B, T> createResponseListener();

	@Override
	protected void initViews() {
		setContentView(R.layout.search_result_layout);

		descriptionView = (TextView) findViewById(R.id.search_result_description);
		resultList = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		resultAdapter = new PagedAdapter<T>(this, createItemBinder());
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		// Installs the cache handler before any search, so responses can arrive marked as coming
		// from the cache.
		dataStore.setCacheHandler(new RequestCacheHandler(this));
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void search(String keywords) {
		this.keywords = keywords;
		// A new search drops earlier results and starts again from page 1.
		resultAdapter.clear();
		loadPage(1);
	}

	/**
	 * The keywords come from the last search call, so every later page repeats the same query.
	 */
	private void loadPage(int pageNo) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			JSONObject page = new JSONObject();
			page.put("pageNo", pageNo);
			page.put("countPerPage", 15);
			// Sent as a JSON string, e.g. page 2 gives pageNo 2 and countPerPage 15.
			paramsMap.put("pageInfo", page.toString());
			paramsMap.put("keywords", keywords);
			// Only a logged-in user's id is added. No token is sent, and anonymous searches omit
			// userId.
			if (AppUtils.getLoginUser(this) != null) {
				paramsMap.put("userId", AppUtils.getUserId(this));
			}
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl(url);
			params.setResultType(resultType);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// A new listener is made for each page. Exceptions while building, such as from
			// JSONObject.put, are only logged.
			dataStore.request(params, createResponseListener(), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, a current page of 1 requests page 2.
		loadPage(resultAdapter.getCurrentPage() + 1);
	}
}
