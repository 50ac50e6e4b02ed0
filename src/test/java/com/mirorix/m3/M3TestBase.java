package com.mirorix.m3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts M3 as the app does before each test, and reads what reached the Lua bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class M3TestBase {
	protected ActivityController<M3> controller;
	protected M3 activity;

	@Before
	public void startM3() {
		ShadowLog.clear();
		M3.getKeyboardHeightLuaListener = 0;
		controller = Robolectric.buildActivity(M3.class).setup();
		activity = controller.get();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under tag, in order. */
	public static List<String> log(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	/** What reached the Lua bridge: the function handle or global name, a space, the string. */
	public static List<String> lua() {
		return log("Cocos2dxLuaJavaBridge");
	}

	/** The JSON strings that reached the Lua global name, in order. */
	public static List<JSONObject> luaGlobal(String name) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String line : lua()) {
			if (line.startsWith(name + " ")) {
				found.add(new JSONObject(line.substring(name.length() + 1)));
			}
		}
		return found;
	}

	public static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	public static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
