/*
 * A null param becomes "", so this task always sends a POST, even when there are no parameters.
 */
package com.gensee.connect;

/**
 * POST请求（表单参数），结果交给回调
 */
class ParamRequestTask extends RequestTask {

	ParamRequestTask(BaseService service, ResultCallback listener, String url, String param) {
		super(service, listener, url, param == null ? "" : param);
	}
}
