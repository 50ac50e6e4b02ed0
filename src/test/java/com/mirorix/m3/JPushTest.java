/*
 * Robolectric tests of jpushSDK: they send push broadcasts to the app, then read the JPUSH_EVENT
 * objects that reached the Lua global DISPATCH_GLOBAL_EVENT and the lines logged under
 * JPushInterface. Each test starts from an empty queue with jpushSDK marked ready, and idle lets
 * posted work run before anything is read.
 */
package com.mirorix.m3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class JPushTest extends M3TestBase {
	@Before
	public void ready() throws Exception {
		// Resetting inited and the datas queue through setStatic keeps one test's events from
		// leaking into the next; ready then opens delivery.
		setStatic(jpushSDK.class, "inited", false);
		setStatic(jpushSDK.class, "datas", new Vector<String>());
		jpushSDK.ready();
	}

	/**
	 * Addresses the broadcast to the app's package and category, carrying one extra.
	 */
	private void push(String action, String extra, String value) {
		activity.sendBroadcast(new Intent(action).addCategory("com.mirorix.m3").setPackage("com.mirorix.m3")
				.putExtra(extra, value));
	}

	/** The ex objects of the JPUSH_EVENTs that reached Lua. */
	private static List<JSONObject> events() throws Exception {
		// Each entry must be a JPUSH_EVENT and is replaced in place by its parsed ex payload, so
		// index i of the result is the i-th event.
		List<JSONObject> found = luaGlobal("DISPATCH_GLOBAL_EVENT");
		for (int i = 0; i < found.size(); i++) {
			assertEquals("JPUSH_EVENT", found.get(i).getString("evt"));
			found.set(i, new JSONObject(found.get(i).getString("ex")));
		}
		return found;
	}

	@Test
	public void eventsWaitForReadyAndKeepTheirOrder() throws Exception {
		// Undoes the ready from setup, so the next broadcasts arrive before delivery is open.
		setStatic(jpushSDK.class, "inited", false);
		push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "r1");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "m");
		idle();
		// Nothing reaches Lua while not ready; after ready, the two queued events come first in
		// arrival order, then the new one.
		assertTrue(events().isEmpty());
		jpushSDK.ready();
		push(JPushInterface.ACTION_CONNECTION_CHANGE, JPushInterface.EXTRA_MSG_ID, "x");
		idle();
		List<JSONObject> events = events();
		assertEquals("r1", events.get(0).getString("regId"));
		assertEquals("m", events.get(1).getString("message"));
		assertEquals("CONNECTION_CHANGE", events.get(2).getString("action"));
		// The intent carries no connection flag, and the event reports connected as false.
		assertFalse(events.get(2).getBoolean("connected"));
	}

	@Test
	public void eachActionReachesLuaWithItsFields() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "a");
		push(JPushInterface.ACTION_RICHPUSH_CALLBACK, JPushInterface.EXTRA_EXTRA, "e");
		idle();
		// Called directly with an action outside JPush's, which the ex reports as UNKNOW.
		new jpushSDK().onReceive(activity, new Intent("other.ACTION").putExtra("k", "v"));
		idle();
		List<JSONObject> events = events();
		assertEquals("NOTIFICATION_RECEIVED", events.get(0).getString("action"));
		assertEquals("a", events.get(0).getString("alert"));
		assertEquals("a", new JSONObject(events.get(0).getString("BUNDLE")).getString(JPushInterface.EXTRA_ALERT));
		assertEquals("e", events.get(1).getString("notifactionId"));
		assertEquals("UNKNOW", events.get(2).getString("action"));
		// The outer event, read again without parsing ex, keeps the intent's own action.
		assertEquals("other.ACTION", luaGlobal("DISPATCH_GLOBAL_EVENT").get(2).getString("action"));
	}

	@Test
	public void openedNotificationStartsTheGameAndIsReported() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_MSG_ID, "m1");
		idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(M3.class.getName(), started.getComponent().getClassName());
		// The game activity is started with both flags and with the message id passed on.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		assertEquals("m1", started.getStringExtra(JPushInterface.EXTRA_MSG_ID));
		assertEquals("m1", events().get(0).getString("msgid"));
		assertTrue(log("JPushInterface").contains("reportNotificationOpened m1"));
	}

	@Test
	public void aliasAndTagResultsReachLua() throws Exception {
		jpushSDK.setAliasAndTags("a", "x,y");
		jpushSDK.setAlias("a");
		// The empty entry in x,,y is dropped, so the tags read x,y; setAlias alone reports empty
		// tags.
		jpushSDK.setTags("x,,y");
		idle();
		List<JSONObject> events = events();
		assertEquals(3, events.size());
		assertEquals("gotSetAliasAndTagsResult", events.get(0).getString("action"));
		assertEquals(0, events.get(0).getInt("status"));
		assertEquals(Arrays.asList("x,y", "", "x,y"), Arrays.asList(events.get(0).getString("tags"),
				events.get(1).getString("tags"), events.get(2).getString("tags")));
		assertTrue(log("JPushInterface").contains("alias=a tags=[x, y]"));
	}

	@Test
	public void tagsRegistrationIdAndStopState() {
		assertEquals("x,y", jpushSDK.filterValidTags("x,,y"));
		String id = jpushSDK.getRegistrationID();
		assertTrue(id.length() > 0);
		assertEquals(id, jpushSDK.getRegistrationID());
		jpushSDK.stopPush();
		assertTrue(jpushSDK.isPushStopped());
		assertFalse(jpushSDK.getConnectionState());
		jpushSDK.resumePush();
		assertFalse(jpushSDK.isPushStopped());
	}

	@Test
	public void pushTimeTakesOnlyNumbers() {
		jpushSDK.setPushTime("1,3,5", 8, 22);
		// The first call logs one line; the non-numeric day makes the second throw
		// NumberFormatException before it logs, so the log holds a single line.
		try {
			jpushSDK.setPushTime("1,a", 8, 22);
		} catch (NumberFormatException expected) {
			assertEquals(Arrays.asList("pushTime days=[1, 3, 5] hours=8-22"), log("JPushInterface"));
			return;
		}
		// Reached only if the bad day is accepted.
		throw new AssertionError("no NumberFormatException");
	}

	@Test
	public void localNotificationsAreKept() {
		jpushSDK.addLocalNotification(1, "t1", "c", "{}", 0);
		jpushSDK.addLocalNotification(2, "t2", "c", "{}", 0);
		jpushSDK.removeLocalNotification(1);
		jpushSDK.clearLocalNotifications();
		// The log shows the kept list after each call: adding 1 and 2, removing 1, then clearing.
		assertEquals(Arrays.asList("localNotifications=[1:t1]", "localNotifications=[1:t1, 2:t2]",
				"localNotifications=[2:t2]", "localNotifications=[]"), log("JPushInterface"));
	}
}
