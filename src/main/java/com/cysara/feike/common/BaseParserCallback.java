package com.cysara.feike.common;

import com.app.http.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;

class BaseParserCallback implements ResponseCallback<BaseParserBean> {

    @Override
    public void onResponse(BaseParserBean result, String url,
	    boolean cacheLoaded) {
    }

}
