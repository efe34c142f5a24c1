/*
 * A callback that receives a whole batch of parsed BaseMsg messages in one call.
 */
package com.gensee.connect;

import com.gensee.message.BaseMsg;

import java.util.List;

public interface MessageListener {
	void onMessages(List<BaseMsg> messages);

}
