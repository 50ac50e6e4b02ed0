/*
 * Broadcast receiver that turns push SDK broadcasts into JSON events for Lua, plus static wrappers
 * around JPushInterface that use the application context. Every event, whether it comes from
 * onReceive or from a tag or alias callback, goes through dispatchTo2dx. Until ready() is called
 * that method queues events in datas; afterwards it posts them to DISPATCH_GLOBAL_EVENT on the GL
 * thread. ready() sets inited and flushes the queue in arrival order, and both methods lock the
 * class so no event is queued during a flush. Tags cross the bridge as comma-separated strings and
 * are converted to and from sets here.
 */
package com.mirorix.m3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class jpushSDK extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private static boolean inited = false;
	/**
	 * Events received before ready(); Vector is used here, and the synchronized methods guard it
	 * too.
	 */
	private static Vector<String> datas = new Vector<String>();

	public static synchronized void ready() {
		Log.v(TAG, "[jpushSDK] init JPush SDK "+datas.size());
		// Set before the flush, so the dispatchTo2dx calls below post directly instead of queueing
		// again.
		inited = true;
		for (String strData: datas) {
			dispatchTo2dx(strData);
		}
		datas.clear();
	}
	
	/**
	 * Synchronized on the class, so it also waits while ready() flushes and cannot add to datas
	 * mid-flush.
	 */
	private static synchronized void dispatchTo2dx(final String data) {
		if (!inited) {
			datas.add(data);
			Log.w(TAG, "[jpushSDK] waitting init "+datas.size()); 
			return;
		}
		M3 activity = (M3) M3.getContext();
		activity.runOnGLThread(new Runnable() {
			public void run() {
				Log.w(TAG, "[jpushSDK] dispatchTo2dx  "+data); 
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DISPATCH_GLOBAL_EVENT", data);
			}
		});
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String act = intent.getAction();
		Log.w(TAG, "[jpushSDK] onReceive - " + act); 
		
		// obj holds the action-specific fields; data is the outer event that wraps obj as the
		// string ex.
		final JSONObject obj = new JSONObject();
		JSONObject data = new JSONObject();
		try{
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(act)) {
				obj.put("action", "REGISTRATION_ID");
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

				obj.put("regId", regId);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(act)) {
				obj.put("action", "MESSAGE_RECEIVED");
				String title = bundle.getString(JPushInterface.EXTRA_TITLE);
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
				String richfile = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
				String msgid  = bundle.getString(JPushInterface.EXTRA_MSG_ID);
				obj.put("title", title);
				obj.put("message", message);
				obj.put("extras", extras);
				obj.put("type", type);
				obj.put("richfile", richfile);
				obj.put("msgid", msgid);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(act)) {
				obj.put("action", "NOTIFICATION_RECEIVED");
				String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				String fileHtml = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH);
				String fileStr = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES);
				String msgid  = bundle.getString(JPushInterface.EXTRA_MSG_ID);
				obj.put("title", title);
				obj.put("alert", alert);
				obj.put("extras", extras);
				obj.put("notificationId", notificationId);
				obj.put("fileHtml", fileHtml);
				obj.put("fileStr", fileStr);
				obj.put("msgid", msgid);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(act)) {
				obj.put("action", "NOTIFICATION_OPENED");
				String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String content = bundle.getString(JPushInterface.EXTRA_ALERT);
				String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
				int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				String msgid  = bundle.getString(JPushInterface.EXTRA_MSG_ID);
				obj.put("title", title);
				obj.put("content", content);
				obj.put("type", type);
				obj.put("notificationId", notificationId);
				obj.put("msgid", msgid);
				// A receiver context is not an activity, so NEW_TASK is needed; CLEAR_TOP reuses
				// the running M3 and delivers the bundle through onNewIntent.
				Intent i = new Intent(context, M3.class);  //打开游戏主 Activity
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
				JPushInterface.reportNotificationOpened(context, msgid);
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(act)) {
				obj.put("action", "RICHPUSH_CALLBACK");
				String richPushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				obj.put("notifactionId", richPushExtra);
			} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(act)) {
				obj.put("action", "CONNECTION_CHANGE");
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				obj.put("connected", connected);
			} else {
				// Unknown broadcasts keep their raw action name in the outer data object, not in
				// obj.
				obj.put("action", "UNKNOW");
				data.put("action", act);
			}
			// Every action also ships all bundle extras as a JSON string under BUNDLE, so Lua
			// decodes ex and then BUNDLE.
			JSONObject j = bundle2json(bundle);
			data.put("evt", "JPUSH_EVENT");
			obj.put("BUNDLE", j.toString());
			data.put("ex", obj.toString());
		}catch(JSONException e) {
			Log.e("tag", e.getMessage());
		}
		dispatchTo2dx(data.toString());
	}
	
	public static void stopPush() {
		JPushInterface.stopPush(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static void resumePush() {
		JPushInterface.resumePush(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static boolean isPushStopped() {
		return JPushInterface.isPushStopped(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	private static Set<String> tagStr2Set(String tags) {
		// Splitting drops order and collapses duplicates: "a,b,a" gives {a,b}, and an empty string
		// gives a set holding one empty tag.
		String[] tagArr = tags.split(",");
		Set<String> tagSet = new HashSet<String>();
		for (String t:tagArr) {
			tagSet.add(t);
		}
		return tagSet;
	}
	
	/**
	 * Joins with commas in set iteration order, not input order; a null set gives "".
	 */
	private static String tagSet2Str(Set<String> set) {
		String tags = "";
		if (set != null) {
			for (String t:set) {
				if (tags == "") {
					tags = t;
				} else {
					tags = String.format("%s,%s", tags, t);
				}
			}
		}
		return tags;
	}

	private static TagAliasCallback createSetTagCallback() {
		return new TagAliasCallback() {
			 @Override
         	public void gotResult(int status, String alias, Set<String> tagSet) {
				 // alias is not copied into the event; Lua gets only the status and the tags the
				 // SDK reported.
				 JSONObject evt = new JSONObject();
				 JSONObject result = new JSONObject();

				try { 
					evt.put("evt", "JPUSH_EVENT");

					result.put("action", "gotSetAliasAndTagsResult");
					result.put("status", status);
					String tags = jpushSDK.tagSet2Str(tagSet);
					result.put("tags", tags);
					evt.put("ex", result.toString());
				}catch(JSONException e) {
					Log.e("JPush", e.getMessage());
				}
				// Goes through the same queue, so a result that arrives before ready() is held
				// until then.
				jpushSDK.dispatchTo2dx(evt.toString());
			 }
		};
	}
	
	/*
	 * 遍历 Bundle 的键；返回的 JSONObject 含每个键值
	 */
	public static JSONObject bundle2json(Bundle b) {
		JSONObject obj = new JSONObject();
		Set<String> keys = b.keySet();
		for (String key: keys) {
			try {
				obj.put(key, JSONObject.wrap(b.get(key)));
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return obj;
	}
	

	public static void setAliasAndTags(String alias, String tags) {
		Set<String> tagSet = tagStr2Set(tags);
		JPushInterface.setAliasAndTags(Cocos2dxActivity.getContext().getApplicationContext(), alias, tagSet, createSetTagCallback());
	}
	
	public static void setAlias(String alias) {
		// Null tags means only the alias is passed to the SDK call.
		JPushInterface.setAliasAndTags(Cocos2dxActivity.getContext().getApplicationContext(), alias, null, createSetTagCallback());
	}
	
	public static void setTags(String tags) {
		Set<String> tagSet = tagStr2Set(tags);
		JPushInterface.setTags(Cocos2dxActivity.getContext().getApplicationContext(), tagSet, createSetTagCallback());
	}
	
	public static String filterValidTags(String tags) {
		Set<String> tagSet = tagStr2Set(tags);
		// Round trip string to set to string, so duplicates are removed and order may change.
		return tagSet2Str(JPushInterface.filterValidTags(tagSet));
	}

	public static String getRegistrationID() {
		return JPushInterface.getRegistrationID(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static void clearAllNotifications() {
		JPushInterface.clearAllNotifications(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static void clearNotificationById(int notificationId) {
		JPushInterface.clearNotificationById(Cocos2dxActivity.getContext().getApplicationContext(), notificationId);
	}
	
	public static void setPushTime(String weekDays, int startHour, int endHour) {
		String[] ds = weekDays.split(",");
		Set<Integer> days = new HashSet<Integer>();
		for (String d:ds) {
			// Each day must be an integer, e.g. "1,3,5" gives {1,3,5}; any other text throws
			// NumberFormatException.
			days.add(Integer.parseInt(d));
		}
		JPushInterface.setPushTime(Cocos2dxActivity.getContext().getApplicationContext(), days, startHour, endHour);
	}
	
	public static void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
		JPushInterface.setSilenceTime(Cocos2dxActivity.getContext().getApplicationContext(), startHour, startMinute, endHour, endMinute);
	}
	
	public static void setLatestNotificationNumber(int maxNum) {
		JPushInterface.setLatestNotificationNumber(Cocos2dxActivity.getContext().getApplicationContext(), maxNum);
	}
	
	public static void requestPermission() {
		JPushInterface.requestPermission(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static void stopCrashHandler() {
		JPushInterface.stopCrashHandler(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static void initCrashHandler() {
		JPushInterface.initCrashHandler(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static boolean getConnectionState() {
		return JPushInterface.getConnectionState(Cocos2dxActivity.getContext().getApplicationContext());
	}
	
	public static void addLocalNotification(long notificationId, String title, String content, String extras, long broadCastTime) {
		JPushLocalNotification ln = new JPushLocalNotification();
		// Builder id 0 is used for every local notification created here.
		ln.setBuilderId(0);
		ln.setContent(content);
		ln.setTitle(title);
		ln.setNotificationId(notificationId);
		ln.setBroadcastTime(broadCastTime);
		ln.setExtras(extras);
		JPushInterface.addLocalNotification(Cocos2dxActivity.getContext().getApplicationContext(), ln);
	}
	
	public static void removeLocalNotification(long notificationId) {
		JPushInterface.removeLocalNotification(Cocos2dxActivity.getContext().getApplicationContext(), notificationId);
	}
	
	public static void clearLocalNotifications() {
		JPushInterface.clearLocalNotifications(Cocos2dxActivity.getContext().getApplicationContext());
	}
}
