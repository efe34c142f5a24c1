/*
 * A search tab that lists classes matching a keyword, requested from micro-class/search.php at 15
 * per page, with the user id added when someone is logged in. search stores the keyword, empties
 * the adapter and loads page 1. Pulling up loads the adapter's current page plus one, and pulling
 * down only logs. Rows are bound by a ClassListLoader with editing turned off, results go to
 * ClassSearchResponseListener, and tapping a row opens the class detail for its id.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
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
import com.cysara.feike.control.adapter.ClassListLoader;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,Searchable {
	
	TextView descriptionView;
	PullToRefreshListView resultList;
	PagedAdapter<ClassDetailParserBean.ClassInfoParserBean> resultAdapter;
	
	private String keywords;
	List<ClassDetailParserBean.ClassInfoParserBean> classes = new ArrayList<ClassDetailParserBean.ClassInfoParserBean>();
	
	@Override
	protected void initViews() {
		setContentView(R.layout.search_result_layout);
		
		descriptionView = (TextView) findViewById(R.id.search_result_description);
		resultList = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		ClassListLoader loader = new ClassListLoader(this);
		// Editing is turned off for rows shown as search results.
		loader.setEditable(false);
		resultAdapter = new PagedAdapter<ClassDetailParserBean.ClassInfoParserBean>(this, loader);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		// Installs a cache handler on the inherited data store that loadPage sends its requests
		// through.
		dataStore.setCacheHandler(new RequestCacheHandler(this));
	}

	@Override
	public void onClick(View view) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the item from the parent's adapter rather than resultAdapter, so the position
		// matches any header rows the list adds.
		Adapter adapter = parent.getAdapter();
		ClassDetailParserBean.ClassInfoParserBean classInfo = (ClassDetailParserBean.ClassInfoParserBean) adapter.getItem(position);
		startActivity(new Intent(this, ClassDetailActivity.class).putExtra("KEY_ID", classInfo.getId()));
	}

	@Override
	public void search(String keywords) {
		// The keyword is kept so that pull-up paging repeats the same query.
		this.keywords = keywords;
		resultAdapter.clear();
		loadPage(1);
	}
	
	/**
	 * Builds pageInfo as a JSON string; for example, page 3 gives {"pageNo":3,"countPerPage":15}.
	 * Any exception while building the request is logged, and nothing is sent.
	 */
	private void loadPage(int pageNo){
		try {
			Logger.logInfo(tag, "performSearchClass: " + keywords);
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			JSONObject page = new JSONObject();
			page.put("pageNo", pageNo);
			page.put("countPerPage", 15);
			paramsMap.put("pageInfo", page.toString());
			paramsMap.put("keywords", keywords);
			// userId is added only when someone is logged in, so anonymous searches still send the
			// keyword and paging alone.
			if(AppUtils.getLoginUser(this)!=null){
				paramsMap.put("userId", AppUtils.getUserId(this));
			}
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-class/search.php");
			params.setResultType(ClassParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ClassSearchResponseListener(this),false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		Logger.logInfo(tag,"onPullDownToRefresh");
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Logger.logInfo(tag,"onPullUpToRefresh");
		// The next page comes from the adapter's page counter; for example, after page 2 it
		// requests page 3.
		loadPage(resultAdapter.getCurrentPage()+1);
	}

}
