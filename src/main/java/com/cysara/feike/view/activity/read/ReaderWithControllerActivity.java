/*
 * Shows the PDF named by the intent's KEY_FILE_PATH and reports reading time to the server.
 * onCreate decrypts the file when a shared-preference flag marks it encrypted, opens it, registers
 * the checkbox painter and submits a first read record. Each submission schedules message 2 sixty
 * seconds later, and ReaderHandler turns that message back into submitReadRecord, so a record goes
 * out every minute. onPause drops the pending message, and every resume after the first
 * reschedules it. onDestroy flattens and saves the form, re-encrypts the file, sets the flag again
 * and unregisters the global painter.
 */
package com.cysara.feike.view.activity.read;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.seldavex.plugpdf.SimpleDocumentReader;
import com.seldavex.plugpdf.SimpleDocumentReaderListener;
import com.seldavex.plugpdf.SimpleReaderFactory;
import com.seldavex.plugpdf.core.annotation.acroform.CheckBoxField;
import com.seldavex.plugpdf.core.annotation.acroform.CustomCheckBoxPainter;
import com.seldavex.plugpdf.core.viewer.ReaderView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public class ReaderWithControllerActivity extends Activity {

	String logTag = ReaderWithControllerActivity.class.getSimpleName();

	private SimpleDocumentReader reader;
	/**
	 * Package-visible so ReaderCheckBoxPainter can read them; they are loaded in onCreate before
	 * the painter is registered.
	 */
	Drawable checkedDrawable, normalDrawable, disabledDrawable;

	/**
	 * Skips rescheduling on the resume that follows onCreate, because onCreate's submitReadRecord
	 * has already scheduled the refresh.
	 */
	private boolean firstResumePending = true;

	Handler refreshHandler = new ReaderHandler(this);

	private CustomCheckBoxPainter checkBoxPainter = new ReaderCheckBoxPainter(
			this);

	private SimpleDocumentReaderListener readerListener = new ReaderDocumentListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String filePath = getIntent().getStringExtra("KEY_FILE_PATH");
			// The flag records that the file is encrypted at rest. Clearing it right after
			// decryption keeps a later open from decrypting the file a second time.
			if(AppUtils.getBooleanFromSp(this, "SP_MAIN_PDF_IS_ENCRYPT", false)){
				AppUtils.decryptFile(new File(filePath));
				AppUtils.saveBooleanToSp(this, "SP_MAIN_PDF_IS_ENCRYPT", false);
			}
			/** 1. Create Simple document viewer. */
			reader = SimpleReaderFactory.createSimpleViewer(this, readerListener);
			/** 2. open PDF file. */
			if (filePath != null && filePath.length() > 0)
				reader.openFile(filePath, "");
			checkedDrawable = getResources().getDrawable(R.drawable.cb_checked);
			normalDrawable = getResources().getDrawable(R.drawable.cb_normal);
			disabledDrawable = getResources()
					.getDrawable(R.drawable.cb_disabled);
			/** 3. Register CheckBox painter(interface) */
			CheckBoxField.setGlobalCustomPainter(checkBoxPainter);
			/** 4. Remember the last viewed page of the file. */
			ReaderView.setEnableUseRecentPage(true);
			submitReadRecord(getIntent().getStringExtra("KEY_ID"));
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}

	}

	/**
	 * Removing before sending keeps at most one refresh pending, so records are sent no more often
	 * than once per 60000 ms (one minute).
	 */
	private void scheduleRecordRefresh() {
		refreshHandler.removeMessages(2);
		refreshHandler.sendEmptyMessageDelayed(2,60000L);
	}

	@Override
	protected void onResume() {
		super.onResume();
        if(firstResumePending){
        	firstResumePending = false;
        }else{
        	scheduleRecordRefresh();	
        }
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		refreshHandler.removeMessages(2);
	}

	@Override
	protected void onDestroy() {
        // Saving happens only when a document was actually opened, and fields are flattened into
        // the page content before the save.
        if(reader != null && reader.getDocument()!=null){
        	/** Flatten the form fields before saving. */
         	reader.flattenFormFields(true);
         	reader.save();
			reader.clear();
        }
        // This runs even if no document opened, so each destroy encrypts the file and sets the
        // flag that the next onCreate checks.
        File targetFile = new File(getIntent().getStringExtra("KEY_FILE_PATH"));
		try {
			AppUtils.encryptFile(targetFile);
			AppUtils.saveBooleanToSp(this, "SP_MAIN_PDF_IS_ENCRYPT", true);
		} catch (IOException e) {
			Logger.logError(logTag, e);
		}
		// The painter is registered statically and holds this activity, so it is cleared here to
		// stop the static registration from keeping a destroyed activity.
		CheckBoxField.setGlobalCustomPainter(null);
		super.onDestroy();
	}

	/**
	 * Posts one learn-action record for resId, adding planId when the intent carries a non-empty
	 * one, and sends nothing when no user is logged in. The finally block reschedules in every
	 * case, including the early return and a thrown exception, so submissions repeat each minute
	 * while the activity is in the foreground.
	 */
	final void submitReadRecord(String resId) {
		
		try {
			if (AppUtils.getLoginUser(this) == null)
				return;
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getLoginUser(this).getUserId());
			paramsMap.put("token", AppUtils.getLoginUser(this).getToken());
			paramsMap.put("resId", resId);
			paramsMap.put("resType", "MICRO-READ");
			String planId = getIntent().getStringExtra("KEY_PLAN_ID");
			if(AppUtils.isNotEmpty(planId)){
				paramsMap.put("planId", planId);
			}
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-all/record-learn-action.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			new BaseDataStore(this, AppUtils.getBaseUrl(this), new RecordStatusListener(this), new RecordFailureListener(this)).request(params, new RecordResponseListener(this),true);
		} catch (Exception e) {
			Logger.logError(logTag, e);
		} finally {
			scheduleRecordRefresh();
		}

	}

}
