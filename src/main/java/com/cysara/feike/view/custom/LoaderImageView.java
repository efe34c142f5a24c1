/*
 * Shows an image given as a URI string, taken either from the layout's image attribute or from the
 * constructor. Content URIs go to the platform ImageView, file URIs are decoded straight from
 * disk, and other URIs are looked up in a SharedPreferences map from URL to local file. A live
 * cached file is decoded at once; otherwise the URL is stored and an ImageLoadThread is started
 * for this view. download saves a remote image under external storage, saveCachedPath records its
 * path with a timestamp, and decoding either samples down toward screen size or scales to screen
 * width before optional corner rounding.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.app.http.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 增加了簡單的圖片加載耗時緩存功能
 */
public class LoaderImageView extends ImageView {
	static final String TAG = LoaderImageView.class.getName();
	private static String cacheDir = "/appsdata/zhihuifeifei/ImageView";

	/**
	 * 缓存多长时间，超过这个时间，就需要重新下载图片
	 */
	private long cacheTimeMillis = -1;
	/**
	 * Both values are shared by every instance, and 0 means they have not been computed yet.
	 */
	private static int maxHeight = 0;
	private static int maxWidth = 0;

	private int cornerRadius;
	/**
	 * This Handler is built on the constructing thread's Looper, so the messages it receives run
	 * on that thread.
	 */
	final Handler handler = new Handler(new ImageLoadHandler(this));
	String url;
	/**
	 * The local image that applyBitmap decodes. loadUri sets it for file URIs, and loadUrl sets it
	 * on a cache hit.
	 */
	File file;

	// 是否固定宽度，但是高度是自适应的
	private boolean fullWidth = false;

	public LoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String image = attrs.getAttributeValue(null, "image");
		if (image != null) {
			loadSource(context, image);
		} else {
			loadSource(context, null);
		}
	}

	public LoaderImageView(Context context, String url) {
		super(context);
		loadSource(context, url);
	}

	private void loadSource(Context context, String source) {
		if (source != null) {
			Uri uri = Uri.parse(source);
			setImageURI(uri);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		// Content URIs are decoded by ImageView itself. Everything else goes through loadUri with
		// no rounding and with caching allowed.
		String scheme = uri.getScheme();
		if (scheme.equals("content")) {
			super.setImageURI(uri);
		} else {
			loadUri(uri, 0, false);
		}
	}

	/**
	 * 设置此id对应的图片，可存多长时间，超过这个时间，需要重新下载图片 此处只设置缓存的时间，缓存的策略为，如果已有缓存，则不重新下载
	 * 
	 * @param cacheTimeMillis
	 */
	public void setCacheMaxTimeMillis(long cacheTimeMillis) {
		this.cacheTimeMillis = cacheTimeMillis;
	}

	public void loadUri(Uri uri, int cornerRadius, boolean noCache) {
		Logger.logInfo(TAG, "uri = " + uri);
		// The radius is kept in a field for applyBitmap. File URIs are decoded right away on the
		// calling thread.
		this.cornerRadius = cornerRadius;
		if (uri.getScheme().equals("file")) {
			Logger.logInfo(TAG, "set imag uri: " + uri.toString());
			file = new File(uri.getSchemeSpecificPart());
			applyBitmap();
		} else {
			this.loadUrl(uri.toString(), noCache);
		}
	}

	private void loadUrl(String url, boolean noCache) {
		String fn = null;

		if (noCache) {
			// The 0 stays in the field, so later loads on this view also treat cached entries as
			// expired until setCacheMaxTimeMillis is called again.
			cacheTimeMillis = 0;
		}
		fn = getCachedPath(getContext(), url);
		if (fn != null) {
			File ifile = new File(fn);
			// A recorded path whose file is gone counts as a miss, so the image is loaded again.
			if (!ifile.exists())
				fn = null;
		}
		if (fn != null) {
			file = new File(fn);
			applyBitmap();
			return;
		}
		this.url = url;
		new ImageLoadThread(this).start();
	}

	/**
	 * fullWidth chooses between scaling to screen width and power-of-two sampling. A null decode
	 * skips rounding and clears the image.
	 */
	final void applyBitmap() {
		Bitmap bm = null;
		if (fullWidth) {
			bm = decodeScaled(file, 1.0);
		} else {
			bm = decodeSampled(file);
		}

		if (cornerRadius > 0) {
			if (bm == null) {
				Logger.logError(TAG, "bm is null!!");
			} else {
				bm = toRounded(bm, cornerRadius);
			}
		}
		setImageBitmap(bm);
	}

	public void setFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	/**
	 * Returns the saved file's absolute path, or null for any status other than 200. IO errors
	 * reach the caller after the finally block has closed the streams and shut down the client.
	 */
	static String download(String downloadUrl, String fileName) throws IOException {
		Logger.logInfo(TAG, "loading image: " + downloadUrl);
		String filePath = null;
		InputStream is = null;
		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		File path = new File(sdcard + cacheDir);
		if (!path.exists()) {
			path.mkdirs();
		}

		File file = new File(path, fileName);
		filePath = file.getAbsolutePath();
		final HttpGet getRequest = new HttpGet(downloadUrl);
		final HttpClient client = new DefaultHttpClient();

		FileOutputStream fos = null;
		try {
			final HttpResponse getResponse = client.execute(getRequest);
			int status = getResponse.getStatusLine().getStatusCode();
			Log.d(TAG, "status = " + status);
			if (status != HttpStatus.SC_OK) {
				Logger.logError(TAG, "下载失败, status = " + status);
				filePath = null;
			} else {
				is = new BufferedInputStream(getResponse.getEntity().getContent());
				long cl = getResponse.getEntity().getContentLength();
				file = new File(filePath);
				// A file already on disk whose size exactly equals the Content-Length is reused.
				// An unknown length is negative and never matches, so in that case the body is
				// written again.
				if (file.exists() && file.length() == cl) {
					is.close();
				} else {
					fos = new FileOutputStream(filePath);
					byte[] buffer = new byte[1024];
					int len = is.read(buffer);
					while (len != -1) {
						fos.write(buffer, 0, len);
						len = is.read(buffer);
					}
					fos.flush();
					fos.close();
					is.close();
				}
			}
		} finally {
			// also on a failed read or write: the streams and the client are released
			if (fos != null) fos.close();
			if (is != null) is.close();
			client.getConnectionManager().shutdown();
		}

		return filePath;
	}

	/**
	 * The path is stored under the URL key and the current time under the URL plus _cashTime,
	 * which getCachedPath reads to judge expiry.
	 */
	void saveCachedPath(Context context, String id, String fn) {
		SharedPreferences sp = context.getSharedPreferences("ImageViewPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(id, fn);
		editor.putLong(id + "_cashTime", System.currentTimeMillis());
		editor.commit();
	}

	private String getCachedPath(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("ImageViewPref",
				Context.MODE_PRIVATE);

		String fn = null;
		// A negative limit, including the default -1, never expires an entry. Otherwise the
		// entry's age is checked: with a limit of 60000 and an entry saved 90000 ms ago, 90000 >
		// 60000, so the file is deleted and null returned. A missing timestamp reads as -1, so
		// such an entry always expires.
		if (cacheTimeMillis >= 0) {
			long lastTime = sp.getLong(id + "_cashTime", -1);
			if (System.currentTimeMillis() - lastTime > cacheTimeMillis) {
				fn = sp.getString(id, null);
				if (fn != null && !fn.equals("")) {
					File f = new File(fn);
					if (f.exists()) {
						f.delete();
					}
				}
				// The stale path stays in preferences, but returning null makes loadUrl load the
				// image again.
				fn = null;

			} else {
				fn = sp.getString(id, null);
			}
		} else {
			fn = sp.getString(id, null);
		}

		return fn;
	}

	private Bitmap decodeSampled(File f) {

		Bitmap b = null;
		try {

			// Filled once for all instances with 95% of the application's display size.
			if (maxHeight == 0 || maxWidth == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				dm = getContext().getApplicationContext().getResources()
						.getDisplayMetrics();
				maxHeight = (int) (dm.heightPixels * 0.95);
				maxWidth = (int) (dm.widthPixels * 0.95);
			}

			int scale = 1;

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), o);

			// The sample size doubles while both sides are still at or above the limits. On a
			// 1080x1920 screen the limits are 1026x1824; for a 4000x3000 image, scale 2 gives
			// 2000x1500, and 1500 < 1824 stops the loop.
			while ((o.outWidth / scale >= maxWidth)
					&& (o.outHeight / scale >= maxHeight)) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			b = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
			return b;
		} catch (Exception ex) {
			Logger.logError(TAG, ex.getMessage(), ex);
		}
		return b;
	}

	private Bitmap decodeScaled(File f, double widthRate) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getApplicationContext().getResources()
				.getDisplayMetrics();
		int destWidth = (int) (dm.widthPixels * widthRate);
		// 最终根据widthRatio的分量，进行计算
		Logger.logInfo(TAG, "decodeFileByMinWidthRate(...) destWidth = "
				+ destWidth);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        // Keeps the aspect ratio using integer math: a 500x300 image on a 1080-pixel-wide screen
        // gives 300*1080/500 = 648.
        int destHeight = options.outHeight * destWidth/ options.outWidth;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap source = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        if (source == null) {
			return null;
		} else {
			Bitmap result = Bitmap.createScaledBitmap(source, destWidth, destHeight,
					true);
			// createScaledBitmap may hand back the source itself when no scaling is needed
			if (result != source)
				source.recycle();
			return result;
		}
	}

	/**
	 * An opaque rounded rectangle is drawn first, then SRC_IN draws the bitmap only where that
	 * shape has alpha, which leaves the corners transparent in the ARGB_8888 output. The input
	 * bitmap is not changed or recycled.
	 */
	public static Bitmap toRounded(Bitmap bitmap, int roundPixels) {
		// 注意下面的这三个参数是Bitmap的属性
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// 得到画笔对象
		Paint paint = new Paint();
		// 这个rect应该是这张图的大小范围
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		RectF rectF = new RectF(rect);
		float roundPx = roundPixels;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
