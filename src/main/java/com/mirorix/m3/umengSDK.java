/*
 * Drives Umeng analytics. juHeSdk calls umengInit with a channel id once its SDK init succeeds,
 * which sets up Umeng with manual page collection. onResume and onPause forward page timing, and
 * onTaskEvent and mobClickAgent turn caller strings into event maps sent from the UI thread.
 * s_activity, set only by onCreate, is used as the context for init and events and to reach the UI
 * thread.
 */
package com.mirorix.m3;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class umengSDK {
	private static M3 s_activity = null;

	public umengSDK() {
	}

	public static void onCreate(M3 msActivity) {
		s_activity = msActivity;
	}
	public static void umengInit(String channelId){
		// Umeng logging is turned off before init so the setting applies from the start.
		UMConfigure.setLogEnabled(false);
        try {
			Class<?> clazz = Class.forName("com.umeng.commonsdk.UMConfigure");
			Field[] fs = clazz.getDeclaredFields();
			for(Field f:fs) {
				Log.e("xxxxxx","ff=" +f.getName()+"   " +f.getType().getName());
				 
			}
			 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        Log.e("xxxxxx","dddd = " +channelId);
		// s_activity is the context passed here, so onCreate must run before juHeSdk's init
		// success calls this method.
		UMConfigure.init(s_activity, "YOUR_UMENG_APPKEY",
				channelId, UMConfigure.DEVICE_TYPE_PHONE,
				"YOUR_UMENG_PUSH_SECRET");
		
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
	}

	public static void onResume(M3 msActivity) {
		/**
		 * 这里主要用来统计页面
		 * */
		MobclickAgent.onResume(msActivity);
	}

	public static void onPause(M3 msActivity) {
		/**
		 * 这里主要用来统计页面
		 * */
		MobclickAgent.onPause(msActivity);
	}

	public static void onTaskEvent(final String info) {
		/**
		 *  统计任务次数
		 *    info 格式: "任务ID,任务目的" (start or finish, or 任务进度)
		 * */
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
                
                // info must contain a comma, or infoArr[1] throws. Fields after the second are
                // dropped; "t01,start" gives taskID "t01" and taskCMD "start".
                String[] infoArr = info.split(",");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("taskID", infoArr[0]);
				map.put("taskCMD", infoArr[1]);

				MobclickAgent.onEventObject(s_activity, "task", map);
			}
		});
	}

	public static void mobClickAgent(final String agentName, final String info) {
		/**
		 *  统计自定义事件次数
		 *    @param agentName : 方法名
		 *    @param info : 上传参数
		 * */

		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Map<String, Object> data = new HashMap<String, Object>();
				try {
					JSONObject dataObj = new JSONObject(info);
					Iterator<String> keys = dataObj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// Each value is read with getString and stored as a string. A
						// JSONException stops the copy, and the event at the end is still sent
						// with whatever pairs were copied, possibly none.
						String value = dataObj.getString(key);
						data.put(key, value);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				MobclickAgent.onEventObject(s_activity, agentName, data);
			}
		});
	}
}
