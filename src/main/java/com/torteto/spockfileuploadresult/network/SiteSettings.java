/*
 * Keeps the server site address in a static field backed by the private "Spock_pref" shared
 * preferences, and reports whether the active network is Wi-Fi. setSite() updates memory and
 * storage together; getSite() reads storage only while the field is null, returning null if
 * nothing was stored.
 */
package com.torteto.spockfileuploadresult.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SiteSettings {
	private static String site = null;
	public static boolean isWifi(Context context){
		ConnectivityManager conMan = (ConnectivityManager)context. getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getActiveNetworkInfo();
		// With no active network the info is null, so this returns false.
		return info!=null&&info.getType()==ConnectivityManager.TYPE_WIFI;
	}
	public static void setSite(Context context,String site_location){
		site=site_location;
		SharedPreferences.Editor editor = context.getSharedPreferences("Spock_pref", Context.MODE_PRIVATE).edit();
		editor.putString("site", site_location);
		editor.commit();
	}
	public static String getSite(Context context)
	{
		if(site==null)
		{
			site=context.getSharedPreferences("Spock_pref", Context.MODE_PRIVATE).getString("site", null);
		}
		return site;
	}
}
