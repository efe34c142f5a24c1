/*
 * Shows a greeting with the user's nickname and the user's share QR code, and lets the user share
 * a text plus link through the system chooser. initViews binds the views, then initData asks
 * share-info.php for the share info. RepresentShareInfoCallback stores that info in shareInfo and
 * loads the QR image through qrCodeLoader into qrCodeView. Sharing works only once shareInfo is
 * set.
 */
package com.cysara.feike.view.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.request.RequestParams;
import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.ShareInfoParseBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.LinkedHashMap;

public class RepresentFeiclassActivity extends BaseActivity {

	private TextView hiText;
	/**
	 * Package-visible because the load callbacks read and write these fields.
	 */
	ImageView qrCodeView;
	ShareInfoParseBean shareInfo;
	ImageLoader qrCodeLoader;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_represent_feiclass);
		setBackButton();
		setTitle("为飞课代言");
		// The title-bar share icon and the in-page share button both pass this as listener, so
		// both clicks land in onClick.
		setRightButtonIcon(R.drawable.btn_share_selector, this);

		hiText = (TextView) this.findViewById(R.id.represent_feiclass_hi);
		qrCodeView = (ImageView) findViewById(R.id.represent_feiclass_qrcode);
		findViewById(R.id.represent_feiclass_share).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		AccountParserBean account = AppUtils.getAccount(this);
		hiText.setText(this.getString(R.string.represent_feiclass_hi,
				account.getNickname()));
		
		qrCodeLoader = new ImageLoader(this);
		dataStore.setCacheHandler(new RequestCacheHandler(this));

		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", AppUtils.getUserId(this));
			data.put("token", AppUtils.getToken(this));

			params.setParams(data);

			params.setContext(this);
			params.setUrl("share-info.php");
			params.setResultType(ShareInfoParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore
					.request(params, new RepresentShareInfoCallback(this),
							false);
		} catch (Exception exception) {
			Logger.logError(this.tag, exception);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.represent_feiclass_share:
		case R.id.common_title_btn_right:
			// share info has not been loaded yet
			if (shareInfo == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// The shared text is the share content and the URL joined by a single space, sent as
			// plain text.
			intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareContent()
					+ " " + shareInfo.getShareUrl());
			intent.setType("text/plain");
			// createChooser lets the user pick the target app each time instead of using a
			// default.
			startActivity(Intent.createChooser(intent, "分享"));
			break;
		default:
			break;
		}

	}
}
