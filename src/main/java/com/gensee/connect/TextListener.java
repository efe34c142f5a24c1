package com.gensee.connect;

public interface TextListener {
	public void onResultData(String textData);
}
