/*
 * Writes debug-level lines to the Android log under the tag gameplus.
 */
package com.nornetia.gameplus.log;

import android.util.Log;

public class LogDebugger {
	private static final String TAG = "gameplus";

	public static void println(String msg) {
		Log.d(TAG, msg);
	}
}
