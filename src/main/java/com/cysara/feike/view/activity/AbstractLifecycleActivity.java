/*
 * Base page that ties a DownloadController to the activity lifecycle. onCreate creates and binds
 * it, and onDestroy releases and unbinds it through onPageDestroy. Loading waits for the bound
 * service, so subclasses get initData only after the controller can be used. Download events reach
 * empty hooks that subclasses override as needed.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;

import com.cysara.feike.control.download.DownloadController;
import com.cysara.feike.control.download.DownloadStateListener;

import java.io.File;

/**
 * Page that uses the download service: it binds the service on create and runs initData and
 * initExtra only once the service is bound. Download events arrive at the onDownload* hooks.
 */
public abstract class AbstractLifecycleActivity extends BaseActivity implements DownloadStateListener {

	protected DownloadController downloadController;

	private Bundle savedInstanceState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept because initExtra runs later, from onDownloadServiceBound, and still needs the
		// creation state.
		this.savedInstanceState = savedInstanceState;
		downloadController = new DownloadController(this, this);
		downloadController.bind();
	}

	/**
	 * Called by the service connection once the download service can be used.
	 */
	public void onDownloadServiceBound() {
		initData();
		initExtra(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		onPageDestroy();
		super.onDestroy();
	}

	protected void onPageDestroy() {
		// Release runs before unbind. A subclass that overrides onPageDestroy without calling
		// super leaves the service bound.
		downloadController.release();
		downloadController.unbind();
	}

	public void onDownloadStart(String url) {
	}

	public void onDownloadPaused(String url) {
	}

	public void onDownloadTimeout(String url) {
	}

	public void onDownloadComplete(String url, File file) {
	}

	public void onDownloadProgress(String url, double progress) {
	}

	public void onDownloadFailed(String url) {
	}

	public void onWifiNotConnected(String url) {
	}

	public void onDownloadDeleted(String url) {
	}
}
