/*
 * Passes the news list's content to showNotices, which fills the notice pager and its dots; a null
 * result shows a server-error toast whether or not it came from cache.
 */
package com.cysara.feike.view.activity.user;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.news.NewListParseBean;

class NewsCallback implements ResultCallback<NewListParseBean>{
	final LoginActivity activity;
	
	NewsCallback(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(NewListParseBean result, String json,boolean isFromCache) {
		try{
			if(result!=null){					
				activity.showNotices(result.getContent());
			}else{
				activity.showToast("服务器错误");
			}
		}catch(Exception e){
			Logger.logError(activity.tag, e);
		}
	}
}
