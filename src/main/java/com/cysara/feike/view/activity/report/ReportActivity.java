package com.cysara.feike.view.activity.report;

import com.cysara.feike.R;
import com.cysara.feike.view.activity.WebViewBaseActivity;

public class ReportActivity extends WebViewBaseActivity{
	
	@Override
	protected void initData(){
		super.initData();
		setTitle("签到统计报表");
		// The host comes from the host_custom string resource, and the path is fixed.
		loadPage("http://"+getResources().getString(R.string.host_custom)+"/template/saas/report_sign.php");
	}

}
