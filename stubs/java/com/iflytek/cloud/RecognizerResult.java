/* Stand-in for an iFlytek dictation result: the result JSON ({"ws":[{"cw":[{"w":...}]}]}). */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
