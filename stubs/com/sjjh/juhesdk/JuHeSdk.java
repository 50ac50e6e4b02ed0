/*
 * Stand-in for the JuHe channel SDK (an outside sign-in and billing service that can't be had
 * here). It signs in a local guest made from juhe_config.xml in the app's assets, logs reports,
 * and answers every payment unpaid; only a test's own call to answerPaid makes it answer paid.
 */
package com.sjjh.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnGetServerIdCallBack;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;
import com.sjjh.utils.JuHeXmlTools;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSdk {
	private static final String TAG = "JuHeSdk";
	private static final String CONFIG = "juhe_config.xml";
	private static JuHeSdk instance = null;
	private static boolean paid = false;
	private Activity currentActivity = null;
	private String packageId = null;

	public static JuHeSdk getInstance() {
		if (instance == null) {
			instance = new JuHeSdk();
		}
		return instance;
	}

	/** For tests only: whether doJuHePay answers paid. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void onCreate(Activity activity) {
		currentActivity = activity;
		Log.d(TAG, "onCreate");
	}

	public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
	public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult " + requestCode); }
	public void onBackPressed(Activity activity) { Log.d(TAG, "onBackPressed"); }
	public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
	public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
	public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
	public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
	public void onStop(Activity activity) { Log.d(TAG, "onStop"); }

	private String config(String key) {
		return JuHeXmlTools.readXmlMsg(currentActivity, CONFIG, key);
	}

	/** Answers later on the main looper, as an SDK that asks its server does. */
	public void doJuHeInit(Activity activity, final OnInitCallBack callBack) {
		currentActivity = activity;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String channelId = config("JuHe_Channel_Id");
				if (channelId == null) {
					callBack.onInitFailed("1", "JuHe_Channel_Id missing in " + CONFIG, "");
					return;
				}
				JSONObject info = new JSONObject();
				try {
					info.put("channel_id", channelId);
					info.put("channel_name", config("JuHe_Channel_Name"));
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
				callBack.onInitSuccess(info);
			}
		});
	}

	public void doJuHeHideFloat() {
		Log.d(TAG, "doJuHeHideFloat: no float button to hide");
	}

	public void doGetJuHeServerId(Activity activity, OnGetServerIdCallBack callBack) {
		callBack.onGetServerIdSuccess(config("JuHe_Server_Id"), config("JuHe_Channel_Id"));
	}

	public void doJuHeSetNewPackageID(String id) {
		packageId = id;
	}

	/** Signs in this device's guest, whose id is made once and kept in the app's preferences. */
	public void doJuHeLogin(OnLoginCallBack callBack) {
		SharedPreferences prefs = currentActivity.getSharedPreferences("juhe_guest", Activity.MODE_PRIVATE);
		String guest = prefs.getString("guest", null);
		if (guest == null) {
			guest = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			prefs.edit().putString("guest", guest).commit();
		}
		String channelId = config("JuHe_Channel_Id");
		callBack.onLoginSuccess(new JuHeUserInfo("0", "guest login", packageId + "_" + guest, "guest_" + guest,
				UUID.randomUUID().toString(), channelId + "_" + guest, channelId, config("JuHe_Channel_Name")));
	}

	public void doJuHeLogout(OnLogoutCallBack callBack) {
		callBack.onLogoutSuccess("guest signed out");
	}

	/** No channel exit page here: the game confirms the exit itself. */
	public void doJuHeAppExit(OnAppExitCallBack callBack) {
		callBack.GameExit();
	}

	public void doJuHeSubmitGameData(JuHeGameData gameData, int type) {
		Log.i(TAG, "submit type " + type + ": " + gameData);
	}

	public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
		Log.i(TAG, "pay: " + payInfo);
		if (paid) {
			callBack.onPaySuccess(payInfo.getCpOrderId());
		} else {
			callBack.onPayFailed("-1", "unpaid: no billing service here", payInfo.getExtra());
		}
	}
}
