/*
 * Builds the selectable list from the "members" extra each time loadUsers runs, keeping only those
 * that match the search text.
 */
package com.cysara.feike.view.activity.group;

import com.cysara.feike.domain.SelectableUserParserBean;

import java.util.List;

/**
 * Picks among the members given in the extra "members"; the search box keeps those whose
 * nickname holds its text.
 */
public class GroupMemberSelectActivity extends BaseSelectMemberActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void loadUsers() {
		List<SelectableUserParserBean> members = (List<SelectableUserParserBean>) getIntent()
				.getSerializableExtra("members");
		String keywords = searchInput.getText().toString();
		users.clear();
		for (SelectableUserParserBean member : members) {
			// The match is a case-sensitive contains. Empty search text keeps every member that
			// has a nickname, and a member without one is never shown.
			if (member.getNickname() != null && member.getNickname().contains(keywords)) {
				users.add(member);
			}
		}
		adapter.setItems(users);
		listView.onRefreshComplete();
	}
}
