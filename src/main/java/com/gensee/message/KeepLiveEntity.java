/*
 * Collects the messages carried by heartbeat responses and derives a publish status from them.
 * addMessages keeps the first non-null list it receives as its own list and appends later lists
 * into that same list object. For the ems module it also scans each new batch, so the last close,
 * pause or resume type seen becomes publishStatus.
 */
package com.gensee.message;

import java.util.List;

/**
 * 这里的实体，是用于记录心跳包中附带的消息，以及展示的状态（关闭、暂停、恢复）
 */
public class KeepLiveEntity {
	private List<BaseMsg> messages;
	private String timestamp = "";
	/**
	 * Starts as -1 until setLastTimestamp replaces it.
	 */
	private String lastTimestamp = "-1";
	private String publishStatus = "";

	public KeepLiveEntity() {

	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(String lasttimestamp) {
		this.lastTimestamp = lasttimestamp;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public List<BaseMsg> getMessages() {
		return messages;
	}

	public void addMessages(List<BaseMsg> messages, String module) {
		if (messages != null) {
			if (null == this.messages) {
				this.messages = messages;
			} else {
				this.messages.addAll(messages);
			}

			// Other modules never change the status. For an ems batch of [pause, resume],
			// publishStatus ends as resume, because each match overwrites the one before it.
			if ("ems".equals(module)) {
				for (BaseMsg msg : messages) {
					if (msg == null) {
						continue;
					}

					String type = msg.getType();
					if ("close".equals(type)) {
						publishStatus = type;
					} else if ("pause".equals(type)) {
						publishStatus = type;
					} else if ("resume".equals(type)) {
						publishStatus = type;
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return "KeepLiveEntity [timestamp=" + timestamp + ", lasttimestamp="
				+ lastTimestamp + ", publishStatus=" + publishStatus + "]";
	}
}
