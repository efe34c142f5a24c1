/*
 * Parses a lottery message node into a command code, a timestamp and an info string, then
 * broadcasts the lottery action. getCmd and getInfo expose the parsed values to receivers.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

/**
 * 抽奖消息
 */
public class LotteryMsg extends BaseMsg {
	private int cmd;
	private long timestamp;
	private String info;

	public LotteryMsg() {
		setModule("lottery");
		setType("lottery");
	}

	public int getCmd() {
		return cmd;
	}

	public String getInfo() {
		return info;
	}

	@Override
	protected BaseMsg parse(Context context, Node item) {
		// A null node goes to the base parse, and no lottery fields are set.
		if (item == null) {
			return super.parse(context, item);
		}

		String cmdText = getAttribute(item, "cmd");
		// A missing or empty cmd yields 0. Otherwise the text is parsed as a decimal int, so
		// cmd="2" gives 2, and non-numeric text throws NumberFormatException out of parse.
		if (cmdText == null || "".equals(cmdText)) {
			cmd = 0;
		} else {
			cmd = Integer.valueOf(cmdText).intValue();
		}

		timestamp = getLongAttribute(item, "timestamp");
		info = getAttribute(item, "info");

		broadcast(context, "gs.action.res.msg.lottery");

		return this;
	}

	@Override
	public String toString() {
		return "LotteryMsg [cmd=" + cmd + ", timestamp=" + timestamp
				+ ", info=" + info + "," + super.toString() + "]";
	}

}
