/*
 * Builds the upgrade rules as text once in initData. The text holds a table of growth thresholds
 * for levels 1 to 10 and, if an account is stored, how much growth the next level still needs.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;

/**
 * 如何升级：等级 L 所需成长值为 (int)((L + 2)^2.51 * 0.9)，与 AccountActivity 的成长条相同。
 */
public class HowToUpgradeLevelActivity extends BaseActivity {

	private TextView ruleText;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_how_to_upgrade_level);
		ruleText = (TextView) findViewById(R.id.how_to_upgrade_level_text);
	}

	@Override
	protected void initData() {
		setTitle("如何升级");
		setBackButton();

		StringBuilder sb = new StringBuilder("成长值达到以下数值即可升到对应等级：\n");
		for (int level = 1; level <= 10; level++) {
			sb.append(level).append("级：").append(threshold(level)).append("\n");
		}
		AccountParserBean account = AppUtils.getAccount(this);
		if (account != null) {
			// The remainder is clamped at 0. At level 1 with growth 20 the next threshold is 29,
			// so 9 is shown; with growth 40 it shows 0.
			sb.append("\n当前等级：").append(account.getLevel()).append("级，当前成长值：")
					.append(account.getGrowthValue()).append("\n升到").append(account.getLevel() + 1)
					.append("级还需成长值：")
					.append(Math.max(0, threshold(account.getLevel() + 1) - account.getGrowthValue()));
		}
		ruleText.setText(sb.toString());
	}

	private static int threshold(int level) {
		// The cast truncates: level 1 gives about 14.18, shown as 14, and level 2 gives about
		// 29.2, shown as 29.
		return (int) (Math.pow(level + 2, 2.51) * 0.9);
	}

	@Override
	public void onClick(View v) {

	}
}
