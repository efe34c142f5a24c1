/*
 * Displays the signed-in user's profile from the stored account: name, sex, level, growth
 * progress, avatar, introduction and medal counts. initData writes into the views that initViews
 * looks up, so initViews has to run first. Editing the introduction or sex starts other screens
 * for a result, and onActivityResult refreshes the matching view from the returned extras or the
 * re-read account. Avatar changes go through PhotoPickerHelper, which receives every result first,
 * and uploadAvatar sends the chosen file on a background task after showing a progress dialog.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.domain.AccountParserBean;

/**
 * 个人信息
 */
public class AccountActivity extends BaseActivity
{
	private TextView accountText;
	private TextView nickNameText;
	private TextView sexText;
	private TextView growthText;
	private TextView introductionText;
	ImageView avatarView;
	private TextView levelText;
	private TextView currentLevelText;
	private TextView nextLevelText;
	private TextView[] growthTexts;
	private TextView[] medalTexts;

	private PhotoPickerHelper photoPicker;

	private ProgressBar growthProgress;

	private final int defaultMode = 0;
	private final int alternateMode = 1;

	Handler handler = new AccountActivityHandler(this);

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_account);
		avatarView = (ImageView) findViewById(R.id.iv_thumbnail);
		accountText = (TextView) findViewById(R.id.tv_account);
		nickNameText = (TextView) findViewById(R.id.tv_nick_name);
		sexText = (TextView) findViewById(R.id.tv_sex);
		growthText = (TextView) findViewById(R.id.tv_growth);
		introductionText = (TextView) findViewById(R.id.tv_introduction);
		// Five tick labels under the progress bar, running from the current level's threshold to
		// the next level's in quarter steps.
		growthTexts = new TextView[5];
		growthTexts[0] = (TextView) findViewById(R.id.tv_growth_1);
		growthTexts[1] = (TextView) findViewById(R.id.tv_growth_2);
		growthTexts[2] = (TextView) findViewById(R.id.tv_growth_3);
		growthTexts[3] = (TextView) findViewById(R.id.tv_growth_4);
		growthTexts[4] = (TextView) findViewById(R.id.tv_growth_5);
		growthProgress = (ProgressBar) findViewById(R.id.pb_progress);
		levelText = (TextView) findViewById(R.id.layout_level).findViewById(R.id.tv_level);
		currentLevelText = (TextView) findViewById(R.id.layout_current_level).findViewById(
				R.id.tv_level);
		nextLevelText = (TextView) findViewById(R.id.layout_next_level).findViewById(R.id.tv_level);
		// Medal counts in gold, silver, copper order, matched by index to the account's medal
		// array.
		medalTexts = new TextView[3];
		medalTexts[0] = (TextView) findViewById(R.id.tv_gold);
		medalTexts[1] = (TextView) findViewById(R.id.tv_silver);
		medalTexts[2] = (TextView) findViewById(R.id.tv_copper);

		findViewById(R.id.how_to_upgrade_text_view).setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		setTitle("个人信息");
		setBackButton();

		photoPicker = new PhotoPickerHelper(this, new AccountCallback(this));

		AccountParserBean account = AppUtils.getAccount(this);
		if (account != null)
		{
			accountText.setText(account.getUserName());

			nickNameText.setText(account.getNickname());

			// Sex code 0 shows the male label; any other value shows the female label.
			sexText.setText(account.getSex() == 0 ? "男" : "女");

			int level_int = account.getLevel();
			levelText.setText(String.valueOf(level_int));
			currentLevelText.setText(String.valueOf(level_int));
			nextLevelText.setText(String.valueOf(level_int + 1));

			growthText.setText("当前成长值:" + account.getGrowthValue());
			// growth thresholds of the current and the next level
			double growthFactor = 0.9;
			int range = 0;
			int growth_min = 0;
			int growth_max = 0;
			int growth_oneFourth = 0;
			int growth_one_second = 0;
			int growth_three_forth = 0;
			// Level 0 keeps a lower bound of 0. For level 1 the bounds are (int)(3^2.51*0.9)=14
			// and (int)(4^2.51*0.9)=29, so a range of 15 gives labels 14, 17, 21, 25, 29.
			if (level_int > 0)
			{
				growth_min = (int) (Math.pow(level_int + 2, 2.51) * growthFactor);
			}
			growth_max = (int) (Math.pow(level_int + 1 + 2, 2.51) * growthFactor);
			range = growth_max - growth_min;
			growth_oneFourth = range / 4;
			growth_one_second = range / 2;
			growth_three_forth = range * (3) / 4;
			growthTexts[0].setText(String.valueOf(growth_min));
			growthTexts[1].setText(String.valueOf(growth_min + growth_oneFourth));
			growthTexts[2].setText(String.valueOf(growth_min + growth_one_second));
			growthTexts[3].setText(String.valueOf(growth_min + growth_three_forth));
			growthTexts[4].setText(String.valueOf(growth_max));

			// The bar counts from the lower bound, so at growth 20 on level 1 it shows 6 of 15.
			growthProgress.setMax(growth_max - growth_min);
			growthProgress.setProgress(account.getGrowthValue() - growth_min);

			String avatar_str = account.getHeadUrl();
			// An empty head URL starts no image load.
			if (AppUtils.isNotEmpty(avatar_str))
				loadAvatar(avatar_str);

			introductionText.setText(account.getIntroduction());

			int[] medals_int = account.getMedals();
			if (medals_int != null)
			{
				for (int i = 0; i < medals_int.length; i++)
					medalTexts[i].setText(String.valueOf(medals_int[i]));
			}
		}
	}

	/**
	 * Fetches the image through ImageLoader, passing the /FeiClass/img/ path, and hands the result
	 * to AvatarLoadCallback.
	 */
	final void loadAvatar(String url)
	{
		new ImageLoader(this).load(url, "/FeiClass/img/", new AvatarLoadCallback(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.how_to_upgrade_text_view:
			startActivity(new Intent(this, HowToUpgradeLevelActivity.class));
			break;
		default:
			break;
		}
	}

	public void onClickModifyHead(View v)
	{
		// Opens the photo picker, passing defaultMode for both of its mode arguments.
		photoPicker.showPicker(defaultMode, defaultMode);
	}

	public void onClickModifyPassword(View v)
	{
		startActivity(new Intent(this, PasswordActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The picker sees every result, whatever its code, before this activity handles its own
		// codes.
		photoPicker.handleActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			String msg = null;
			switch (requestCode)
			{
			// 4609 is the code onClickUpdateIntroduction starts with; the edited text and a
			// message come back as extras.
			case 4609:
				String str = data.getStringExtra("message");
				String modifiedIntroduction = data.getStringExtra("introduction");
				introductionText.setText(modifiedIntroduction);
				Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				break;

			// 4865 comes from onClickUpdateSex; the new sex is read from the re-fetched stored
			// account rather than from the result.
			case 4865:
				msg = data.getStringExtra("message");
				showToast(msg);

				AccountParserBean account = AppUtils.getAccount(this);
				sexText.setText(account.getSex() == 0 ? "男" : "女");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the query string ?userId=...&token=... from the stored account, reading it twice. It
	 * then shows a progress dialog and starts HeadUploadTask with that string and the file path.
	 */
	final void uploadAvatar(String path)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("?").append("userId").append("=").append(AppUtils.getAccount(this).getUserId()).append("&")
				.append("token").append("=").append(AppUtils.getAccount(this).getToken());

		showProgressDialog("上传中，请稍候...");
		new HeadUploadTask(this, sb, path).start();
	}

	public void onClickUpdateIntroduction(View v)
	{
		Intent intent = new Intent(this, UserIntroductionUpdateActivity.class);
		intent.putExtra("introduction", introductionText.getText().toString());
		startActivityForResult(intent, 4609);
	}

	public void onClickUpdateSex(View v)
	{
		startActivityForResult(new Intent(this, UserSexUpdateActivity.class),
				4865);
	}
}
