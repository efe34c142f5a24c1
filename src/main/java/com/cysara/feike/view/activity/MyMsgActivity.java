/*
 * Shows the conversation list and, when opened for a user, sends that user messages. initData
 * reads KEY_ID into receiverUserId and shows the send box only if it is set. loadMessages then
 * posts the login ids and page 1 to profile/my-messages.php, with the activity as callback. A send
 * posts to profile/send-message.php; on success MsgSendCallback clears msgInput and calls
 * loadMessages again, which is why both members are package-private.
 */
package com.cysara.feike.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.MyMsgParserBean;
import com.cysara.feike.domain.MyMsgParserBean.MyMsgContentParserBean;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 我的私信：my conversations (first page, up to 50), one row per user with the unread count and
 * the latest time. Opened with KEY_ID (a user's id, from UserInfoActivity) it also shows a box to
 * send that user a message.
 */
public class MyMsgActivity extends BaseActivity implements ResultCallback<MyMsgParserBean>,
		ItemBinder<MyMsgContentParserBean> {

	private BaseListAdapter<MyMsgContentParserBean> adapter;
	EditText msgInput;
	/**
	 * This is null when the page is opened without KEY_ID, and the send box is then hidden.
	 */
	private String receiverUserId;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_my_msg);
		ListView listView = (ListView) findViewById(R.id.my_msg_list_view);
		adapter = new BaseListAdapter<MyMsgContentParserBean>(this, this);
		listView.setAdapter(adapter);
		msgInput = (EditText) findViewById(R.id.my_msg_input);
		findViewById(R.id.my_msg_send).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("我的私信");
		setBackButton();
		receiverUserId = getIntent().getStringExtra("KEY_ID");
		findViewById(R.id.my_msg_send_layout).setVisibility(receiverUserId != null ? View.VISIBLE : View.GONE);
		loadMessages();
	}

	/**
	 * Each call fetches page 1 again, and onResult replaces the whole list. Calling it after a
	 * send therefore redraws all conversations.
	 */
	final void loadMessages() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			JSONObject obj = new JSONObject();
			obj.put("pageNo", 1);
			obj.put("countPerPage", 50);
			param.put("pageInfo", obj.toString());
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/my-messages.php");
			params.setResultType(MyMsgParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, this, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the send button matters here; clicks from any other view are ignored.
		if (v.getId() != R.id.my_msg_send) {
			return;
		}
		// An empty input is refused before any request is built.
		if (AppUtils.isEmpty(msgInput.getText().toString())) {
			showToast("请输入私信内容");
			return;
		}
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			// receiverUserId is the KEY_ID this page was opened with.
			param.put("receiverUserId", receiverUserId);
			param.put("content", msgInput.getText().toString());
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/send-message.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new MsgSendCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onResult(MyMsgParserBean result, String json, boolean fromCache) {
		if (result == null) {
			showToast("服务器错误");
			return;
		}
		// The adapter's items are replaced, so the list reflects only the latest reply.
		adapter.setItems(result.getContent());
	}

	@Override
	public View createView(LayoutInflater inflater, MyMsgContentParserBean item, int position) {
		return inflater.inflate(R.layout.my_msg_item, null);
	}

	/**
	 * A conversation without a user gets an empty name. The unread count gets 条未读 appended, so 2
	 * becomes 2条未读, and the time is shown through AppUtils.formatTime.
	 */
	@Override
	public void bindView(View view, MyMsgContentParserBean item, int position) {
		((TextView) view.findViewById(R.id.my_msg_item_name)).setText(
				item.getUser() != null ? item.getUser().getNickName() : "");
		((TextView) view.findViewById(R.id.my_msg_item_unread)).setText(item.getUnreadMessagesCount() + "条未读");
		((TextView) view.findViewById(R.id.my_msg_item_time)).setText(AppUtils.formatTime(item.getLatestMessageTime()));
	}
}
