/*
 * Chat message parsed from a server response. Setters cover the id, time, text and user, but the
 * two picture fields have no setter, so only code that fills fields directly can set them.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.UserParserBean;

public class ChattingItemParserBean implements ChattingItem {

	private String id;
	private long time;
	private String text;
	private UserParserBean user;
	private String pictureSmall;
	private String pictureBig;

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUser(UserParserBean user) {
		this.user = user;
	}

	public String getId() {
		return id;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public UserParserBean getUser() {
		return user;
	}

	/**
	 * Always false here, whatever the picture fields hold; other ChattingItem implementations may
	 * report local pictures.
	 */
	@Override
	public boolean isLocalPicture() {
		return false;
	}

	@Override
	public String getPictureSmall() {
		return pictureSmall;
	}

	@Override
	public String getPictureBig() {
		return pictureBig;
	}

}
