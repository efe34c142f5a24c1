/*
 * Parses a vote node: its type attribute becomes command, its id becomes the vote id, and each
 * direct question child becomes a VoteQuest. The message is then broadcast on the vote action.
 */
package com.gensee.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 调查（投票）命令消息：每个question子节点是一道题
 */
public class VoteMsg extends BaseMsg {
	private String command;
	private String voteId;
	private List<VoteQuest> quests;

	public VoteMsg() {
		setModule("vote");
		setType("vote");
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		if (item == null) {
			return null;
		}

		command = getAttribute(item, "type");
		voteId = getAttribute(item, "id");

		// A fresh list on each parse means earlier questions never carry over, and a node without
		// question children gives an empty list, not null.
		quests = new ArrayList<VoteQuest>();
		NodeList nodeList = item.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			// Only direct children are checked, and text or other nodes are skipped by name.
			if ("question".equals(child.getNodeName())) {
				quests.add(new VoteQuest(child));
			}
		}

		broadcast(context, "gs.action.res.msg.vote");

		return this;
	}

	@Override
	public String toString() {
		return "VoteMsg [command=" + command + ", id=" + voteId + ", quests="
				+ quests + "," + super.toString() + "]";
	}
}
