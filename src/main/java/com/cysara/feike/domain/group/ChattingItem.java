/*
 * One chat message as views read it: text, timestamp, sender, and the small and big pictures
 * inherited from PictureSupportBean.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.UserParserBean;

public interface ChattingItem extends PictureSupportBean{
	public String getText();
	public long getTime();
	public UserParserBean getUser();
	public boolean isLocalPicture();
}
