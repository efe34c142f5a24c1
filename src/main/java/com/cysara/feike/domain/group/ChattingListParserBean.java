/*
 * Parsed response for a group's chat history: the group's info plus its message list, each entry a
 * ChattingItemParserBean.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;

import java.util.List;

public class ChattingListParserBean extends BaseParserBean {

	private GroupInfoParseBean group;

	private List<ChattingItemParserBean> messages;

	public GroupInfoParseBean getGroup() {
		return group;
	}

	public List<ChattingItemParserBean> getMessages() {
		return messages;
	}

}
