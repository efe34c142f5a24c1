/*
 * Runs as a started, unbindable Android service whose lifetime bounds a connectivity receiver:
 * onCreate registers the receiver and onDestroy unregisters it. On each connectivity change the
 * receiver stores the manager and the active network into this service's package fields. Once a
 * network is available, the receiver passes each cached learn-action record to reportLearnAction.
 * That method turns one JSON record into a request sent through a data store created on first use,
 * and LearnActionCallback logs the reply under this service's tag.
 */
package com.cysara.feike.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.app.http.store.BaseDataStore;
import com.app.http.request.RequestParams;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ListenNetStateService extends Service
{
	final String tag = ListenNetStateService.class.getSimpleName();
	ConnectivityManager connectivityManager;
	NetworkInfo activeNetworkInfo;
	/**
	 * Created lazily by reportLearnAction and reused for every later report while the service
	 * lives.
	 */
	private BaseDataStore dataStore;
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);
		Log.i("MyApplication", "ListenNetStateService onCreate");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(networkReceiver);
		Log.i("MyApplication", "ListenNetStateService onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Log.i("MyApplication", "ListenNetStateService onStart");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Any parse or setup failure is caught and only logged, so that record is not sent; this
	 * includes a record missing userId, token, resId or resType, because JSONObject.get throws.
	 */
	final void reportLearnAction(String classInfo)
	{
		try
		{
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject(classInfo);
			LinkedHashMap<String, Object> paramMaps = new LinkedHashMap<String, Object>();
			paramMaps.put("userId", object.get("userId"));
			paramMaps.put("token", object.get("token"));
			paramMaps.put("resId", object.get("resId"));
			paramMaps.put("resType", object.get("resType"));
			// planId is optional and is sent only when present and non-empty.
			if(object.has("planId") && AppUtils.isNotEmpty(object.getString("planId")))
				paramMaps.put("planId", object.getString("planId"));
			params.setParams(paramMaps);
			params.setContext(this);
			params.setUrl("micro-all/record-learn-action.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			if(dataStore == null)
				dataStore = new BaseDataStore(this, AppUtils.getBaseUrl(this), new NoOpLoadingCallback(this), new NoOpFailureCallback(this));
			dataStore.request(params, new LearnActionCallback(this), true);
		}
		catch (Exception e)
		{
			Logger.logError(tag, e);
		}
	}

}
