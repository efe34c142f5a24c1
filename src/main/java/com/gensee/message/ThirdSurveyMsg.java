/*
 * Carries a third-party survey URL taken from a node's trimmed text content, and broadcasts the
 * third.vote action after parsing.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 第三方调查推送url消息
 */
public class ThirdSurveyMsg extends BaseMsg {
	private String url;

	public ThirdSurveyMsg() {
		setModule("thirdsurvey");
		setType("thirdsurvey");
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		if (item == null) {
			// A null node goes to the base parse and leaves url unset.
			return super.parse(context, item);
		}

		url = item.getTextContent();
		// A null text becomes an empty string, so url is never null after a non-null parse.
		url = url == null ? "" : url.trim();

		broadcast(context, "gs.action.res.msg.third.vote");

		return this;
	}

	@Override
	public String toString() {
		return "ThirdSurveyMsg [url=" + url + ", " + super.toString() + "]";
	}
}
