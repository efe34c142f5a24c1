/*
 * Sends a join request for one group. initData reads the group and sets up a send button; a tap on
 * it posts the group id with the typed message, and GroupJoinCallback handles the reply.
 */
package com.cysara.feike.view.activity.group;

import android.view.View;
import android.widget.EditText;

import com.cysara.feike.R;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.view.activity.BaseActivity;

/**
 * Asks to join the group of the extra "group" with a short message; the screen closes once the
 * request is taken.
 */
public class GroupJoinRequestActivity extends BaseActivity {

	String logTag = GroupJoinRequestActivity.class.getName();

	private GroupInfoParseBean group;
	private EditText messageEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.group_join_request_activity);
		messageEdit = (EditText) findViewById(R.id.group_join_request_message);
	}

	@Override
	protected void initData() {
		group = getIntent().getParcelableExtra("group");
		setTitle("申请加入" + group.getName());
		setBackButton();
		setRightButtonWithText("发送", R.drawable.top_right_button_bg, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_btn_right) {
			// The message is sent as typed, without trimming, and it may be empty.
			GroupRequest.send(this, "groups/join-request.php", BaseParserBean.class, new GroupJoinCallback(this),
					"groupId", group.getId(), "message", messageEdit.getText().toString());
		}
	}
}
