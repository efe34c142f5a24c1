/*
 * Stand-in for the JPush push SDK: no push service runs here. The alias and tags are kept in the
 * "jpush" preferences and every request is answered with code 0 on the main thread. The ACTION_*
 * and EXTRA_* strings are the ones the SDK broadcasts, so a manifest filter for them matches.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static final String TAG = "JPush";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * This stub only writes a log line; JPush's init starts its push service.
	 */
	public static void init(Context context) {
		Log.i(TAG, "stand-in: no push service");
	}

	/**
	 * Always answers code 0 without contacting a server, whereas the JPush SDK registers the alias
	 * with its service and can report an error code.
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		prefs(context).edit().putString("alias", alias).apply();
		answer(callback, alias, null);
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		prefs(context).edit().putStringSet("tags", tags).apply();
		answer(callback, null, tags);
	}

	/** The stand-in never stops push. */
	public static boolean isPushStopped(Context context) {
		return false;
	}

	public static void resumePush(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		Log.i(TAG, "notification opened: " + msgId);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
		}
	}
}
