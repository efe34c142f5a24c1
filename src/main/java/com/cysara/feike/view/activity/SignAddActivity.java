/*
 * Collects a check-in for a class: typed text plus any number of picked photos, sent to
 * micro-class/checkIn.php. initData builds the PhotoPickerHelper, and onActivityResult passes each
 * result to it; a picked path is appended to photos and shown in photoLayout as a 72 dp thumbnail.
 * The submit button in the title bar runs checkIn. It sends a plain request when photos is empty
 * and a background multipart upload otherwise, and both paths end in onCheckedIn on the main
 * thread.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.callback.OnResultListener;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.domain.BaseParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Check-in form of a class (KEY_ID, titled KEY_MESSAGE, in plan KEY_PLAN_ID): text and photos.
 * KEY_FLAG marks a re-sign, which completes a check-in already made by QR code. RESULT_OK once
 * checked in, so the caller reloads its check-ins.
 */
public class SignAddActivity extends BaseActivity {
	private EditText contentEdit;
	private LinearLayout photoLayout;
	private PhotoPickerHelper photoPicker;
	/**
	 * Paths of the picked photos in the order they were added; this same list goes to
	 * AppUtils.uploadFiles, so every thumbnail shown is uploaded. It is final and package-private
	 * so the anonymous picker callback can add to it.
	 */
	final List<String> photos = new ArrayList<String>();

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_sign_add);
		contentEdit = (EditText) findViewById(R.id.sign_add_content);
		photoLayout = (LinearLayout) findViewById(R.id.sign_add_photos);
		findViewById(R.id.sign_add_photo).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The title's first part depends on KEY_FLAG, the same flag that checkIn later sends as
		// isReSign.
		setDoubleTitle(getIntent().getBooleanExtra("KEY_FLAG", false) ? "补签" : "签到",
				getIntent().getStringExtra("KEY_MESSAGE"));
		setBackButton();
		// The activity itself listens to this button; onClick routes every view other than the
		// photo button to checkIn.
		setRightButtonWithText("提交", R.color.title_bg, this);
		photoPicker = new PhotoPickerHelper(this, new OnResultListener() {
			@Override
			public void onSuccess(int code, String path) {
				photos.add(path);
				ImageView photoView = new ImageView(SignAddActivity.this);
				photoView.setImageURI(Uri.parse(path));
				int size = AppUtils.dp2px(SignAddActivity.this, 72);
				photoLayout.addView(photoView, new LinearLayout.LayoutParams(size, size));
				// Both outcomes call dismissDialog, so no dialog is left open after a pick.
				dismissDialog();
			}

			@Override
			public void onFailure(int code, String msg) {
				showToast(msg);
				dismissDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_add_photo) {
			photoPicker.showPicker(0, 0);
		} else {
			checkIn();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the picker without filtering by request code; this
		// is how picked paths reach onSuccess above.
		photoPicker.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Without photos this is a plain request; with photos the same values go in the query of a
	 * multipart upload (files as "picture"), off the main thread.
	 */
	private void checkIn() {
		try {
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			p.put("content", contentEdit.getText().toString());
			p.put("isReSign", getIntent().getBooleanExtra("KEY_FLAG", false));
			p.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			// With no photos the request goes through dataStore and its reply comes straight to
			// onCheckedIn.
			if (photos.isEmpty()) {
				RequestParams params = new RequestParams();
				params.setParams(p);
				params.setContext(this);
				params.setUrl("micro-class/checkIn.php");
				params.setResultType(BaseParserBean.class);
				params.setEncrypt(false);
				params.setRequestMode(4);
				dataStore.request(params, new ResultCallback<BaseParserBean>() {
					@Override
					public void onResult(BaseParserBean result, String json, boolean fromCache) {
						onCheckedIn(result);
					}
				}, false);
				return;
			}
			// The same parameters are encoded into the URL's query because the upload call takes
			// only a URL, the files and their field name: the base URL, then
			// micro-class/checkIn.php, then the AppUtils.toQuery string of the six entries.
			final String url = AppUtils.getBaseUrl(this) + "micro-class/checkIn.php" + AppUtils.toQuery(p);
			showProgressDialog("上传中，请稍候...");
			// The upload runs on its own thread; any exception leaves result null, which
			// onCheckedIn turns into the generic failure toast.
			new Thread() {
				@Override
				public void run() {
					BaseParserBean result = null;
					try {
						result = AppUtils.uploadFiles(url, photos, "picture");
					} catch (Exception e) {
						Logger.logError(tag, e);
					}
					// Copied into a final local so the Runnable can capture it.
					final BaseParserBean uploaded = result;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							onCheckedIn(uploaded);
						}
					});
				}
			}.start();
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	final void onCheckedIn(BaseParserBean result) {
		// A null result, from a failed upload or an unparsed reply, shows the fixed failure text.
		// A reply that is not a success shows the server's message and keeps the form open for
		// another try.
		if (result != null && result.isSuccess()) {
			showToast("签到成功！");
			setResult(RESULT_OK);
			finish();
		} else {
			showToast(result != null ? result.getMessage() : "签到失败！");
		}
	}
}
