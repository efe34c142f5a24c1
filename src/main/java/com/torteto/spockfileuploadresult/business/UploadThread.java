/*
 * Uploads a local file to a URL in chunks of up to 1024000 bytes, one multipart POST per chunk,
 * starting from the task's saved offset, and reports progress to a Handler as numbered messages.
 * run() opens the file and seeks to that offset, then upload() loops: read a chunk, post it with
 * id, offset, type, size, name and a last-chunk flag, and move the offset forward only when the
 * reply body contains "true" or "1". sendStatus() carries every numbered status except the
 * interruption, and it holds the retry budget and the running flag that stops the loop.
 */
package com.torteto.spockfileuploadresult.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torteto.spockfileuploadresult.cache.UploadTaskDao;
import com.torteto.spockfileuploadresult.model.UploadTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传线程
 */
public class UploadThread extends Thread {
	private String logTag = UploadThread.class.getName();
	private String url;// 上传路径
	private String filePath;
	private String fileId;
	/**
	 * Byte offset of the next chunk to send; it moves only after the server accepts a chunk, and
	 * each status message carries it.
	 */
	private long beginIndex = 0;
	private long fileSize;
	private RandomAccessFile file;
	private Handler handler;
	private int notificationId;// 通知ID
	private String fileType;// 文件类型

	/**
	 * Each request carries at most this many bytes of file data.
	 */
	private byte[] buffer = new byte[1024000];// 1m
	private int readCount = 0;
	private String charset = "UTF-8";
	private UploadTaskDao taskDao;
	/**
	 * Cleared by sendStatus once the retries are used up or the file cannot be opened; the loop
	 * checks it after each read.
	 */
	private boolean running = true;
	// 重试
	private int retryCount = 3;
	private Context context;

	public UploadThread(Context context, String url, Handler handler,
			UploadTask task, int notificationId) {
		this.context = context;
		this.url = url;
		this.filePath = task.getUploadFile();
		this.fileId = task.getFileId();
		this.handler = handler;
		this.notificationId = notificationId;
		this.beginIndex = task.getBeginIndex();
		this.fileType = task.getFileType();
		this.taskDao = new UploadTaskDao(context);
	}

	/**
	 * 开始上传，初始化重试次数
	 */
	@Override
	public synchronized void start() {
		super.start();
		// The budget resets only here and not after a successful chunk, so three failures anywhere
		// in the upload use it up.
		retryCount = 3;
	}

	@Override
	public void run() {
		super.run();
		try {
			Log.i(logTag, "run() fileName = " + this.filePath);
			file = new RandomAccessFile(filePath, "r");
			fileSize = file.length();
			// Resumes at the task's saved offset; any open or seek error posts status 5, which
			// stops the thread whatever the retry count.
			file.seek(beginIndex);
		} catch (Exception e) {
			e.printStackTrace();
			sendStatus(5);
			return;
		}
		upload();
	}

	private void upload() {
		try {
			HttpClient client = new DefaultHttpClient();
			while ((readCount = file.read(buffer)) != -1 && running) {
				if (!this.isInterrupted()) {
					long byteread = 0;
					while (byteread == buffer.length || readCount == -1) {
						readCount = file.read(buffer, (int) byteread,
								(int) (buffer.length - byteread));
						byteread += readCount;
					}
					MultipartForm form = new MultipartForm(); // 表单
					form.addField("fileId", fileId);
					form.addField("beginIndex", beginIndex + "");
					form.addField("fileType", fileType);
					form.addField("fileSize", fileSize + "");
					// Example: fileSize 1500000, beginIndex 1024000 and readCount 476000 give
					// 1500000 >= 1500000, so "true" is sent.
					if ((beginIndex + readCount) >= fileSize) {
						form.addField("accomplish", "true");
					} else {
						form.addField("accomplish", "false");
					}
					String fileName = new File(filePath).getName();
					form.addField("fileName", fileName);
					Log.i(logTag, "fileName:" + fileName + "; beginIndex="
							+ beginIndex + "; fileType=" + fileType
							+ "; byteread=" + readCount);
					// Only the first readCount bytes of the shared buffer are sent, since a short
					// final read leaves bytes from the earlier chunk after them.
					form.addFile("data", filePath, new ByteArrayInputStream(
							buffer, 0, readCount), true);
					HttpPost post = new HttpPost(url);
					try {
						post.setEntity(form);
						HttpResponse resp = client.execute(post);
						if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(resp
									.getEntity());
							Log.i(logTag, "strResult = " + strResult);
							// This is a substring test, so any reply body containing either text
							// counts as accepted.
							if (strResult.indexOf("true") > -1
									|| strResult.indexOf("1") > -1) {
								// readCount is then zeroed and the file re-seeked, so the next
								// read starts at the new offset.
								beginIndex += readCount;
								sendStatus(1);
								readCount = 0;
								file.seek(beginIndex);
							} else {
								sendStatus(3);
							}
						} else {
							sendStatus(3);
						}
					} catch (ClientProtocolException e1) {
						Log.i(logTag, e1.getMessage(), e1);
						sendStatus(3);
					}
					// 失败的块重读重传（成功时 beginIndex 已前移）
					file.seek(beginIndex);
				} else {
					// An interruption posts 7 instead of a status from sendStatus and leaves the
					// loop; readCount is not -1, so no completion status follows.
					sendFinished();
					break;
				}
			}
			// Reached after the last accepted chunk: beginIndex then equals fileSize, so the next
			// read returns -1.
			if (readCount == -1 && running) {
				sendStatus(2);// 文件传送完毕
			}
		} catch (Exception e) {
			// The loop is left, so no retry follows: the error is posted at once.
			retryCount = 0;
			sendStatus(3);
			Log.i(logTag, e.getMessage(), e);
		} finally {
			try {
				file.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Example: with the budget at 3, three failed chunks each lower it without posting; the fourth
	 * failure finds 0, clears running and posts status 3, so the loop stops after that request.
	 */
	private void sendStatus(int status) {
		if (retryCount == 0 || status == 5) {// 文件不存在
			running = false;
			try {
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Statuses other than 1, 2 and 5 cost a retry and are only posted once the retries are
		// used up; 1, 2 and 5 are always posted.
		if (retryCount > 0 && status != 1 && status != 2 && status != 5) {
			Log.i(logTag, "重试次数减一");
			retryCount--;
		} else {
			Message msg = handler.obtainMessage();
			msg.what = status;
			Bundle bundle = new Bundle();
			bundle.putString("fileId", fileId);
			bundle.putLong("beginIndex", beginIndex);
			bundle.putInt("notificationId", notificationId);
			int schedule = 0;
			if (fileSize != 0) {
				// Example: beginIndex 512000 of fileSize 2048000 gives 25; the product is taken in
				// long before the division, and an empty file reports 0.
				schedule = (int) (beginIndex * 100 / fileSize);
			}
			bundle.putInt("schedule", schedule);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The interruption message carries only the file id and notification id, with no offset or
	 * schedule.
	 */
	private void sendFinished() {
		Message msg = handler.obtainMessage();
		msg.what = 7;// 上传已中断
		Bundle bundle = new Bundle();
		bundle.putString("fileId", fileId);
		bundle.putInt("notificationId", notificationId);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
