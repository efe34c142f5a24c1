/*
 * Builds one choice of a single- or multiple-choice question from an item node: id, correct flag
 * and total come from attributes, and content comes from the trimmed text.
 */
package com.gensee.message;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * 
 * 单选或多选中的选项
 */
public class VoteQuestItem implements Serializable {
	private String itemId;
	private boolean correct;
	private String content;
	private int total;
	/**
	 * Neither constructor sets this field, so it starts false.
	 */
	private boolean selected;

	public VoteQuestItem() {

	}

	public VoteQuestItem(Node item) {
		itemId = BaseMsg.getAttribute(item, "id");
		correct = BaseMsg.getBooleanAttribute(item, "correct");
		total = BaseMsg.getIntAttribute(item, "total");

		content = item.getTextContent();
		// A null text content becomes an empty string, so content is never null after the node
		// constructor runs.
		content = content == null ? "" : content.trim();
	}

	@Override
	public String toString() {
		return "VoteQuestItem [id=" + itemId + ", correct=" + correct
				+ ", content=" + content + ", total=" + total
				+ ", isSelected=" + selected + "]";
	}
}
