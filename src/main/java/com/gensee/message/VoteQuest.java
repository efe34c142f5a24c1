/*
 * Builds a survey question from an XML node. Attributes supply the id, type, score, answer and
 * total, and child elements supply the options and subject text. Each item child becomes a
 * VoteQuestItem appended in document order, and a later subject child overwrites an earlier one.
 */
package com.gensee.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 推送过来的调研问题
 * 
 */
public class VoteQuest implements Serializable {
	private String questId;
	private String questType;
	private int score;
	private String answer;
	private int total;
	private String subject;
	/**
	 * Neither constructor sets this field; it only appears in toString.
	 */
	private String submitAnswer;
	private List<VoteQuestItem> items;

	public VoteQuest() {

	}

	public VoteQuest(Node item) {
		questId = BaseMsg.getAttribute(item, "id");
		questType = BaseMsg.getAttribute(item, "type");
		score = BaseMsg.getIntAttribute(item, "score");
		answer = BaseMsg.getAttribute(item, "answer");
		total = BaseMsg.getIntAttribute(item, "total");

		NodeList nodeList = item.getChildNodes();
		// Without a child list, the question keeps only its attributes, and items stays null.
		if (nodeList == null) {
			return;
		}

		int i = 0;
		int size = nodeList.getLength();
		Node nodeChild = null;
		while (i < size) {
			nodeChild = nodeList.item(i);
			if (nodeChild != null) {
				String nodeName = nodeChild.getNodeName();
				// Children with other names, including whitespace text nodes between elements, are
				// skipped.
				if ("item".equals(nodeName)) {
					addItem(nodeChild);
				} else if ("subject".equals(nodeName)) {
					subject = nodeChild.getTextContent();
					subject = subject == null ? "" : subject.trim();
				}
			}

			i++;
		}

	}

	private void addItem(Node item) {
		// items is created on the first item child, so a question with no options has null rather
		// than an empty list.
		if (items == null) {
			items = new ArrayList<VoteQuestItem>();
		}

		items.add(new VoteQuestItem(item));
	}

	@Override
	public String toString() {
		return "VoteQuest [id=" + questId + ", type=" + questType + ", score="
				+ score + ", answer=" + answer + ", subject=" + subject
				+ ", total=" + total + ", questItems=" + items
				+ ", submitAnswer=" + submitAnswer + "]";
	}
}
