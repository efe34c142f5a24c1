package com.gensee.connect;

import com.gensee.message.BaseMsg;

import java.util.List;

public interface ServerListListener {
	void onServerList(List<BaseMsg> messageses);

}
