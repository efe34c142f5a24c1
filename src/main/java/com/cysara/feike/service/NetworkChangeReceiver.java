/*
 * Reacts to connectivity broadcasts for ListenNetStateService by refreshing the service's stored
 * network state. When a network is available, it drains the learn-action records cached in
 * preferences by reporting each one through the service.
 */
package com.cysara.feike.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

class NetworkChangeReceiver extends BroadcastReceiver
{
	NetworkChangeReceiver(ListenNetStateService service)
	{
		this.service = service;
	}

	final ListenNetStateService service;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				Log.d("MyApplication", "网络状态已经改变");
				service.connectivityManager = (ConnectivityManager) service
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				service.activeNetworkInfo = service.connectivityManager.getActiveNetworkInfo();
				// With no active or available network only a log line is written, and the cache
				// stays in place for a later broadcast.
				if (service.activeNetworkInfo != null && service.activeNetworkInfo.isAvailable())
				{
					Log.d("MyApplication", "当前网络名称：" + service.activeNetworkInfo.getTypeName());
					String cached = AppUtils.getPreference(context, "SP_MAIN_WATCH_CLASS_JSON");
					if(AppUtils.isNotEmpty(cached))
					{
						// The preference is removed before any request is sent, so a later
						// broadcast never resends these records even if their requests fail.
						AppUtils.removePreference(context, "SP_MAIN_WATCH_CLASS_JSON");
						// cached records are separated by '|'
						String[] infos = cached.split("\\|");
						// Each piece becomes its own request, so a cached value of "a|b" yields
						// two reports.
						for(int i = 0; i < infos.length; i ++)
							service.reportLearnAction(infos[i]);
						return;
					}
				}
				else
				{
					Log.d("MyApplication", "没有可用网络");
				}
			}
		}
		catch (Exception e)
		{
			Logger.logError(service.tag, e);
		}
	}
}
