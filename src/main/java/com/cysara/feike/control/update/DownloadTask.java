/*
 * Worker body for UpdateDownloader. It fills the owner's cache paths and skips the network when
 * the final file already exists. Otherwise it streams the url into a temporary file that is
 * renamed when the stream ends, and writes the size and percent fields the handler reads. Results
 * reach the owner's handler as codes.
 */
package com.cysara.feike.control.update;

import android.os.Environment;

import com.cysara.feike.common.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class DownloadTask implements Runnable
{
	final UpdateDownloader owner;

	DownloadTask(UpdateDownloader outer)
	{
		owner = outer;
	}

	public void run()
	{
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection httpConnection = null;
		try
		{
			String fileName = AppUtils.getFileNames(owner.url)[0];
			String tmpFileName = AppUtils.getFileNames(owner.url)[1];

			//创建文件; without storage no path is set, not even an earlier download's
			owner.filePath = "";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				owner.cacheDir = AppUtils.getCachePath(owner.context);
				File dir = new File(owner.cacheDir);
				if (!dir.exists()) dir.mkdirs();
				owner.filePath = owner.cacheDir + fileName;
				owner.tempPath = owner.cacheDir + tmpFileName;
			}
			// filePath stays the empty literal set above when storage is not mounted, which leads
			// to code 0.
			if (owner.filePath != null && owner.filePath != "")
			{
				File localFile = new File(owner.filePath);
				// An existing final file is not downloaded again; a cancelled run leaves only the
				// temp file, so the next run starts over.
				if (!localFile.exists())
				{
					File tmpFile = new File(owner.tempPath);
					fos = new FileOutputStream(tmpFile);
					URL url = new URL(owner.url);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.connect();
					int length = httpConnection.getContentLength();
					is = httpConnection.getInputStream();
					DecimalFormat df = new DecimalFormat("0.00");
					// For example, a Content-Length of 5242880 bytes formats as 5.00MB; with no
					// Content-Length (-1) the total is unknown and the progress stays 0.
					owner.totalSize = length > 0 ? df.format(length / 1024f / 1024f) + "MB" : "未知";
					int size = 1024;
					byte[] buffer = new byte[size];
					int len, downloadedLen = 0;
					do
					{
						len = is.read(buffer);
						downloadedLen += len;
						owner.downloadedSize = df.format(downloadedLen / 1024f / 1024f) + "MB";
						// For example, 1048576 of 2097152 bytes gives 0.5 * 100 = 50; the float
						// cast keeps the ratio from being cut to 0.
						owner.progress = length > 0 ? (int) ((downloadedLen / (float) length) * 100) : 0;
						owner.handler.sendEmptyMessage(1);
						// read() returns -1 at the end of the stream. The temp file is then
						// renamed to the final file, and if renameTo fails no code is sent.
						if (len <= 0)
						{
							//重命名临时文件
							boolean result = tmpFile.renameTo(localFile);
							if (result)
								owner.handler.sendEmptyMessage(2);
							break;
						}
						fos.write(buffer, 0, len);
					}
					while (!owner.cancelled);
					// Reached when the stream ends or on cancel. On cancel the partial temp file
					// stays and no code is sent, because UpdateDownloader.cancel has already told
					// the listener.
					fos.close();
					is.close();
				}
				else
				{
					if (owner.dialog != null)
						owner.dialog.dismiss();
					owner.handler.sendEmptyMessage(3);
				}
			}
			else
			{
				owner.handler.sendEmptyMessage(0);
			}
		}
		catch (MalformedURLException e)
		{
			// A bad url is only logged; no code reaches the handler.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			owner.handler.sendEmptyMessage(4);
		}
		finally
		{
			// also after a failed read or write: the file, the stream and the connection are released
			try
			{
				if (fos != null) fos.close();
				if (is != null) is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if (httpConnection != null) httpConnection.disconnect();
		}
	}
}
