/*
 * Shows the about screen, with its clickable rows routed to this activity's onClick.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;

/**
 * 关于飞课
 */
public class AboutActivity extends BaseActivity
{

	/**
	 * Loads the layout, adds the back button and title, and makes this activity the listener for
	 * three contact rows.
	 */
	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_about);
		setBackButton();
		setTitle("关于飞课");

		findViewById(R.id.more_about_weibo_layout).setOnClickListener(this);
		findViewById(R.id.more_about_wechat_layout).setOnClickListener(this);
		findViewById(R.id.more_about_phone_layout).setOnClickListener(this);
	}

	@Override
	protected void initData()
	{

	}

	@Override
	public void onClick(View v)
	{
		// One row opens an external page; another opens the dialer pre-filled with a number,
		// without placing the call.
		switch (v.getId())
		{
		case R.id.more_about_weibo_layout:
			AppUtils.openUrl(this, "http://weibo.com/u/1234567890");
			break;

		case R.id.more_about_phone_layout:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
			break;

		default:
			break;
		}
	}
}
