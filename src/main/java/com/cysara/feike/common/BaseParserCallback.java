/*
 * Callback for requests whose result is ignored. onResult does nothing with the response.
 */
package com.cysara.feike.common;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

class BaseParserCallback implements ResultCallback<BaseParserBean> {

    @Override
    public void onResult(BaseParserBean result, String json,
	    boolean cacheLoaded) {
    }

}
