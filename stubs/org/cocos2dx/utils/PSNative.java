/*
 * Stand-in for the engine's PSNative helper (part of the Cocos2d-x engine, not of this project): it
 * keeps the activity that the game hands it.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {
	static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}
}
