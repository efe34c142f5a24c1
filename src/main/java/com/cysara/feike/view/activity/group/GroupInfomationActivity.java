package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.domain.group.IsGroupAdmin;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's name, introduction and members (extra "group"). A member opens the chat and the
 * shared pictures or leaves; anyone else asks to join. An admin also sees the join requests and
 * removes members.
 */
public class GroupInfomationActivity extends BaseActivity {

	static final String TAG = GroupInfomationActivity.class.getName();

	/**
	 * This is the request code for the member picker; onActivityResult acts only on this code with
	 * RESULT_OK.
	 */
	private static final int REQUEST_REMOVE_MEMBERS = 1;

	TextView nameText;
	TextView introductionText;
	/** The last group info from the server, members included. */
	GroupInfoParseBean groupInfo;
	PagedAdapter<SelectableUserParserBean> membersAdapter;
	View adminView;
	/**
	 * This stays false until the members arrive, so the screen first offers to join.
	 */
	boolean joined;
	private GroupInfoParseBean group;
	private Button joinButton;
	private View memberActions;

	@Override
	protected void initViews() {
		setContentView(R.layout.group_infomation_activity);
		nameText = (TextView) findViewById(R.id.group_infomation_name);
		introductionText = (TextView) findViewById(R.id.group_infomation_introduction);
		membersAdapter = new PagedAdapter<SelectableUserParserBean>(this, new GroupMembersAdapterBinder(this));
		((GridView) findViewById(R.id.group_infomation_members)).setAdapter(membersAdapter);
		adminView = findViewById(R.id.group_infomation_admin);
		memberActions = findViewById(R.id.group_infomation_member_actions);
		joinButton = (Button) findViewById(R.id.group_infomation_join);
		joinButton.setOnClickListener(this);
		findViewById(R.id.group_infomation_chat).setOnClickListener(this);
		findViewById(R.id.group_infomation_pictures).setOnClickListener(this);
		findViewById(R.id.group_infomation_requests).setOnClickListener(this);
		findViewById(R.id.group_infomation_remove).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		group = getIntent().getParcelableExtra("group");
		setTitle(group.getName());
		setBackButton();
		// This runs before any data arrives, while joined is still false, so the member actions
		// start hidden.
		updateJoinState();
		refreshGroupInfo();
		GroupRequest.send(this, "groups/is-admin.php", IsGroupAdmin.class, new GroupAdminCallback(this),
				"groupId", group.getId());
	}

	/** Loads the group info again; the members are shown anew. */
	void refreshGroupInfo() {
		// The adapter is cleared first so old members don't stay beside the reloaded ones.
		membersAdapter.clear();
		GroupRequest.send(this, "groups/info.php", GroupInfoParseBean.class, new GroupInfoCallback(this),
				"groupId", group.getId());
	}

	/** I am a member when my id is among the members. */
	void onMembersLoaded(List<SelectableUserParserBean> members) {
		joined = false;
		for (SelectableUserParserBean member : members) {
			// My user id is compared with every member's: id "15" among members "3" and "15" sets
			// joined, and no match leaves it false.
			if (AppUtils.getUserId(this).equals(member.getUserId())) {
				joined = true;
			}
		}
		updateJoinState();
	}

	void updateJoinState() {
		// The one button both joins and leaves, depending on joined.
		joinButton.setText(joined ? "退出群组" : "申请加入");
		memberActions.setVisibility(joined ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_infomation_join:
			if (joined) {
				// Leaving goes straight to the server, and GroupExitCallback handles the reply.
				GroupRequest.send(this, "groups/exit.php", BaseParserBean.class, new GroupExitCallback(this),
						"groupId", group.getId());
			} else {
				startActivity(new Intent(this, GroupJoinRequestActivity.class).putExtra("group", (Parcelable) group));
			}
			break;
		case R.id.group_infomation_chat:
			startActivity(new Intent(this, ChattingActivity.class).putExtra("groupId", group.getId())
					.putExtra("groupName", group.getName()));
			break;
		case R.id.group_infomation_pictures:
			startActivity(new Intent(this, GroupPicturesTabActivity.class).putExtra("group", (Parcelable) group));
			break;
		case R.id.group_infomation_requests:
			startActivity(new Intent(this, GroupJoinRequestsListActivity.class).putExtra("group", (Parcelable) group));
			break;
		case R.id.group_infomation_remove:
			// The members are known only after the info loads; until then the tap does nothing.
			if (groupInfo != null && groupInfo.getMembers() != null) {
				// The members are copied into an ArrayList so they can travel as a Serializable
				// extra.
				startActivityForResult(new Intent(this, GroupMemberSelectActivity.class)
						.putExtra("KEY_TITLE", "移除成员")
						.putExtra("members", new ArrayList<SelectableUserParserBean>(groupInfo.getMembers())),
						REQUEST_REMOVE_MEMBERS);
			}
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REMOVE_MEMBERS && resultCode == RESULT_OK) {
			// "users" holds the chosen members, and joinUserIds turns them into the single userIds
			// parameter.
			List<SelectableUserParserBean> users = (List<SelectableUserParserBean>) data.getSerializableExtra("users");
			GroupRequest.send(this, "groups/remove-members.php", BaseParserBean.class, new GroupActionCallback(this),
					"groupId", group.getId(), "userIds", BaseSelectMemberActivity.joinUserIds(users));
		}
	}
}
