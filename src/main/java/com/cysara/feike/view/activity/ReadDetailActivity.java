/*
 * Loads one read's details and opens its document. initData posts the read id, the user id and,
 * when given, the plan id to micro-read/details.php. ReadDetailCallback passes a successful reply
 * to showReadDetail, which stores it in readDetail; until then readDetail is null and onClick
 * ignores taps. Opening either starts the reader on an existing cache file or runs
 * ReadDownloadThread, whose outcome comes back through downloadHandler to openReader.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.request.RequestParams;
import com.google.gson.Gson;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadDetailParserBean;
import com.cysara.feike.view.activity.read.ReaderWithControllerActivity;
import com.cysara.feike.view.custom.LoaderImageView;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 阅读详情（KEY_ID）：封面、标题、类型、评分、阅读人数、页数和大小。"阅读"下载文档（已下载时直接打开）
 * 并在 ReaderWithControllerActivity 中打开；"猜你喜欢"打开 YouMayLikeActivity。
 * 下载的文档加扰保存（SP_MAIN_PDF_IS_ENCRYPT），阅读器打开时解扰、关闭时再加扰。
 */
public class ReadDetailActivity extends BaseActivity {

	private LoaderImageView coverImage;
	private TextView titleText;
	private ImageView typeImage;
	private TextView readCountText;
	private TextView attrText;

	/**
	 * Created together with the activity, so the Handler is tied to the UI thread's looper.
	 * ReadDownloadThread posts its outcome here from its worker thread.
	 */
	Handler downloadHandler = new ReadDownloadHandler(this);

	/**
	 * Kept from the intent so that openReader can pass them on to the reader.
	 */
	private String readId;
	private String planId;
	ReadDetailParserBean readDetail;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_read_detail);
		coverImage = (LoaderImageView) findViewById(R.id.read_detail_cover);
		titleText = (TextView) findViewById(R.id.read_detail_title);
		typeImage = (ImageView) findViewById(R.id.read_detail_type);
		readCountText = (TextView) findViewById(R.id.read_detail_num);
		attrText = (TextView) findViewById(R.id.read_detail_attr);
		findViewById(R.id.read_detail_open).setOnClickListener(this);
		findViewById(R.id.read_detail_you_may_like).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String name = getIntent().getStringExtra("KEY_NAME");
		setTitle(AppUtils.isNotEmpty(name) ? name : "阅读详情");
		setBackButton();
		readId = getIntent().getStringExtra("KEY_ID");
		planId = getIntent().getStringExtra("KEY_PLAN_ID");

		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("id", readId);
		paramsMap.put("userId", AppUtils.getUserId(this));
		// planId is added only when present, so the request carries no empty planId field.
		if (AppUtils.isNotEmpty(planId)) {
			paramsMap.put("planId", planId);
		}
		RequestParams params = new RequestParams();
		params.setContext(this);
		params.setUrl("micro-read/details.php");
		params.setParams(paramsMap);
		params.setResultType(ReadDetailParserBean.class);
		params.setEncrypt(false);
		params.setRequestMode(4);
		dataStore.request(params, new ReadDetailCallback(this), false);
	}

	final void showReadDetail(ReadDetailParserBean detail) {
		// readDetail is stored before the null check, so a reply without microReadInfo still
		// enables the buttons. In that case openDocument reports that there is no document, while
		// the you-may-like button still works.
		readDetail = detail;
		ReadContentParserBean info = detail.getMicroReadInfo();
		if (info == null) {
			return;
		}
		if (AppUtils.isNotEmpty(info.getImageUrl())) {
			coverImage.setImageURI(Uri.parse(info.getImageUrl()));
		}
		titleText.setText(info.getTitle());
		typeImage.setImageResource(AppUtils.getTypeIcon(info.getType()));
		AppUtils.setRating(findViewById(R.id.read_detail_info), 2, info.getRate());
		readCountText.setText(info.getReadPersonCount() + "人已阅读");
		attrText.setText("共" + info.getPageCount() + "页\u3000" + AppUtils.formatFileSize(info.getFileSize()));
	}

	@Override
	public void onClick(View v) {
		// Both buttons depend on loaded details, so taps made before a successful reply do
		// nothing.
		if (readDetail == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.read_detail_open:
			openDocument();
			break;
		case R.id.read_detail_you_may_like:
			// The whole detail bean is passed as JSON under KEY_MESSAGE for YouMayLikeActivity to
			// parse.
			startActivity(new Intent(this, YouMayLikeActivity.class).putExtra("KEY_MESSAGE",
					new Gson().toJson(readDetail)));
			break;
		}
	}

	private void openDocument() {
		ReadContentParserBean info = readDetail.getMicroReadInfo();
		if (info == null || AppUtils.isEmpty(info.getDownloadUrl())) {
			showToast("无文档");
			return;
		}
		// The cache file is named after the first element of getFileNames for the download URL, so
		// a file already fetched for that URL is found again and the download is skipped.
		File file = new File(AppUtils.getCachePath(this) + AppUtils.getFileNames(info.getDownloadUrl())[0]);
		if (file.exists()) {
			openReader(file);
		} else {
			showProgressDialog("正在下载...");
			// The download runs off the UI thread, and the dialog stays open until downloadHandler
			// receives the outcome.
			new ReadDownloadThread(this, info.getDownloadUrl(), file).start();
		}
	}

	final void openReader(File file) {
		// The reader receives the file path plus readId and planId; planId is null when the extra
		// was absent.
		startActivity(new Intent(this, ReaderWithControllerActivity.class)
				.putExtra("KEY_FILE_PATH", file.getAbsolutePath()).putExtra("KEY_ID", readId)
				.putExtra("KEY_PLAN_ID", planId));
	}
}
