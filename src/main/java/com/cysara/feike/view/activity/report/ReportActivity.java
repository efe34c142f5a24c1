package com.cysara.feike.view.activity.report;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.activity.WebViewBaseActivity;

public class ReportActivity extends WebViewBaseActivity{
	
	@Override
	protected void initData(){
		super.initData();
		setTitle("签到统计报表");
		// The host is the app's server (AppUtils.getBaseUrl: the stored host, else host_custom), and the path is fixed.
		loadPage(AppUtils.getBaseUrl(this)+"template/saas/report_sign.php");
	}

}
