/*
 * Gathers static helpers for screen metrics and size conversion, view sizing, a private
 * preferences file, a list popup, text checks, an SMS intent, and bitmap scaling, cropping and
 * rounding. Screen metrics are computed once and kept in static fields shared by all callers, with
 * 0 meaning not yet known, so a failed lookup leaves 0 and is retried on the next call. The sizing
 * helpers build on getDensity and getScreenWidth, and cropCenterBitmap builds on resizeBitmap.
 */
package com.app.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

public class UiUtils {
	protected static final String TAG = UiUtils.class.getName();

	/**
	 * Each value is cached after its first positive result and never refreshed, so later
	 * configuration changes are not reflected.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int statusBarHeight = 0;
	private static float density = 0;

	public static int getScreenWidth(Context context) {
		if (screenWidth <= 0) {
			try {
				Resources res = context.getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				
				Configuration conf = res.getConfiguration();
				int ori = conf.orientation; // get orientation
				// In landscape the display height is the portrait width, so the value is always
				// the width as held in portrait; a 1920x1080 landscape display reports 1080.
				if (ori == Configuration.ORIENTATION_LANDSCAPE) { // check if landscape
					screenWidth = dm.heightPixels;
				} else { // portrait
					screenWidth = dm.widthPixels;
				}

			} catch (Exception e) {
				Logger.logError(TAG, e);
			}
		}

		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		if (screenHeight <= 0) {
			try {
				Resources res = context.getResources();
				DisplayMetrics dm = res.getDisplayMetrics();

				Configuration conf = res.getConfiguration();
				int ori = conf.orientation; // get orientation
				// Mirrors getScreenWidth: the portrait height is returned whatever the current
				// orientation.
				if (ori == Configuration.ORIENTATION_LANDSCAPE) { // check if landscape
					screenHeight = dm.widthPixels;
				} else { // portrait
					screenHeight = dm.heightPixels;
				}

			} catch (Exception e) {
				Logger.logError(TAG, e);
			}
		}

		return screenHeight;
	}

	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight <= 0) {
			try {
				// Reads the status bar dimension id by reflection from the platform's internal R
				// class and resolves it through the context's resources; if any step throws, the
				// value stays 0 and is looked up again next call.
				Class<?> dimenClas = Class.forName("com.android.internal.R$dimen");
				Object obj = dimenClas.newInstance();
				Field field = dimenClas.getField("status_bar_height");
				String result = field.get(obj).toString();
				int resId = Integer.parseInt(result);
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				Logger.logError(TAG, e);
			}
		}
		return statusBarHeight;
	}

	public static float getDensity(Context context) {
		if (density <= 0) {
			try {
				new DisplayMetrics();
				density = context.getResources().getDisplayMetrics().density;
			} catch (Exception e) {
				Logger.logError(TAG, e);
			}
		}
		return density;
	}

	public static int dpToPx(Context context, float dp) {
		float density = getDensity(context);
		// Truncates toward zero: at density 1.5, 15 dp gives 22 px.
		return (int) (density * dp);
	}

	public static int scaleByDensity(Context context, int px, float dp) {
		float density = getDensity(context);
		// Computes px times density divided by dp; for example px 100, density 2 and dp 4 give 50.
		return (int) (px * density / dp);
	}

	public static void setViewSize(Context context, View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// width and height are treated as dp here, unlike the overload below that takes pixels.
		params.width = dpToPx(context, width);
		params.height = dpToPx(context, height);
		view.setLayoutParams(params);
	}

	public static void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	public static void setViewSizeDp(Context context, View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Sizes are scaled by screen width relative to 720 px, not by density.
		params.width = UiUtils.scaleByScreenWidth(context, width);
		params.height = UiUtils.scaleByScreenWidth(context, height);
		view.setLayoutParams(params);
	}

	// scales a size given for a 720 px wide screen to the current screen width
	public static int scaleByScreenWidth(Context context, int size) {
		// Non-positive sizes, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), pass through
		// unchanged. Example: on a 1080 px screen, 100 becomes 1080*100/720 = 150.
		if (size > 0) {
			return getScreenWidth(context) * size / 720;
		}
		return size;
	}

	/**
	 * All preference helpers use one private file named SP_NAME_MAIN; commit writes synchronously
	 * on the calling thread.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		// A missing key reads as the empty string.
		return sp.getString(key, "");
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public static void removeKey(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("SP_NAME_MAIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}

	public static float measureTextWidth(TextView text, String value) {
		Paint paint = text.getPaint();
		return paint.measureText(value);
	}

	public static PopupWindow showListPopup(Context ctx, View anchor, int xOff, int yOff, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		try {
			LinearLayout container = new LinearLayout(ctx);
			container.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			ListView listView = new ListView(ctx);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setVerticalScrollBarEnabled(false);
			container.addView(listView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// The width subtracts xOff on both sides, so with the popup shifted right by xOff its
			// right edge ends xOff short of the anchor's right edge.
			final PopupWindow window = new PopupWindow(container,
					anchor.getWidth() - 2 * xOff,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the window dismiss it.
			window.setBackgroundDrawable(new BitmapDrawable());

			if (listView != null) {
				listView.setCacheColorHint(0);
				listView.setAdapter(adapter);
				listView.setFocusable(true);
				listView.setOnItemClickListener(listener);
			}

			window.showAsDropDown(anchor, xOff, yOff);
			return window;
		} catch (Exception ex) {
			// On any exception the error is logged, nothing is shown and null is returned.
			Logger.logError(TAG, ex);
		}
		return null;
	}

	public static boolean isBlank(String string) {
		return !isNotBlank(string);
	}

	public static boolean isNotBlank(String string) {
		// True only for a non-null string with at least one non-whitespace character; "  " gives
		// false.
		if (string != null && !TextUtils.isEmpty(string) && !"".equals(string.trim())) {
			return true;
		}
		return false;
	}

	public static void sendSms(Context context, String phoneNumber,
			String smsBody) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// A blank number leaves the smsto recipient empty; the body extra is added only when
		// non-blank.
		if (isNotBlank(phoneNumber)) {
			intent.setData(Uri.parse("smsto:" + phoneNumber));
		} else {
			intent.setData(Uri.parse("smsto:"));
		}

		if (isNotBlank(smsBody)) {
			intent.putExtra("sms_body", smsBody);
		}
		context.startActivity(intent);
	}

	/*
	 * resizes with the same aspect ratio so that the shorter side equals toMaxSide
	 */
	public static Bitmap scaleBitmap(Bitmap src, int toMaxSide) {
		if (src == null) {
			return null;
		}

		Bitmap result = src;
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		// Example: 200x400 with toMaxSide 100 scales to 100x200. When the shorter side already
		// matches, src itself is returned, so callers must not recycle src when the result is the
		// same object.
		if (srcWidth <= srcHeight) {
			if (srcWidth != toMaxSide) {
				int newHeight = srcHeight*toMaxSide / srcWidth;
				result = Bitmap.createScaledBitmap(src, toMaxSide, newHeight,true);
			}
		} else {
			if (srcHeight != toMaxSide) {
				int newWidth = srcWidth * toMaxSide / srcHeight;
				result = Bitmap.createScaledBitmap(src, newWidth, toMaxSide,true);
			}
		}
		return result;
	}

	public static Bitmap resizeBitmap(Bitmap src, int toWidth, int toHeight) {
		// Stretches to the exact size without keeping the aspect ratio.
		return Bitmap.createScaledBitmap(src, toWidth, toHeight, true);
	}

	/*
	 * crops the center portion of src to the aspect ratio of targetWidth,
	 * targetHeight and then resizes it to targetWidth, targetHeight
	 */
	public static Bitmap cropCenterBitmap(Bitmap src, int targetWidth,
			int targetHeight) {
		Bitmap deal = src;
		try {
			int srcWidth = src.getWidth();
			int srcHeight = src.getHeight();
			int cropWidth = srcWidth;
			int cropHeight = srcHeight;
			// Compares aspect ratios by cross-multiplying in long to avoid int overflow. Example:
			// 400x300 to 100x100 gives 40000 > 30000, so cropWidth = 300*100/100 = 300 and the
			// crop starts at x = 50.
			if ((long) srcWidth * targetHeight > (long) targetWidth * srcHeight) {
				cropWidth = srcHeight * targetWidth / targetHeight;
			} else {
				cropHeight = srcWidth * targetHeight / targetWidth;
			}
			if (srcWidth != cropWidth || srcHeight != cropHeight) {
				deal = Bitmap.createBitmap(src, (srcWidth - cropWidth) / 2,
						(srcHeight - cropHeight) / 2, cropWidth, cropHeight);
			}

			// resize with targetWidth, targetHeight
			if (targetWidth != deal.getWidth() || targetHeight != deal.getHeight()) {
				deal = resizeBitmap(deal, targetWidth, targetHeight);
			}
		} catch (Exception e) {
			// If a step throws, the error is logged and whatever deal holds at that point, src or
			// the crop, is returned.
			Logger.logError(TAG, e);
		}
		return deal;
	}

	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		Bitmap output = null;

		// A null input returns null.
		if (bitmap != null) {
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect;
			final RectF rectF;
			final float roundPx;

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Takes the centered square of the shorter side and masks it to a circle of radius
			// half that side; a 300x200 bitmap uses source rect (50,0,250,200) into a 200x200
			// output with radius 100.
			if (width <= height) {
				roundPx = width / 2;
				output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				rect = new Rect(0, 0, width, width);
				rectF = new RectF(rect);
			} else {
				roundPx = height / 2;
				output = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
				int left = (width - height) / 2;
				int right = width - left;
				rect = new Rect(left, 0, right, height);
				rectF = new RectF(0,0,height,height);
			}

			Canvas canvas = new Canvas(output);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// The rounded rectangle drawn first acts as a mask; with SRC_IN the bitmap is drawn
			// only where the mask has coverage, leaving the rest transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rectF, paint);
		}
		return output;
	}
	
	
	
	/**
	 * Same centered square crop as toCircleBitmap but with the caller's corner radius; bitmap is
	 * read without a null check, so it must not be null.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap,int roundPx) {
		Bitmap output = null;
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect;
			final RectF rectF;

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			if (width <= height) {
				output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				rect = new Rect(0, 0, width, width);
				rectF = new RectF(rect);
			} else {
				output = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
				int left = (width - height) / 2;
				int right = width - left;
				rect = new Rect(left, 0, right, height);
				rectF = new RectF(0,0,height,height);
			}

			Canvas canvas = new Canvas(output);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rectF, paint);
		return output;
	}
	
	
	
	public static Bitmap toRoundedBitmapAndRecycle(Bitmap bitmap,int roundPx) {
		Bitmap output = null;

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect;
		final RectF rectF;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Keeps the full width and height instead of cropping to a square.
		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		rect = new Rect(0, 0, width, height);
		rectF = new RectF(rect);


		Canvas canvas = new Canvas(output);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rectF, paint);
		// The input is recycled after drawing, so the caller must not use bitmap afterwards.
		bitmap.recycle();
		
		return output;
	}

	public static int getVersionCode(Context context ) {
		
		// -1 is returned when the package manager cannot find this app's own package.
		int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace(System.err);
        }
        return versionCode;
    }

	public static void setDrawables(Context context, TextView view, int left, int top, int right, int bottom, int px) {
		Drawable sLeft = getDrawableById(context, left);
		Drawable sTop = getDrawableById(context, top);
		Drawable sRight = getDrawableById(context, right);
		Drawable sBottom = getDrawableById(context, bottom);

		view.setCompoundDrawables(sLeft, sTop, sRight, sBottom);
		// px is converted as a dp value before use.
		view.setCompoundDrawablePadding(dpToPx(context, px));
	}
	
	public static Drawable getDrawableById(Context context, int drawableResId){
		Drawable d = null;
		// Ids of 0 or below yield null, so setDrawables leaves that side empty; bounds are set
		// because setCompoundDrawables draws with the drawable's existing bounds.
		if (drawableResId > 0) {
			d = context.getResources().getDrawable(drawableResId);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		}
		return d;
	}
}
