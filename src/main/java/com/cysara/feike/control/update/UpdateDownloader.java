/*
 * Runs one download with an optional progress dialog. show() stores the target and listener,
 * builds the progress views and starts a thread on the shared DownloadTask, which reports to
 * UpdateHandler through the package fields here. The handler is created in the constructor, so the
 * first getInstance() call needs a thread with a looper.
 */
package com.cysara.feike.control.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.control.callback.OnFinishListener;

/**
 * 下载数据类
 */
public class UpdateDownloader
{
	private final String TAG = UpdateDownloader.class.getSimpleName();

	private String placeholder = "";

	/**
	 * DownloadTask writes these on its own thread, and filePath is reset to empty at the start of
	 * every run.
	 */
	String cacheDir = "";
	String filePath = "";
	String tempPath = "";

	String url;

	Dialog dialog;

	ProgressBar progressBar;
	TextView progressText;

	Context context;

	boolean cancelled;

	Handler handler;
	OnFinishListener finishListener;

	/**
	 * The worker sets this before each code 1, and UpdateHandler reads it to refresh the views.
	 */
	int progress;

	String totalSize;
	String downloadedSize;

	private Thread downloadThread;
	private Runnable downloadRunnable;

	private static UpdateDownloader instance;

	/**
	 * Returns the one shared instance and clears cancelled on every call, so a new show() after a
	 * cancel downloads again.
	 */
	public static UpdateDownloader getInstance()
	{
		if (instance == null)
			instance = new UpdateDownloader();

		instance.cancelled = false;
		return instance;
	}

	public UpdateDownloader()
	{
		downloadRunnable = new DownloadTask(this);
		handler = new UpdateHandler(this);
	}

	/**
	 * 显示下载界面
	 * @param context 上下文
	 * @param url 下载地址
	 * @param finishListener 完成监听
	 */
	public void show(Context context, String url, OnFinishListener finishListener, boolean showDialog)
	{
		this.context = context;
		this.url = url;
		this.finishListener = finishListener;//完成监听

		LayoutInflater lif = LayoutInflater.from(context);
		// The views are inflated even without the dialog, so code 1 always has a progress bar and
		// text to update.
		View pgsView = lif.inflate(R.layout.update_progress, null);

		progressBar = (ProgressBar) pgsView.findViewById(R.id.update_progress);
		progressText = (TextView) pgsView.findViewById(R.id.update_progress_text);

		if (showDialog)
		{
			//使用dialog显示进度
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("正在下载视频");
			builder.setView(pgsView);
			builder.setNegativeButton("取消", new CancelClickListener(this));
			builder.setOnCancelListener(new CancelListener(this));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		startDownload();
	}

	/**
	 * 开始下载
	 */
	private void startDownload()
	{
		// Each call starts a new thread on the same runnable and fields, so overlapping runs would
		// share paths and progress.
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * 取消下载
	 */
	public void cancel()
	{
		// The download loop checks the flag after each chunk and leaves the loop.
		this.cancelled = true;
		notifyFinish();
	}

	/**
	 * Tells the listener once that the download ended, with or without its file.
	 */
	void notifyFinish()
	{
		if (finishListener != null)
		{
			finishListener.onFinish();
			finishListener = null;
		}
	}
}
