/*
 * Tests the M3 activity. It checks the window flags and the orientation set in onCreate, and that
 * the activity is handed to each SDK's static field. It also checks that lifecycle calls are
 * forwarded to JuHeSdk, and it covers the keyboard-height listener, the battery and connectivity
 * broadcasts, phone call states, and the file-list, device-id and SD-path helpers. Results are
 * read through M3TestBase from Robolectric's log by tag, mostly the Lua bridge tag, after idle()
 * has run the main looper. Several tests reset a static field of M3 first, since statics keep
 * their values from one test to the next in the same process.
 */
package com.mirorix.m3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.anysdk.framework.PluginWrapper;
import com.sjjh.juhesdk.JuHeSdk;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class M3Test extends M3TestBase {
	@Test
	public void onCreateSetsUpTheWindowAndTheSdksAndForwardsTheLifecycle() throws Exception {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertSame(activity, JuHeSdk.getInstance().getCurrentActivity());
		// These private fields are read by reflection, so renaming one breaks this test when it
		// runs, not when it compiles.
		assertSame(activity, getStatic(umengSDK.class, "s_activity"));
		assertSame(activity, getStatic(PSNative.class, "sActivity"));
		assertSame(activity, getStatic(PSNetwork.class, "sActivity"));
		assertSame(activity, getStatic(PluginWrapper.class, "sActivity"));

		activity.onActivityResult(7, 0, null);
		activity.onBackPressed();
		// The controller drives the remaining callbacks in this order, and the expected list below
		// mirrors it exactly, including the second onStart and onResume after onRestart.
		controller.newIntent(new Intent()).pause().stop().restart().resume().pause().stop().destroy();
		List<String> lifecycle = log("JuHeSdk");
		// JuHeSdk logs other lines under this tag, so only those starting with "on" are kept.
		lifecycle.removeIf(line -> !line.startsWith("on"));
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onActivityResult 7", "onBackPressed", "onNewIntent", "onPause",
				"onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), lifecycle);
		// onActivityResult also reaches PluginWrapper, which logs this one line when no plug-in
		// handles request code 7.
		assertEquals(Arrays.asList("onActivityResult 7: no plug-in takes it"), log("PluginWrapper"));
	}

	@Test
	public void keyboardHeightGoesToTheLatestListenerUntilCancelled() {
		// This registers Lua handle 5. A global layout then sends "5 <height>", and the pattern
		// allows the height to be negative.
		M3.getKeyboardHeight(5);
		activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		idle();
		String sent = lua().get(lua().size() - 1);
		assertTrue(sent, sent.matches("5 -?\\d+"));

		// Registering handle 6 releases handle 5. After the cancel, no line for handle 6 reaches
		// Lua, even though a layout was dispatched before the cancel and the looper runs after it.
		M3.getKeyboardHeight(6);
		assertTrue(lua().contains("release 5"));
		activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		M3.cancelGetKeyboardHeight();
		idle();
		assertFalse(lua().toString().contains("6 "));
	}

	@Test
	public void batteryBroadcastGivesThePercentOnce() throws Exception {
		// Clearing sBatFilter makes registration start fresh. Calling start twice must still give
		// exactly one event, so the second call must not register another receiver.
		M3.sBatFilter = null;
		M3.startFilterBatteryAction();
		M3.startFilterBatteryAction();
		// Level 45 of scale 50 is 45 * 100 / 50 = 90 percent. That value is returned by getBattery
		// and sent as curBattery.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		idle();
		assertEquals(90, M3.getBattery());
		List<JSONObject> events = luaGlobal("DISPATCH_GLOBAL_EVENT");
		assertEquals(1, events.size());
		assertEquals("BATTERY_CHANGED", events.get(0).getString("evt"));
		// The "ex" value is itself a JSON string, so it is parsed a second time.
		assertEquals(90, new JSONObject(events.get(0).getString("ex")).getInt("curBattery"));
	}

	@Test
	public void connectivityBroadcastReachesLua() {
		M3.sNetFilter = null;
		M3.startFilterConnectivityAction();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(lua().contains("DISPATCH_GLOBAL_EVENT {\"evt\":\"CONNECTIVITY_ACTION\"}"));
	}

	@Test
	public void callStatesWithANumberReachLua() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call with an empty number and an idle state produce no line. Only ringing with
		// "123" reaches Lua, with state 1, which is the value of CALL_STATE_RINGING.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "123");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		idle();
		assertEquals(Arrays.asList("app_phone_call {\"state\":1,\"number\":\"123\"}"), lua());
	}

	@Test
	public void fileListDeviceIdAndSdPath() throws Exception {
		// getFileList("") answers JSON that maps file names to booleans. The device id must be 15
		// digits that start with 35.
		assertTrue(new JSONObject(M3.getFileList("")).getBoolean("juhe_config.xml"));
		assertTrue(M3.getDeviceId_2().matches("35\\d{13}"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().toString(), M3.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// When storage is not mounted, the SD path is the empty string.
		assertEquals("", M3.getSDPath());
	}
}
