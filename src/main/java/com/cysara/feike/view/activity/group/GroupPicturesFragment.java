/*
 * Shows one group's shared pictures in a pull-to-refresh grid, fetched from the server 28 at a
 * time. onCreate reads the group and category from the fragment arguments. onCreateView builds or
 * reuses a PagedAdapter and loads page 1, and each pull-up asks for the adapter's current page
 * plus one. Replies go to GroupPicturesLoadCallback, which reads this fragment's adapter,
 * pictureGrid and pictures fields directly to fill the grid. onFinished wipes the grid and starts
 * again from page 1, and tapping a cell opens its large picture.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.http.request.RequestParams;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.OnFinishedListener;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.group.GroupPicturesParserBean;
import com.cysara.feike.domain.group.PictureBean;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class GroupPicturesFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		OnFinishedListener {
	
	/**
	 * Log tag, shared with GroupPicturesLoadCallback.
	 */
	static final String TAG = GroupPicturesFragment.class.getName();
	
	PagedAdapter<PictureBean> adapter;

	PullToRefreshGridView pictureGrid;

	private GroupInfoParseBean groupInfo;

	private int category;

	/**
	 * Shared with GroupPicturesLoadCallback, which adds network pages to it.
	 */
	List<PictureBean> pictures = new ArrayList<PictureBean>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must already be set when the fragment is created. A missing "group"
		// leaves groupInfo null, so loadPage fails while building the request and only logs the
		// error.
		groupInfo = getArguments().getParcelable("group");
		category = getArguments().getInt("category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.group_pictures_activity,
				root, false);

		pictureGrid = (PullToRefreshGridView) contentView
				.findViewById(R.id.group_pictures_grid);
		pictureGrid.setOnRefreshListener(this);
		pictureGrid.setOnItemClickListener(this);
		// The fragment can outlive its view, so a recreated view reuses the existing adapter and
		// its loaded pages instead of fetching page 1 again.
		if (adapter == null) {
			adapter = new PagedAdapter<PictureBean>(getActivity(),
					new PictureGridAdapterHelper(getActivity()));
			pictureGrid.setAdapter(adapter);
			loadFirstPage();
		} else {
			pictureGrid.setAdapter(adapter);
		}
		return contentView;
	}

	private void loadFirstPage() {
		loadPage(1);
	}

	private void loadPage(int pageNo) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(getActivity()));
			data.put("token", AppUtils.getToken(getActivity()));
			data.put("category", category);
			// The page info travels as a JSON string inside the form data, e.g.
			// {"pageNo":2,"countPerPage":28} for the second page.
			final JSONObject pageInfoJson = new JSONObject();
			pageInfoJson.put("pageNo", pageNo);
			pageInfoJson.put("countPerPage", 28);
			data.put("pageInfo", pageInfoJson.toString());
			data.put("groupId", groupInfo.getId());

			params.setParams(data);

			params.setContext(getActivity());
			params.setUrl("groups/shared-pictures.php");
			params.setResultType(GroupPicturesParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params,
					new GroupPicturesLoadCallback(this), false);
		} catch (Exception exception) {
			Logger.logError(TAG,
					exception.getMessage(), exception);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// After page 2 has loaded, the next pull asks for page 3; pulls stop once the callback
		// disables the mode on the last page.
		loadPage(adapter.getCurrentPage() + 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		getActivity().startActivity(new Intent(getActivity(), PictureShowActivity.class)
				.putExtra("KEY_PIC_URL",
						adapter.getItems().get(position).getPictureBig()));
	}

	@Override
	public void onFinished() {
		this.adapter.clear();
		// The last page may have turned pulling off; the reloaded pages need it again.
		pictureGrid.setMode(PullToRefreshBase.Mode.BOTH);
		loadFirstPage();
	}

}
