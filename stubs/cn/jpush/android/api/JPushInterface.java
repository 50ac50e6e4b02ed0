/*
 * Stand-in for the push SDK's interface (an outside SDK whose push server can't be had). It keeps
 * its state in this process and logs what it is given under the tag "JPushInterface"; it receives
 * no pushes of its own. The ACTION_ and EXTRA_ names are those that the app's manifest filters on.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static final String INTENT = "cn.jpush.android.intent.";
	public static final String ACTION_REGISTRATION_ID = INTENT + "REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = INTENT + "MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = INTENT + "NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = INTENT + "NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = INTENT + "RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = INTENT + "CONNECTION_CHANGE";
	private static final String EXTRA = "cn.jpush.android.";
	public static final String EXTRA_REGISTRATION_ID = EXTRA + "REGISTRATION_ID";
	public static final String EXTRA_TITLE = EXTRA + "TITLE";
	public static final String EXTRA_MESSAGE = EXTRA + "MESSAGE";
	public static final String EXTRA_EXTRA = EXTRA + "EXTRA";
	public static final String EXTRA_CONTENT_TYPE = EXTRA + "CONTENT_TYPE";
	public static final String EXTRA_RICHPUSH_FILE_PATH = EXTRA + "RICHPUSH_FILE_PATH";
	public static final String EXTRA_MSG_ID = EXTRA + "MSG_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = EXTRA + "NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = EXTRA + "ALERT";
	public static final String EXTRA_NOTIFICATION_ID = EXTRA + "NOTIFICATION_ID";
	public static final String EXTRA_RICHPUSH_HTML_PATH = EXTRA + "RICHPUSH_HTML_PATH";
	public static final String EXTRA_RICHPUSH_HTML_RES = EXTRA + "RICHPUSH_HTML_RES";
	public static final String EXTRA_CONNECTION_CHANGE = EXTRA + "CONNECTION_CHANGE";

	private static boolean stopped = false;
	private static String alias = null;
	private static Set<String> tags = new LinkedHashSet<String>();
	private static final List<JPushLocalNotification> localNotifications = new ArrayList<JPushLocalNotification>();

	public static void stopPush(Context context) {
		// In this stub, stopPush only sets a flag, unlike JPush, which also stops its push
		// service.
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** There is no push server here: push counts as connected while it is not stopped. */
	public static boolean getConnectionState(Context context) {
		return !stopped;
	}

	/** A null tag set leaves the kept tags as they are. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
		alias = newAlias;
		if (newTags != null) {
			tags = filterValidTags(newTags);
		}
		Log.i(TAG, "alias=" + alias + " tags=" + tags);
		// In this stub the callback runs at once with code 0, inside the call. JPush instead sends
		// the alias and tags to its server and answers the callback later.
		callback.gotResult(0, newAlias, newTags);
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		setAliasAndTags(context, alias, newTags, callback);
	}

	/** Keeps the tags in their order, without the empty ones. */
	public static Set<String> filterValidTags(Set<String> tagSet) {
		Set<String> valid = new LinkedHashSet<String>();
		for (String tag : tagSet) {
			if (tag != null && tag.length() > 0) {
				valid.add(tag);
			}
		}
		return valid;
	}

	/** Made once for the app and kept in its preferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			// In this stub the id is a random UUID made locally. In JPush the server assigns it at
			// registration.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public static void clearNotificationById(Context context, int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}

	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		// In this stub the push time is only logged. JPush uses it to limit when pushes are shown.
		Log.i(TAG, "pushTime days=" + weekDays + " hours=" + startHour + "-" + endHour);
	}

	public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		Log.i(TAG, "silenceTime " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
		Log.i(TAG, "latestNotificationNumber=" + maxNum);
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		Log.i(TAG, "reportNotificationOpened " + msgId);
	}

	public static void requestPermission(Context context) {
		Log.i(TAG, "requestPermission");
	}

	public static void initCrashHandler(Context context) {
		Log.i(TAG, "initCrashHandler");
	}

	public static void stopCrashHandler(Context context) {
		Log.i(TAG, "stopCrashHandler");
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		localNotifications.add(notification);
		Log.i(TAG, "localNotifications=" + localNotifications);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		for (int i = localNotifications.size() - 1; i >= 0; i--) {
			if (localNotifications.get(i).getNotificationId() == notificationId) {
				localNotifications.remove(i);
			}
		}
		Log.i(TAG, "localNotifications=" + localNotifications);
	}

	public static void clearLocalNotifications(Context context) {
		localNotifications.clear();
		Log.i(TAG, "localNotifications=" + localNotifications);
	}
}
