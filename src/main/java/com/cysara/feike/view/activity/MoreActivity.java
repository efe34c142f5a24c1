/*
 * Settings page. initViews wires eight rows to onClick, which opens a page, flips the reminder,
 * checks for updates or logs out. The reminder state is kept under SP_IS_REMIND as 1 or 0, read
 * through AppUtils and written through UiUtils. The activity is its own UpdateCheckListener, so a
 * manual check can report that there is no update.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.app.http.UiUtils;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.UpdateCheckListener;
import com.cysara.feike.common.VersionUpdateChecker;
import com.cysara.feike.control.PushReceiver;
import com.cysara.feike.view.activity.more.RepresentFeiclassActivity;
import com.cysara.feike.view.activity.news.NewsListActivity;
import com.cysara.feike.view.activity.report.ReportActivity;

/**
 * 更多：账号、关于、推荐、报表、资讯、提醒开关、检查更新、退出登录
 */
public class MoreActivity extends BaseActivity implements UpdateCheckListener {

	private CheckBox remindSwitch;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_more);
		remindSwitch = (CheckBox) findViewById(R.id.more_remind);
		int[] ids = { R.id.more_account, R.id.more_about, R.id.more_recommend, R.id.more_report,
				R.id.more_news, R.id.more_remind, R.id.more_update, R.id.more_logout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.more_title));
		if (getIntent().getBooleanExtra("KEY_SHOW_BACK_BUTTON", false)) {
			setBackButton();
		}
		// A missing value counts as 1, so reminders start switched on.
		remindSwitch.setChecked(AppUtils.getInt(this, "SP_IS_REMIND", 1) > 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_account:
			startActivity(new Intent(this, AccountActivity.class));
			break;
		case R.id.more_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.more_recommend:
			startActivity(new Intent(this, RepresentFeiclassActivity.class));
			break;
		case R.id.more_report:
			startActivity(new Intent(this, ReportActivity.class));
			break;
		case R.id.more_news:
			startActivity(new Intent(this, NewsListActivity.class));
			break;
		case R.id.more_remind:
			// 提醒开关，同开机时一样开启或取消提醒
			UiUtils.putInt(this, "SP_IS_REMIND", remindSwitch.isChecked() ? 1 : 0);
			// A CheckBox has already toggled when its click listener runs, so isChecked is the new
			// state. That state is stored first and then applied to the alarm.
			if (remindSwitch.isChecked()) {
				PushReceiver.startAlarm(this);
			} else {
				PushReceiver.cancelAlarm(this);
			}
			break;
		case R.id.more_update:
			// Unlike the check in MainActivity, this one has a listener, so an app that is already
			// up to date gets the 当前已是最新版本 toast.
			VersionUpdateChecker checker = new VersionUpdateChecker(this, dataStore);
			checker.setUpdateListener(this);
			checker.checkUpdate();
			break;
		case R.id.more_logout:
			logout();
			break;
		}
	}

	@Override
	public void onNoUpdate() {
		showToast("当前已是最新版本");
	}

	/**
	 * 退出登录：清除登录信息，回到欢迎页，关闭其他页面
	 */
	private void logout() {
		// The login is cleared first, so the welcome page starts with no stored login. Then the
		// cancellogin action is broadcast, and MainActivity's embedded pages are removed before it
		// finishes.
		AppUtils.clearLogin(this);
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		sendBroadcast(new Intent("com.cysara.feike.view.activity.main.cancellogin"));
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().release();
			MainActivity.getInstance().finish();
		}
	}
}
