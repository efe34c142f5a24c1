/*
 * Read-only push payload for a chat message sent to a group: message text and id, sender id,
 * target group id and name, a time, and a full-message flag. Only getPushType and getPushId come
 * from PushMessage, and nothing in this class assigns its fields.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.PushMessage;

public class ChattingPush implements PushMessage {

	private int pushType;
	private String pushId;  
	private String message;
	private String messageId;
	private boolean isFullMessage;
	private String toGroupId;
	private String groupName;
	private String fromUserId;
	private long time;
	
	@Override
	public int getPushType() {
		return pushType;
	}
	public String getMessageId() {
		return messageId;
	}
	public String getMessage() {
		return message;
	}
	public boolean isFullMessage() {
		return isFullMessage;
	}
	public String getFromUserId() {
		return fromUserId;
	}
	public long getTime() {
		return time;
	}
	public String getToGroupId() {
		return toGroupId;
	}
	public String getGroupName() {
		return groupName;
	}
	@Override
	public String getPushId() {
		return pushId;
	}
	
	
	
}
