/* Stand-in for the iFlytek engine start-up callback; code is ErrorCode.SUCCESS when it is ready. */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
