/*
 * Sets up the app's shared services once at process start. These are the speech engine, the PDF
 * library, the location client, the image loader, the push service, the site setting and the
 * network-state service. Push alias, group tags and usage statistics run only when a stored
 * account exists. The static instance and image loader give other classes access to the
 * application and to the loader built here.
 */
package com.cysara.feike.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.app.http.task.callback.ResultCallback;
import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.app.http.Logger;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.torteto.spockfileuploadresult.network.SiteSettings;
import com.seldavex.plugpdf.core.PlugPDF;
import com.iflytek.cloud.SpeechUtility;
import com.lantemex.core.ConfigurationBuilder;
import com.lantemex.core.ImageLoader;
import com.lantemex.core.ImageLoaderConfiguration;
import com.cysara.feike.R;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.service.ListenNetStateService;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.user.LoginActivity;

import java.util.LinkedHashMap;

public class MyApplication extends Application {

	public boolean appStarted = false;
	/**
	 * Set partway through onCreate, so getInstance returns null before that point.
	 */
	private static MyApplication instance =  null;
	private LocationClient locationClient;
	
	private static ImageLoader requestManager;
	
	@Override
	public void onCreate() {

		// The speech utility is created first, using the app id from the string resources.
		SpeechUtility.createUtility(MyApplication.this, "appid="+getString(R.string.ifly_app_id));
		
		super.onCreate();
		
		// A PDF library init failure is only logged, and startup goes on.
		try {
            PlugPDF.init(getApplicationContext(), "YOUR_PLUGPDF_LICENSE_KEY");
            PlugPDF.setUpdateCheckEnabled(false);
        } catch (Exception e) {
            Log.e("PlugPDF", "error ", e);
        }
		
		initLocation();
		
		ImageLoaderConfiguration config = new ConfigurationBuilder()
		.setLogEnabled(true)
		.build(MyApplication.this);
		// Stored in a static field so that getRequestManager can hand it out.
		requestManager = new ImageLoader(
				MyApplication.this, config);
		
		instance = this;
		
		JPushInterface.setDebugMode(false);
        JPushInterface.init(this);     		// 初始化 JPush
        // Only with a stored account: the user id becomes the push alias, group tags are loaded
        // and a visit is reported.
        if(AppUtils.getAccount(MyApplication.this)!=null){
        	JPushInterface.setAlias(MyApplication.this, AppUtils.getAccount(MyApplication.this).getUserId(), new AliasCallback(MyApplication.this)); // 别名在这里设置
            JpushReceiver.loadGroupTags(MyApplication.this);
            uploadStatistics(MyApplication.this, new BaseDataStore(MyApplication.this, AppUtils.getBaseUrl(MyApplication.this), null, null));
        }
        
        SiteSettings.setSite(MyApplication.this, AppUtils.getSiteName(this));
        
        startService(new Intent(MyApplication.this,ListenNetStateService.class));//启动监听网络状态的service
	}
	
	public static final Class<? extends BaseActivity> loginActivityClass = LoginActivity.class;
	
	/**
	 * 类名
	 */
	private static final String TAG = MyApplication.class.getName();
	
	public LocationClient getLocationClient() {
		return locationClient;
	}
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	public static final ImageLoader getRequestManager(){
		return requestManager;
	}
	
	/**
	 * Stops any earlier client before replacing it. This configures the client but does not start
	 * it, so callers must start it through getLocationClient.
	 */
	public void initLocation(){
		if(locationClient!=null){
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // High accuracy, bd09ll coordinates, a 5000 ms interval and address details.
        option.setLocationMode(LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        option.setScanSpan(5000);//定位请求间隔，单位毫秒
        option.setIsNeedAddress(true);//需要地址信息
        locationClient.setLocOption(option);
	}
	
	/**
	 * 上报访问统计信息
	 * 
	 */
	public static void uploadStatistics(final Context context,BaseDataStore dataStore) {
		// Sends the user id, "Android", the OS release and the app version name to
		// access-statistics.php without encryption. Does nothing without a stored account, and any
		// exception is only logged.
		try {
			if(AppUtils.getAccount(context)!=null){
				String osVersion = Build.VERSION.RELEASE;
				// Stays null and is sent as null if the package lookup fails.
				String appVersion = null;
				try {
					appVersion = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					Logger.logError(TAG, e.getMessage() , e);
				}
				
				RequestParams params = new RequestParams();
				LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
				paramMap.put("userId",AppUtils.getUserId(context));
				paramMap.put("osName", "Android");
				paramMap.put("osVersion", osVersion);
				paramMap.put("appVersion", appVersion);
				params.setParams(paramMap);
				params.setContext(context);
				params.setUrl("access-statistics.php");
				params.setResultType(BaseParserBean.class);
				params.setEncrypt(false);
				params.setRequestMode(4);
				
				// The reply is discarded because BaseParserCallback ignores it.
				ResultCallback<BaseParserBean> callback = new BaseParserCallback();
				
				// 执行网络请求
				dataStore.request(params, callback, true);
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
}
