/*
 * Static helpers around one preferences store reached through UiUtils. They cover the logged-in
 * account, which is kept in a static field and persisted as Gson JSON, and host and domain
 * settings that build the base url and headers. Many aliases simply forward to UiUtils for sizes,
 * text and bitmaps, and there are also formatters, download bookkeeping on external storage, a
 * multipart upload, in-place byte scrambling of files and small view helpers. Every account getter
 * goes through getAccount, so the static copy and the stored JSON stay in step only while saveUser
 * and clearLogin make the changes. The download helpers share getCachePath and getFileNames, so a
 * url's local file is named by its last path segment.
 */
package com.cysara.feike.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.ByteScrambler;
import com.app.http.Logger;
import com.app.http.UiUtils;
import com.cysara.feike.R;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ExamDataBean;
import com.cysara.feike.domain.KeyValuePair;
import com.cysara.feike.domain.VideoConferenceApp;
import com.cysara.feike.view.custom.CustomRatingBar;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用工具类：登录用户、服务器地址、偏好设置、尺寸、图片、格式化、文件下载与上传
 */
public class AppUtils {

	/**
	 * Tag for every Logger call made from this class.
	 */
	public static final String LOG_TAG = "FeiClass";

	/** 偏好文件 SP_NAME_MAIN 中的键 */
	private static final String SP_MAIN_USER = "SP_MAIN_USER";
	private static final String SP_MAIN_COMPANY_ID = "SP_MAIN_COMPANY_ID";
	private static final String SP_MAIN_DOMAIN = "SP_MAIN_DOMAIN";
	private static final String SP_MAIN_HOST = "SP_MAIN_HOST";

	/** 排名数字图片（第4名起用棕色） */
	private static final int[] RANK_DIGITS = { R.drawable.challenge_rank_brown_0,
			R.drawable.challenge_rank_brown_1, R.drawable.challenge_rank_brown_2,
			R.drawable.challenge_rank_brown_3, R.drawable.challenge_rank_brown_4,
			R.drawable.challenge_rank_brown_5, R.drawable.challenge_rank_brown_6,
			R.drawable.challenge_rank_brown_7, R.drawable.challenge_rank_brown_8,
			R.drawable.challenge_rank_brown_9 };

	/** 当前登录用户（唯一的缓存实例） */
	private static AccountParserBean account;

	/** 正在进行的考试 */
	private static ExamDataBean examData;

	// ---------------------------------------------------------------- 登录用户

	/** 当前登录用户，未登录时为 null */
	public static AccountParserBean getAccount(Context context) {
		// Loaded lazily: after one successful parse, the static instance is returned without
		// reading preferences again. While the stored JSON is blank, account stays null and is
		// read again on the next call. A change written to preferences by other means is not seen
		// once account is set.
		if (account == null) {
			String json = UiUtils.getString(context, SP_MAIN_USER);
			if (isNotEmpty(json)) {
				// Malformed stored JSON makes Gson throw here, and the exception escapes every
				// account getter.
				account = new Gson().fromJson(json, AccountParserBean.class);
			}
		}
		return account;
	}

	/**
	 * getLoginUser, getUser and getCurrentUser are plain aliases of getAccount and share its
	 * cached instance.
	 */
	public static AccountParserBean getLoginUser(Context context) {
		return getAccount(context);
	}

	public static AccountParserBean getUser(Context context) {
		return getAccount(context);
	}

	public static AccountParserBean getCurrentUser(Context context) {
		return getAccount(context);
	}

	/** 当前用户ID，未登录时为 null */
	public static String getUserId(Context context) {
		// The user id, or null when nobody is logged in; getCurrentUserId and getCacheKey return
		// the same value.
		AccountParserBean user = getAccount(context);
		return user == null ? null : user.getUserId();
	}

	public static String getCurrentUserId(Context context) {
		return getUserId(context);
	}

	/** 当前用户的token，未登录时为 null */
	public static String getToken(Context context) {
		// Same lookup as getUserId, giving the token or null.
		AccountParserBean user = getAccount(context);
		return user == null ? null : user.getToken();
	}

	/** 保存登录用户 */
	public static void saveUser(Context context, AccountParserBean user) {
		// The static field is set first, so getAccount returns this very object without parsing.
		// saveUser(null) stores Gson's text null, which getAccount later parses back to null.
		account = user;
		UiUtils.putString(context, SP_MAIN_USER, new Gson().toJson(user));
	}

	/** 清除登录用户 */
	public static void clearLogin(Context context) {
		// Both the field and the key are cleared; clearing only the field would let getAccount
		// reload the old user from preferences.
		account = null;
		UiUtils.removeKey(context, SP_MAIN_USER);
	}

	public static void saveCompanyId(Context context, String companyId) {
		UiUtils.putString(context, SP_MAIN_COMPANY_ID, companyId);
	}

	/** 保存的公司ID，没有时为 "" */
	public static String getCompanyId(Context context) {
		return UiUtils.getString(context, SP_MAIN_COMPANY_ID);
	}

	/** 设备ID（ANDROID_ID） */
	public static String getDeviceId(Context context) {
		// Read from the system secure settings on every call; nothing is cached here.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 请求缓存的键：当前用户ID */
	public static String getCacheKey(Context context) {
		return getUserId(context);
	}

	// ---------------------------------------------------------------- 服务器与站点

	/** 接口地址 "http://host/"，host 取偏好 SP_MAIN_HOST，未设置时取 R.string.host_custom */
	public static String getBaseUrl(Context context) {
		String host = UiUtils.getString(context, SP_MAIN_HOST);
		if (isEmpty(host)) {
			host = context.getString(R.string.host_custom);
		}
		return "http://" + host + "/";
	}

	/**
	 * Alias of getBaseUrl.
	 */
	public static String getServerUrl(Context context) {
		return getBaseUrl(context);
	}

	public static void saveDomain(Context context, String domain) {
		UiUtils.putString(context, SP_MAIN_DOMAIN, domain);
	}

	/** 站点：保存的域名，没有时为 "" */
	public static String getSiteName(Context context) {
		return UiUtils.getString(context, SP_MAIN_DOMAIN);
	}

	public static String getSiteUrl(Context context) {
		return getSiteName(context);
	}

	/** 请求头：有保存的域名时带 "domain" */
	public static Map<String, String> getDomainHeaders(Context context) {
		Map<String, String> headers = new HashMap<String, String>();
		// A new map is built on every call, and it is empty when no domain is saved, so callers
		// may add to it freely.
		String domain = UiUtils.getString(context, SP_MAIN_DOMAIN);
		if (isNotEmpty(domain)) {
			headers.put("domain", domain);
		}
		return headers;
	}

	public static Map<String, String> getHeaders(Context context) {
		return getDomainHeaders(context);
	}

	// ---------------------------------------------------------------- 偏好设置（SP_NAME_MAIN）

	public static void saveString(Context context, String key, String value) {
		// These pass-throughs use the same preference store as the account, company, domain and
		// host keys, so those key names are taken.
		UiUtils.putString(context, key, value);
	}

	public static String getPreference(Context context, String key) {
		return UiUtils.getString(context, key);
	}

	public static void removePreference(Context context, String key) {
		UiUtils.removeKey(context, key);
	}

	public static int getInt(Context context, String key, int defValue) {
		return UiUtils.getInt(context, key, defValue);
	}

	/**
	 * getBooleanFromSp and getBooleanPref read the same value, and saveBooleanToSp and
	 * putBooleanPref write it.
	 */
	public static boolean getBooleanFromSp(Context context, String key, boolean defValue) {
		return UiUtils.getBoolean(context, key, defValue);
	}

	public static void saveBooleanToSp(Context context, String key, boolean value) {
		UiUtils.putBoolean(context, key, value);
	}

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		return UiUtils.getBoolean(context, key, defValue);
	}

	public static void putBooleanPref(Context context, String key, boolean value) {
		UiUtils.putBoolean(context, key, value);
	}

	/** 应用的 versionCode */
	public static int getAppVersion(Context context) {
		return UiUtils.getVersionCode(context);
	}

	// ---------------------------------------------------------------- 尺寸与屏幕

	/** dp 转 px */
	public static int dpToPx(Context context, float dp) {
		// dpToPx, dp2px, dip2px and dipToPx are identical.
		return UiUtils.dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return UiUtils.dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return UiUtils.dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return UiUtils.dpToPx(context, dp);
	}

	/** 按 720px 宽的设计稿尺寸换算到当前屏幕宽度 */
	public static int scaleToScreen(Context context, int size) {
		// scaleToScreen, toPixels, getScaledSize and getPixelSize all scale by screen width
		// through the same UiUtils call.
		return UiUtils.scaleByScreenWidth(context, size);
	}

	public static int toPixels(Context context, int size) {
		return UiUtils.scaleByScreenWidth(context, size);
	}

	public static int getScaledSize(Context context, int size) {
		return UiUtils.scaleByScreenWidth(context, size);
	}

	public static int getPixelSize(Context context, int size) {
		return UiUtils.scaleByScreenWidth(context, size);
	}

	/** px * density / dp */
	public static int scaleSize(Context context, int px, float dp) {
		// scaleSize and computeSize are the same density scaling.
		return UiUtils.scaleByDensity(context, px, dp);
	}

	public static int computeSize(Context context, int px, float dp) {
		return UiUtils.scaleByDensity(context, px, dp);
	}

	public static int getScreenWidth(Context context) {
		return UiUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return UiUtils.getScreenHeight(context);
	}

	public static int getStatusBarHeight(Context context) {
		return UiUtils.getStatusBarHeight(context);
	}

	/** 大屏（平板） */
	public static boolean isTablet(Context context) {
		// Masks out the size bits; because the size constants rise from small to xlarge, both
		// large and xlarge screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static float measureTextWidth(TextView textView, String text) {
		return UiUtils.measureTextWidth(textView, text);
	}

	/** 文字单行宽度超过 width */
	public static boolean isTextOverflow(TextView textView, String text, int width) {
		// Compares the text's single-line width with width, both in pixels.
		return measureTextWidth(textView, text) > width;
	}

	/** 文字末行被省略 */
	public static boolean isTextTruncated(TextView textView) {
		// Before the first layout pass there is no Layout, so this gives false; only the last
		// line's ellipsis count is checked.
		Layout layout = textView.getLayout();
		return layout != null && layout.getLineCount() > 0
				&& layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
	}

	/** 设置控件宽高（720px 设计稿尺寸） */
	public static void setViewSize(Context context, View view, int width, int height) {
		// setViewSize, resizeView, setImageSize and setLogoSize all forward to the same UiUtils
		// call with unchanged arguments.
		UiUtils.setViewSizeDp(context, view, width, height);
	}

	public static void resizeView(Context context, View view, int width, int height) {
		UiUtils.setViewSizeDp(context, view, width, height);
	}

	public static void setImageSize(Context context, View view, int width, int height) {
		UiUtils.setViewSizeDp(context, view, width, height);
	}

	/** 按图片像素宽高设置 logo 大小 */
	public static void setLogoSize(Context context, ImageView logoView, int width, int height) {
		UiUtils.setViewSizeDp(context, logoView, width, height);
	}

	/** 列表高度设为全部行高与分隔线之和 */
	public static void setListViewHeight(ListView listView) {
		// Without an adapter the height is left untouched.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh with no recycled view, and measure(0, 0) leaves both
			// dimensions unspecified, so each row reports its unconstrained height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows. For example, 3 rows of 50 px with a 2 px
		// divider give 150 + 2 * 2 = 154; an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 设置四周图片（id <= 0 为无），间距单位 dp */
	public static void setCompoundDrawable(Context context, TextView textView, int left, int top,
			int right, int bottom, int padding) {
		// Pass-through to UiUtils.setDrawables.
		UiUtils.setDrawables(context, textView, left, top, right, bottom, padding);
	}

	// ---------------------------------------------------------------- 图片

	/** 等比缩放，短边为 size */
	public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
		// The one-argument scaleBitmap and resizeBitmap share UiUtils.scaleBitmap. The
		// two-argument scaleBitmap crops the centre, while the two-argument resizeBitmap calls
		// UiUtils.resizeBitmap instead.
		return UiUtils.scaleBitmap(bitmap, size);
	}

	/** 裁剪中间部分并缩放到 width x height */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return UiUtils.cropCenterBitmap(bitmap, width, height);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
		return UiUtils.scaleBitmap(bitmap, size);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return UiUtils.resizeBitmap(bitmap, width, height);
	}

	/** 圆形图片 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		// toCircleBitmap, toRoundBitmap, toRoundedBitmap and processHeadBitmap all produce the
		// same circle.
		return UiUtils.toCircleBitmap(bitmap);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return UiUtils.toCircleBitmap(bitmap);
	}

	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		return UiUtils.toCircleBitmap(bitmap);
	}

	public static Bitmap processHeadBitmap(Bitmap bitmap) {
		return UiUtils.toCircleBitmap(bitmap);
	}

	/** 圆角图片（圆角半径为宽度的 1/10） */
	public static Bitmap roundCorners(Bitmap bitmap) {
		// The radius uses integer division, so a width of 95 gives 9, and a width under 10 gives
		// 0.
		return UiUtils.toRoundedBitmap(bitmap, bitmap.getWidth() / 10);
	}

	public static Bitmap decorateBitmap(Bitmap bitmap) {
		// Alias of roundCorners.
		return roundCorners(bitmap);
	}

	// ---------------------------------------------------------------- 文字与格式化

	public static boolean isNotEmpty(String text) {
		return UiUtils.isNotBlank(text);
	}

	public static boolean isEmpty(String text) {
		return UiUtils.isBlank(text);
	}

	/** 路径非空且文件存在 */
	public static boolean isValidPath(String path) {
		// A blank path is rejected before any file lookup.
		return isNotEmpty(path) && new File(path).exists();
	}

	/** http(s) 地址 */
	public static boolean isValidUrl(String url) {
		return URLUtil.isNetworkUrl(url);
	}

	/** 毫秒时间 -> yyyy-MM-dd */
	public static String formatDate(long time) {
		// A new formatter is made on each call and uses the device's default time zone; Locale.US
		// keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
	}

	/** 毫秒时间 -> yyyy-MM-dd HH:mm */
	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
	}

	/** 秒数 -> mm:ss（分钟不封顶，如 125 -> 02:05） */
	public static String formatDuration(int seconds) {
		// Minutes grow past two digits when needed, for example 6000 seconds gives 100:00.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 字节数 -> 0.00MB */
	public static String formatFileSize(long size) {
		// Divides by 1024 twice; for example 1572864 bytes gives 1.50MB.
		return new DecimalFormat("0.00").format(size / 1024f / 1024f) + "MB";
	}

	/** 下载地址 -> {文件名, 临时文件名} */
	public static String[] getFileNames(String url) {
		// The query is cut before the last path segment is taken. For example "a/b/c.mp4?t=1"
		// gives {"c.mp4", "c.mp4.tmp"}. A url with no slash keeps the whole string, and one ending
		// in "/" gives an empty name.
		String name = url;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return new String[] { name, name + ".tmp" };
	}

	/** 参数 -> "?k=v&k=v"（值为 null 的略去，值经 URL 编码） */
	public static String toQuery(Map<String, Object> params) {
		StringBuilder query = new StringBuilder();
		try {
			// '?' starts the string and '&' joins later pairs; keys are not encoded. For example
			// {a=1, b=null, c="x y"} gives "?a=1&c=x+y", and an empty map gives "". Entries follow
			// the map's own iteration order, and a null map throws.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					query.append(query.length() == 0 ? '?' : '&').append(entry.getKey()).append('=')
							.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
				}
			}
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException; when it is caught, the pairs
			// appended so far are returned.
			Logger.logError(LOG_TAG, e);
		}
		return query.toString();
	}

	/**
	 * Alias of getFileNames.
	 */
	public static String[] splitPath(String url) {
		return getFileNames(url);
	}

	public static void logException(Context context, Exception e) {
		Logger.logError(LOG_TAG, e);
	}

	public static void logMessage(Context context, String message) {
		Logger.logInfo(LOG_TAG, message);
	}

	// ---------------------------------------------------------------- 文件、下载与上传

	/** 下载目录（外部存储 /FeiClass/download/，以 "/" 结尾） */
	public static String getCachePath(Context context) {
		// External storage is used without the mount check that DiskCache makes. The folder is
		// created on every call, and the trailing "/" lets callers append a file name directly.
		File dir = new File(Environment.getExternalStorageDirectory(), "FeiClass/download");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static String getDownloadDir(Context context) {
		return getCachePath(context);
	}

	private static File getDownloadFile(Context context, String url) {
		// Only the last path segment is used, so two urls that end in the same name share one
		// local file.
		return new File(getCachePath(context) + getFileNames(url)[0]);
	}

	/** 下载文件已存在且不小于 size */
	public static boolean isDownloadComplete(Context context, String url, long size) {
		File file = getDownloadFile(context, url);
		// With size 0, any existing file counts as complete.
		return file.exists() && file.length() >= size;
	}

	public static boolean isFileDownloaded(Context context, String url, long size) {
		return isDownloadComplete(context, url, size);
	}

	/** 已开始下载（下载服务开始时即建文件） */
	public static boolean hasDownloadRecord(Context context, String url) {
		return getDownloadFile(context, url).exists();
	}

	/** 已下载的百分比 */
	public static int getDownloadPercent(Context context, String url, long size) {
		// The file's current length is compared with size; for example 512 of 2048 bytes gives 25.
		// A missing file gives 0, and a file larger than size gives more than 100.
		return size <= 0 ? 0 : (int) (getDownloadFile(context, url).length() * 100 / size);
	}

	/** 视频已下载完成：videoUrl 的文件已存在（临时文件下完才改名） */
	public static boolean isDownloaded(Context context, String courseId, String videoUrl) {
		return getDownloadFile(context, videoUrl).exists();
	}

	/** 以 multipart/form-data 把文件（路径或 File）放在 field 中上传，返回服务器结果 */
	public static BaseParserBean uploadFiles(String url, List<?> files, String field) throws IOException {
		// The boundary comes from the clock and is not checked against the file contents.
		String boundary = "----FeiClass" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		try {
			if (files != null) {
				for (Object item : files) {
					// String.valueOf turns a File into its path and leaves a String as it is,
					// which is why both kinds of item work; a missing file makes FileInputStream
					// throw.
					File file = new File(String.valueOf(item));
					// Every file is sent as its own part under the same field name, with a generic
					// binary content type.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					// The CRLF ends the part's bytes before the next boundary line.
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary ends with "--"; with a null or empty list it is the whole body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			// The request body is closed before the response is read.
			out.close();
		}
		// For an HTTP error status, HttpURLConnection throws an IOException here, which reaches
		// the caller.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			// The whole reply is read into memory and parsed as a BaseParserBean, and the
			// connection is closed in the finally block.
			return new Gson().fromJson(body.toString("UTF-8"), BaseParserBean.class);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	public static BaseParserBean uploadFile(String url, String path, String field) throws IOException {
		// A single path is wrapped in a one-element list.
		return uploadFiles(url, Arrays.asList(path), field);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 at end of stream, which ends the loop.
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
	}

	/** 用 ByteScrambler 逐字节变换文件 */
	public static void encryptFile(File file) throws IOException {
		// The file is rewritten in place, with no copy of the original kept.
		scrambleFile(file, true);
	}

	/** encryptFile 的逆变换 */
	public static void decryptFile(File file) throws IOException {
		scrambleFile(file, false);
	}

	private static void scrambleFile(File file, boolean encode) throws IOException {
		// Mode "rw" creates the file if it does not exist.
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			byte[] buffer = new byte[8192];
			long pos = 0;
			int len;
			// read moves the file pointer forward by len. seek(pos) returns to those bytes so the
			// write replaces them, which leaves the pointer at pos + len for the next read. For
			// example, after the first 8192 bytes are read, the pointer goes back to 0 and is at
			// 8192 again after the write. If this is stopped partway, the file is left partly
			// transformed.
			while ((len = raf.read(buffer)) > 0) {
				for (int i = 0; i < len; i++) {
					buffer[i] = encode ? ByteScrambler.encodeByte(buffer[i])
							: ByteScrambler.decodeByte(buffer[i]);
				}
				raf.seek(pos);
				raf.write(buffer, 0, len);
				pos += len;
			}
		} finally {
			raf.close();
		}
	}

	// ---------------------------------------------------------------- 界面

	/** row 中 R.id.rating_bar 的星级：样式 style，评分 rate（半星为单位） */
	public static void setRatingStars(View row, int style, int rate) {
		// A row without R.id.rating_bar makes setStyle throw. The style is set before the rating.
		CustomRatingBar ratingBar = (CustomRatingBar) row.findViewById(R.id.rating_bar);
		ratingBar.setStyle(style);
		ratingBar.setRating(rate);
	}

	/**
	 * setRating and setRateView are aliases of setRatingStars.
	 */
	public static void setRating(View row, int style, int rate) {
		setRatingStars(row, style, rate);
	}

	public static void setRateView(View row, int style, int rate) {
		setRatingStars(row, style, rate);
	}

	/** row 中 R.id.tv_level 显示排名等级 */
	public static void setRank(View row, int rank) {
		((TextView) row.findViewById(R.id.tv_level)).setText(String.valueOf(rank));
	}

	/** 页面中 R.id.tv_level 显示等级 */
	public static void setLevel(Activity activity, String level) {
		((TextView) activity.findViewById(R.id.tv_level)).setText(level);
	}

	/** 数字 '0'..'9' 的排名图片，其他字符为 0 */
	public static int getDigitDrawable(char digit) {
		// A digit character indexes the array by its value, for example '7' gives RANK_DIGITS[7];
		// 0 stands for no drawable.
		return digit >= '0' && digit <= '9' ? RANK_DIGITS[digit - '0'] : 0;
	}

	/** 文档类型（pdf、doc、ppt）的图标 */
	public static int getTypeIcon(String type) {
		// Matching is by prefix, so "docx" and "pptx" match too, and null falls through to the
		// generic icon. Locale.US keeps lowercasing independent of the device language.
		String lowerType = type == null ? "" : type.toLowerCase(Locale.US);
		if (lowerType.startsWith("pdf")) {
			return R.drawable.icon_type_pdf;
		} else if (lowerType.startsWith("doc")) {
			return R.drawable.icon_type_doc;
		} else if (lowerType.startsWith("ppt")) {
			return R.drawable.icon_type_ppt;
		}
		return R.drawable.icon_type_other;
	}

	/**
	 * Alias of getTypeIcon.
	 */
	public static int getTypeIconRes(String type) {
		return getTypeIcon(type);
	}

	/** 分数字体 */
	public static Typeface getTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	/** 打开视频会议应用（平板用 pad 版），带上参数；未安装时打开下载地址 */
	public static void launchApp(Context context, VideoConferenceApp.AndroidAppInfo app) {
		// The screen size picks both the package and, when the app is missing, the download url.
		boolean tablet = isTablet(context);
		String packageName = tablet ? app.getPackageNamePad() : app.getPackageNamePhone();
		// getLaunchIntentForPackage gives null when the package is not installed, and that null
		// leads to the download page.
		Intent intent = packageName == null ? null
				: context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			openUrl(context, tablet ? app.getDownloadUrlPad() : app.getDownloadUrlPhone());
			return;
		}
		if (app.getParams() != null) {
			for (KeyValuePair pair : app.getParams()) {
				// Each pair becomes one intent extra, added in list order.
				intent.putExtra(pair.getKey(), pair.getValue());
			}
		}
		context.startActivity(intent);
	}

	/** 用浏览器打开地址 */
	public static void openUrl(Context context, String url) {
		// No new-task flag is added, so the context needs to be an Activity; the call throws when
		// no app can handle the uri.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Alias of openUrl.
	 */
	public static void openLink(Context context, String url) {
		openUrl(context, url);
	}

	public static void setExamData(ExamDataBean data) {
		examData = data;
	}
}
