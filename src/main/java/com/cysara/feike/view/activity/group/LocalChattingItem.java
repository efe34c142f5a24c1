/*
 * A chat item made on this device before the server knows about it. It carries either a text or a
 * local picture path, and records its time when constructed.
 */
package com.cysara.feike.view.activity.group;

import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.group.ChattingItem;

/**
 * A message of mine as sent from this device: a text, or a picture file on this device. It has no
 * user; the rows show it as mine.
 */
class LocalChattingItem implements ChattingItem {

	private static final long serialVersionUID = 1L;

	private final String text;
	private final String picturePath;
	/**
	 * The creation time in milliseconds, fixed when the item is made.
	 */
	private final long time = System.currentTimeMillis();

	LocalChattingItem(String text, String picturePath) {
		this.text = text;
		this.picturePath = picturePath;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public UserParserBean getUser() {
		return null;
	}

	@Override
	public boolean isLocalPicture() {
		// A non-null path makes this a picture message, and both picture getters return that same
		// local path.
		return picturePath != null;
	}

	@Override
	public String getPictureSmall() {
		return picturePath;
	}

	@Override
	public String getPictureBig() {
		return picturePath;
	}
}
