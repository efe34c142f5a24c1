/*
 * Lists groups page by page and sends each tap to the right screen. initViews allows pull-up only,
 * and initData loads page 1 from getListUrl, which GroupMainActivity overrides to list only my
 * groups. Each onResume fetches the ids of my groups through GroupIdsCallback. onItemClick uses
 * those ids to open a joined group's chat, or any other group's information page.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.MyGroupsRequest;
import com.cysara.feike.control.adapter.GroupListAdapter;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.GroupListParseBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages all groups, 12 per request; pull-up loads the next page. A group I joined opens its chat,
 * any other its information page.
 */
public class GroupListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String TAG = GroupListActivity.class.getName();

	PullToRefreshListView listView;
	PagedAdapter<GroupInfoParseBean> adapter;
	List<GroupInfoParseBean> groupList = new ArrayList<GroupInfoParseBean>();
	TextView countText;
	/** Ids of the groups I joined; null until they arrive. */
	ArrayList<String> groupIds;

	@Override
	protected void initViews() {
		setContentView(R.layout.group_list_activity);
		listView = (PullToRefreshListView) findViewById(R.id.group_list_view);
		countText = (TextView) findViewById(R.id.group_list_count_text);
		adapter = new PagedAdapter<GroupInfoParseBean>(this, new GroupListAdapter(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	protected void initData() {
		setTitle("群组");
		setRightButtonWithText("我的群组", R.drawable.top_right_button_bg, this);
		loadPage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Joining or leaving elsewhere changes where a row leads, so the ids are read again.
		MyGroupsRequest.fetchMyGroups(this, dataStore, new GroupIdsCallback(this));
	}

	/** The list's address: all groups here, only mine in GroupMainActivity. */
	String getListUrl() {
		// Subclasses replace only this address; paging and taps stay the same.
		return "groups/list.php";
	}

	void loadPage(int pageNo) {
		// Pages are counted from 1 and hold 12 groups each.
		GroupRequest.send(this, getListUrl(), GroupListParseBean.class, new GroupListCallback(this),
				"pageInfo", GroupRequest.pageInfo(pageNo, 12));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_btn_right) {
			startActivity(new Intent(this, GroupMainActivity.class));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page after the adapter's current one, so 3 follows 2.
		loadPage(adapter.getCurrentPage() + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header views of the pull-to-refresh list count in the position, so they are
		// subtracted.
		GroupInfoParseBean group = adapter.getItem(position
				- listView.getRefreshableView().getHeaderViewsCount());
		// Until the ids arrive, every group opens its information page; with ids ["7"], group "7"
		// opens the chat instead.
		if (groupIds != null && groupIds.contains(group.getId())) {
			startActivity(new Intent(this, ChattingActivity.class)
					.putExtra("groupId", group.getId()).putExtra("groupName", group.getName()));
		} else {
			startActivity(new Intent(this, GroupInfomationActivity.class).putExtra("group", (Parcelable) group));
		}
	}
}
