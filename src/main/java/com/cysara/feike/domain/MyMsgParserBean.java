package com.cysara.feike.domain;

import java.util.List;

/**
 * One page of message entries together with its paging info. Both fields start null.
 */
public class MyMsgParserBean extends BaseParserBean {
	private PageInfoParserBean pageInfo;
	private List<MyMsgContentParserBean> content;
	/**
	 * @return the pageInfo
	 */
	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}
	/**
	 * @param pageInfo the pageInfo to set
	 */
	public void setPageInfo(PageInfoParserBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	/**
	 * @return the content
	 */
	public List<MyMsgContentParserBean> getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(List<MyMsgContentParserBean> content) {
		this.content = content;
	}
	/**
	 * Non-static, so each entry keeps a hidden reference to an enclosing MyMsgParserBean, and
	 * creating one with new needs an outer instance.
	 */
	public class MyMsgContentParserBean {
		private UserParserBean user;
		private String headUrl;
		/**
		 * unreadMessagesCount and latestMessageTime default to 0 when never set, so a missing
		 * value looks like a real zero.
		 */
		private int unreadMessagesCount;
		private long latestMessageTime;
		/**
		 * @return the user
		 */
		public UserParserBean getUser() {
			return user;
		}
		/**
		 * @param user the user to set
		 */
		public void setUser(UserParserBean user) {
			this.user = user;
		}
		/**
		 * @return the headUrl
		 */
		public String getHeadUrl() {
			return headUrl;
		}
		/**
		 * @param headUrl the headUrl to set
		 */
		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}
		/**
		 * @return the unreadMessagesCount
		 */
		public int getUnreadMessagesCount() {
			return unreadMessagesCount;
		}
		/**
		 * @param unreadMessagesCount the unreadMessagesCount to set
		 */
		public void setUnreadMessagesCount(int unreadMessagesCount) {
			this.unreadMessagesCount = unreadMessagesCount;
		}
		/**
		 * @return the latestMessageTime
		 */
		public long getLatestMessageTime() {
			return latestMessageTime;
		}
		/**
		 * @param latestMessageTime the latestMessageTime to set
		 */
		public void setLatestMessageTime(long latestMessageTime) {
			this.latestMessageTime = latestMessageTime;
		}
		
	}
}
