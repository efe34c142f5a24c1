/*
 * Lists users from a profile endpoint. initViews attaches an adapter that uses this activity as
 * its ItemBinder. initData posts the login ids and a page request to getListUrl(), and onResult
 * puts the reply's users into the adapter. getTitleText and getListUrl are the two hooks
 * MyFansActivity overrides; everything else is shared.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.SearchUserParseBean;
import com.cysara.feike.domain.SelectableUserParserBean;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 我的关注：the users I follow (first page, up to 50); a tap opens that user's profile.
 */
public class MyFollowingActivity extends BaseActivity implements ResultCallback<SearchUserParseBean>,
		AdapterView.OnItemClickListener, ItemBinder<SelectableUserParserBean> {

	private BaseListAdapter<SelectableUserParserBean> adapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_user_list);
		ListView listView = (ListView) findViewById(R.id.user_list_view);
		adapter = new BaseListAdapter<SelectableUserParserBean>(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle(getTitleText());
		setBackButton();
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			// pageInfo goes as a JSON string, {"pageNo":1,"countPerPage":50}. JSONObject.put can
			// throw a JSONException, which the catch below logs, leaving the list empty.
			JSONObject obj = new JSONObject();
			obj.put("pageNo", 1);
			obj.put("countPerPage", 50);
			param.put("pageInfo", obj.toString());
			params.setParams(param);
			params.setContext(this);
			params.setUrl(getListUrl());
			params.setResultType(SearchUserParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, this, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	String getTitleText() {
		return "我的关注";
	}

	String getListUrl() {
		return "profile/my-followed.php";
	}

	@Override
	public void onResult(SearchUserParseBean result, String json, boolean fromCache) {
		if (result == null) {
			showToast("服务器错误");
			return;
		}
		// Items are replaced, not appended, so a repeated load shows only the latest page.
		adapter.setItems(result.getContent());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header view is added here, so position indexes the adapter's items directly.
		startActivity(new Intent(this, UserInfoActivity.class).putExtra("KEY_ID",
				adapter.getItem(position).getUserId()));
	}

	@Override
	public View createView(LayoutInflater inflater, SelectableUserParserBean item, int position) {
		// Rows are inflated without a parent; bindView fills them in separately.
		return inflater.inflate(R.layout.user_list_item, null);
	}

	/**
	 * The level is shown with 级 appended, so 3 becomes 3级.
	 */
	@Override
	public void bindView(View view, SelectableUserParserBean item, int position) {
		((TextView) view.findViewById(R.id.user_list_item_name)).setText(item.getNickname());
		((TextView) view.findViewById(R.id.user_list_item_level)).setText(item.getLevel() + "级");
	}

	/**
	 * Item taps arrive through onItemClick, so this handler does nothing.
	 */
	@Override
	public void onClick(View v) {

	}
}
